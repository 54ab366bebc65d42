/*
 * Handles CountDownFragment's messages on the main thread. A 4096 message sends a status request.
 * A 12296 message redraws the countdown from the device data. A 65535 message dismisses the host
 * activity's progress.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

import com.pelralia.kangtai.nl.activity.DeviceControlActivity;

class CountDownMessageHandler extends Handler {
    
    final CountDownFragment owner;
    
    CountDownMessageHandler(CountDownFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                owner.requestStatus();
                break;
            case 12296:
                owner.updateCountDown();
                break;
            case 65535:
                ((DeviceControlActivity) owner.activity).dismissProgress();
                break;  
            default:
                break;
        }
        
    }

}
