/*
 * Passes a click on the bound view to MainActivity.addDevice, keeping the activity so the click
 * can reach it.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

/**
 * “添加新设备”按钮点击事件监听器
 *
 */
class AddDeviceClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	AddDeviceClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addDevice();
	}

}
