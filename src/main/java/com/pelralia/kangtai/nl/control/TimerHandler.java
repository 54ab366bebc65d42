/*
 * Handles TimerFragment's messages on the main thread. A 4096 message fetches the timer list. A
 * 12291 message ends the pull refresh and the progress and reloads the list from DeviceManager. A
 * 65535 message ends both without reloading.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

import com.pelralia.kangtai.nl.activity.DeviceControlActivity;

class TimerHandler extends Handler {
    
    final TimerFragment owner;
    
    TimerHandler(TimerFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
               owner.requestTimers();
               break;
           case 12291:
               owner.listView.refreshComplete();
               ((DeviceControlActivity) owner.activity).dismissProgress();
               owner.refreshList();
               break; 
           case 65535:
               owner.listView.refreshComplete();
               ((DeviceControlActivity) owner.activity).dismissProgress();
               break;
           default:
               break;
       }
        
    }

}
