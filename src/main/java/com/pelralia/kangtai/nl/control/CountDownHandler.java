/*
 * Handles messages for CountDownListFragment on the main thread. A 4096 message requests the
 * countdown list again. A 12292 message ends the progress and pull refresh and reloads the list. A
 * 65535 message ends both without reloading.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

import com.pelralia.kangtai.nl.activity.DeviceControlActivity;

class CountDownHandler extends Handler {
    
    final CountDownListFragment owner;
    
    CountDownHandler(CountDownListFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
               owner.requestCountDowns();
               break;
           // The list is redrawn only after the loading indicators are cleared.
           case 12292:
               ((DeviceControlActivity) owner.activity).dismissProgress();
               owner.listView.refreshComplete();
               owner.refreshList();
               break;    
           case 65535:
               ((DeviceControlActivity) owner.activity).dismissProgress();
               owner.listView.refreshComplete();
               break;
           default:
               break;
       }
        
    }

}
