/*
 * Gives the curtain fragment its service Messenger once binding succeeds and sets it back to null
 * when the connection is lost, which gates every send the fragment makes.
 */
package com.pelralia.kangtai.nl.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class CurtainServiceConnection implements ServiceConnection {
    final CurtainControlFragment fragment;
    CurtainServiceConnection(CurtainControlFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        fragment.serviceMessenger = new Messenger(service);
        try {
            // Message 1 goes out immediately after the Messenger is stored and carries
            // replyMessenger, telling the service where to send replies.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = fragment.replyMessenger;
            fragment.serviceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        fragment.serviceMessenger = null;
    }
}
