/*
 * Leaves device edit mode on a cancel click. The isDeviceEditing check makes a click outside edit
 * mode do nothing.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

/**
 * Device编辑栏中“取消”按钮的监听器
 *
 */
class DeviceEditCancelClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	DeviceEditCancelClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if(activity.isDeviceEditing){
			activity.cancelDeviceEdit();
		}
	}

}
