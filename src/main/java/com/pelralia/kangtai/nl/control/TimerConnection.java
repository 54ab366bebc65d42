/*
 * Links TimerFragment to the network service. It stores the service Messenger, registers the
 * fragment's reply Messenger with what 1, and shows the host activity's loading indicator bound to
 * the fragment's handler. The first connection requests the timer list at once. Later ones, such
 * as after another resume, wait 1.5 s for a 4096 message.
 */
package com.pelralia.kangtai.nl.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.kangtai.nl.activity.DeviceControlActivity;

class TimerConnection implements ServiceConnection {
    
    final TimerFragment owner;
    
    TimerConnection(TimerFragment owner){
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
        ((DeviceControlActivity) owner.activity).showLoading(owner.handler);
        
        // firstConnect is cleared before the request, so every later connect takes the delayed
        // path.
        if (owner.firstConnect) {
            owner.firstConnect = false;
            owner.requestTimers();
        } else {
            owner.handler.sendEmptyMessageDelayed(4096, 1500);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // requestTimers and unbindNetworkService's what 2 are skipped while this is null.
        owner.serviceMessenger = null;
    }

}
