/*
 * Binds DeviceControlActivity to its service. On connect it stores a Messenger, registers
 * clientMessenger with a what-1 message, then requests the device status. On disconnect it nulls
 * serviceMessenger.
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
 * DeviceControlActivity 与后台服务的连接
 * 
 */
class DeviceControlServiceConnection implements ServiceConnection {
	final DeviceControlActivity activity;

	DeviceControlServiceConnection(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		// 向服务发送回复用的Messenger
		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.clientMessenger;
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
		}
		// This call sits after the try block, so the status request runs even when the
		// registration send threw.
		activity.requestDeviceStatus();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceMessenger = null;
	}
}
