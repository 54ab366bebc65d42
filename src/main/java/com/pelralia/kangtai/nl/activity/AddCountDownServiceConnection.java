/*
 * Connects AddCountDownActivity to a bound service through Messengers. On connect it wraps the
 * binder, stores the Messenger in the activity and sends a what-1 message carrying the activity's
 * clientMessenger as replyTo. On disconnect it clears that reference so later sends can test for
 * null.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * 
 * AddCountDownActivity 与后台服务的连接
 * 
 */
class AddCountDownServiceConnection implements ServiceConnection {
	final AddCountDownActivity activity;

	AddCountDownServiceConnection(AddCountDownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		// 向服务发送回复用的Messenger
		Message msg = Message.obtain(null, 1);
		msg.replyTo = activity.clientMessenger;
		try {
			// A RemoteException is caught with no action, so serviceMessenger stays set even
			// though the what-1 message did not go out.
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceMessenger = null;
	}
}
