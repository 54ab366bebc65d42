/*
 * Binds EditMainDeviceActivity to its service. Every connect sends a what-1 message with
 * clientMessenger as replyTo. Only the first connect for this activity instance also sends 4103
 * and then 4101, each carrying the device MAC as obj. Disconnect clears serviceMessenger.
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
 * 设置总控 与后台服务的连接
 * 
 */
class EditMainDeviceServiceConnection implements ServiceConnection {
	final EditMainDeviceActivity activity;

	EditMainDeviceServiceConnection(EditMainDeviceActivity activity) {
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
			// 仅首次连接时发送设备指令
			if (!activity.commandsSent) {
				// The flag is set before either command is sent, so if a send throws, a later
				// reconnect does not retry 4103 or 4101.
				activity.commandsSent = true;
				msg = Message.obtain(null,
						4103,
						activity.device.getMac());
				activity.serviceMessenger.send(msg);

				msg = Message.obtain(null,
						4101,
						activity.device.getMac());
				activity.serviceMessenger.send(msg);
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.serviceMessenger = null;
	}
}
