/*
 * Connects AddTimeSwitcherActivity to a bound service. On connect it saves a Messenger for the
 * binder and sends a what-1 message carrying clientMessenger as replyTo. A RemoteException is
 * swallowed, and on disconnect the activity's serviceMessenger is set back to null.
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
 * AddTimeSwitcherActivity 与后台服务的连接
 * 
 */
class AddTimeSwitcherServiceConnection implements ServiceConnection {
	final AddTimeSwitcherActivity activity;

	AddTimeSwitcherServiceConnection(AddTimeSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		try {
			// 向服务发送回复用的Messenger
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.clientMessenger;
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceMessenger = null;
	}
}
