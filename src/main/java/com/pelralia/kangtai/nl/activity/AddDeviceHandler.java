/*
 * Turns result codes posted to AddDeviceActivity into callbacks: 4369 runs onAddSuccess, 8738 runs
 * onAddFail, and any other code goes to the base Handler behaviour.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * AddDeviceActivity的handler
 * 
 */
class AddDeviceHandler extends Handler {
	final AddDeviceActivity activity;

	AddDeviceHandler(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4369:
			// 添加成功
			activity.onAddSuccess();
			break;
		case 8738:
			// 添加失败
			activity.onAddFail();
			break;
		default:
			super.handleMessage(msg);
		}
	}

}
