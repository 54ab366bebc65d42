/*
 * When a new device is reported, saves it through a new DeviceService, then appends it to
 * MainActivity's device adapter and redraws the list.
 */
package com.pelralia.kangtai.nl.activity;

import com.pelralia.kangtai.nl.callback.DeviceCallback;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.service.DeviceService;

/**
 * “添加新设备”时回调函数的实现类，用于保存新设备，并刷新列表。
 *
 */
class DeviceAddCallback implements DeviceCallback {
	
	final MainActivity activity;
	
	DeviceAddCallback(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDeviceAdded(Device device) {
		//保存设备
        DeviceService ds = new DeviceService();
        ds.save(device);
        //更新ListView
        activity.deviceAdapter.addDevice(device);
        // The redraw runs after the adapter change so the new row appears in it.
        activity.refreshDeviceView();
	}

}
