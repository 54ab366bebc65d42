/*
 * Binds AddDeviceActivity to its service. On connect it stores a Messenger for the binder and
 * sends a what-1 message whose replyTo is the activity's clientMessenger; a failed send is logged.
 * On disconnect it logs and clears the reference.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * 
 * 添加设备 service的初始化
 * 
 */
class AddDeviceServiceConnection implements ServiceConnection {
	final AddDeviceActivity activity;

	AddDeviceServiceConnection(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.clientMessenger;
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e("AddDeviceActivity", e.getMessage(), e);
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// The log runs before the field is cleared, so the appended boolean shows the state being
		// dropped. With a live Messenger the text ends in "nullfalse".
		Log.i("AddDeviceActivity",
				"onServiceDisconnected mService is null" + (activity.serviceMessenger == null));
		activity.serviceMessenger = null;
	}
}
