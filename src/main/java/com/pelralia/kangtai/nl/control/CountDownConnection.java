/*
 * Links CountDownFragment to the network service. On connect it wraps the binder in a Messenger,
 * registers the fragment's reply Messenger with what 1 and queues two status polls. On disconnect
 * it clears the Messenger.
 */
package com.pelralia.kangtai.nl.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class CountDownConnection implements ServiceConnection {
    
    final CountDownFragment owner;
    
    CountDownConnection(CountDownFragment owner){
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.serviceMessenger = new Messenger(service);
        try {
            Message message = Message.obtain(null, 1);
            message.replyTo = owner.replyMessenger;
            owner.serviceMessenger.send(message);
        } catch (RemoteException ex) {
        }
        // The two what 4096 messages, at 0.8 s and 1.5 s, each make the fragment request status.
        // They are queued even when registration threw.
        owner.handler.sendEmptyMessageDelayed(4096, 800);
        owner.handler.sendEmptyMessageDelayed(4096, 1500);
        
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.serviceMessenger = null;
    }

}
