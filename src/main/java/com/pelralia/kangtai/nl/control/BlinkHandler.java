/*
 * Blinks the countdown colon. Each what 4097 message toggles the owner's colon and posts the next
 * 4097 half a second later, so a single message keeps the loop going.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

class BlinkHandler extends Handler {
    
    final CountDownFragment owner;
    
    BlinkHandler(CountDownFragment owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
               // Pending 4097 messages are dropped first, so only one blink loop runs even when
               // onCreateView posts another start.
               owner.blinkHandler.removeMessages(4097);
               owner.toggleColon();
               owner.blinkHandler.sendEmptyMessageDelayed(4097, 500);
               break;
            default:
               break;    
        }
    }
    
}
