/*
 * Updates EditMainDeviceActivity from service replies: 12289 refreshes the device state, and 12290
 * shows the firmware version. Other codes fall to the empty default.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.DeviceManager;

/**
 * 
 * 设置总控 修改信息时handle处理
 * 
 */
class EditMainDeviceHandler extends Handler {
	final EditMainDeviceActivity activity;

	EditMainDeviceHandler(EditMainDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12289:
			activity.updateDeviceState();
			break;
		case 12290:// 设备版本信息
			// 获取设备
			activity.device = DeviceManager.getInstance().getDevice(activity.device.getMac());
			String versionInfo = activity.getString(R.string.firmware) + " "
					+ activity.device.getFirmwareVersion();
			activity.versionTv.setText(versionInfo);
			break;
		default:
			break;
		}
	}
}
