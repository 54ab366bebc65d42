/*
 * Ends the device list's refresh state when its delayed message arrives. Any message does this,
 * because msg is not read.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Device刷新使用的Handler子类
 *
 */
class DeviceRefreshHandler extends Handler {
	
	final DeviceRefreshCallback owner;
	
	DeviceRefreshHandler(DeviceRefreshCallback callback){
		owner = callback;
	}

	@Override   
	public void handleMessage(Message msg) {   
		owner.activity.deviceList.onRefreshComplete();
    	// Clearing isDeviceRefreshing lets DeviceItemClickListener open devices again.
    	owner.activity.isDeviceRefreshing = false;
	}

}
