/*
 * Refreshes DeviceControlActivity from service messages. 4097 carries a Device in obj, 12290
 * always refreshes the view, and 4096 asks for device status again; other codes are ignored.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.kangtai.nl.domain.Device;

/**
 * 
 * DeviceControlActivity的handler
 * 
 */
class DeviceControlHandler extends Handler {
	final DeviceControlActivity activity;

	DeviceControlHandler(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Device device = null;
		switch (msg.what) {
		case 4097:
			device = (Device) msg.obj;
			if (device != null) {
				// The view refreshes only when the device's needRefresh flag is set, and the flag
				// is cleared first, so a repeat 4097 for the same device does nothing. A null obj
				// is skipped.
				if (device.isNeedRefresh()) {
					// 清除标记后刷新
					device.setNeedRefresh(false);
					activity.refreshDeviceInfo();
				}
			}
			break;
		case 12290:
			activity.refreshDeviceInfo();
			break;
		case 4096:
			activity.requestDeviceStatus();
			break;
		}
	}
}
