/*
 * A long press on any device row switches the main screen into device edit mode, which
 * DeviceEditCancelClickListener later leaves.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Device列表长时间点击事件监听器，进入编辑状态
 *
 */
class DeviceListLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MainActivity activity;
	
	DeviceListLongClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.deviceEditLayout.setVisibility(View.VISIBLE);
		// The RF edit bar and the title are hidden so that only the device edit bar shows.
		activity.rfDeviceEditLayout.setVisibility(View.GONE);
		activity.titleLayout.setVisibility(View.GONE);
		// Drag sorting is turned on and the adapter leaves normal mode so rows can be dragged.
		activity.deviceList.setDragEnabled(true);
		activity.deviceAdapter.setNormalMode(false);
		activity.isDeviceEditing = true;
		// Pull-to-refresh is blocked while editing.
		activity.deviceList.setIsAllowPull(false);
		activity.leftTitleButton.setVisibility(View.GONE);
		activity.rightTitleButton.setVisibility(View.GONE);
		// Returning true consumes the long press.
		return true;
	}
	
}
