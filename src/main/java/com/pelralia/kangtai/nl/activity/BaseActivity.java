/*
 * Base of the app's screens: registers a receiver for ACTION broadcasts from inside the app, and
 * offers a shared way to bind NetworkService, send to it and leave it. bindNetwork fills service,
 * client and connection; send drops messages while service is null; onDestroy unregisters and
 * hands those three fields to unbindNetwork, which subclasses also call with their own Messenger
 * and connection.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.kangtai.nl.service.NetworkService;

/**
 * 所有页面的基类：注册 BaseActivityReceiver；bindNetwork 供账号页面绑定 NetworkService
 */
public abstract class BaseActivity extends ProgressDialogActivity {
	static final String ACTION = "com.pelralia.kangtai.nl.BASE";

	BaseActivityReceiver receiver;
	/** 服务端 Messenger（bindNetwork 之后） */
	Messenger service;
	Messenger client;
	ServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new BaseActivityReceiver(this);
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; onDestroy
		// unregisters it.
		registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	/** 绑定服务，并以 handler 注册（what 1） */
	void bindNetwork(Handler handler) {
		client = new Messenger(handler);
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = new Messenger(binder);
				Message msg = Message.obtain(null, 1);
				// replyTo carries client so the service can answer to this screen's handler.
				msg.replyTo = client;
				send(msg);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Cleared so send stops forwarding once the service is gone.
				service = null;
			}
		};
		bindService(new Intent(this, NetworkService.class), connection, BIND_AUTO_CREATE);
	}

	void send(Message msg) {
		try {
			// Before the connection arrives or after it drops, the message is dropped, not queued;
			// a RemoteException is ignored.
			if (service != null) {
				service.send(msg);
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Screens that never called bindNetwork pass nulls, so nothing is sent or unbound.
		unbindNetwork(service, client, connection);
		super.onDestroy();
	}

	/** 离开服务：已连接时发送 what 2（replyTo 为 client）；绑定过就解绑 */
	void unbindNetwork(Messenger service, Messenger client, ServiceConnection connection) {
		if (service != null) {
			Message msg = Message.obtain(null, 2);
			msg.replyTo = client;
			try {
				service.send(msg);
			} catch (RemoteException e) {
			}
		}
		// Skips unbinding when this screen never bound with that connection.
		if (connection != null) {
			unbindService(connection);
		}
	}
}
