/*
 * Receives the service's replies addressed to the fragment's replyMessenger; handleMessage takes
 * no action on any message it gets.
 */
package com.pelralia.kangtai.nl.control;

import android.os.Handler;
import android.os.Message;

class BulbHandler extends Handler{
    final BulbControlFragment fragment;
    BulbHandler(BulbControlFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
    }
}
