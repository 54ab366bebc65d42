/*
 * When a new RF device is reported, saves it through a new RFDeviceService, then appends it to
 * MainActivity's RF device adapter and redraws the RF list.
 */
package com.pelralia.kangtai.nl.activity;

import com.pelralia.kangtai.nl.callback.RFDeviceCallback;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.RFDeviceService;

/**
 * 实现RFDeviceCallback接口的类，用于获得新的RFDevice信息后的处理
 *
 */
class RFDeviceAddCallback implements RFDeviceCallback {
	
	final MainActivity activity;
	
	RFDeviceAddCallback(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRFDeviceAdded(RFDevice device) {
		//保存设备
        RFDeviceService ds = new RFDeviceService();
        ds.save(device);
        //更新ListView
        activity.rfDeviceAdapter.addDevice(device);
        // The redraw runs after the adapter change so the new row appears in it.
        activity.refreshRFDeviceView();
	}

}
