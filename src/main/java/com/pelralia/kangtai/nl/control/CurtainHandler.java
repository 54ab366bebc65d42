/*
 * Gets the service's replies sent to the curtain fragment's replyMessenger; handleMessage does
 * nothing with any message.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

class CurtainHandler extends Handler{
    final CurtainControlFragment fragment;
    CurtainHandler(CurtainControlFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
