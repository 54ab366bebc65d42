/*
 * A long press on any RF device row puts the main screen into RF edit mode. The RF edit bar
 * replaces the device edit bar and the title, dragging is enabled, pull-to-refresh is blocked and
 * the title buttons are hidden.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * RFDevice列表长时间点击事件监听器，进入编辑状态
 *
 */
class RFDeviceListLongClickListener  implements AdapterView.OnItemLongClickListener {
	
	final MainActivity activity;
	
	RFDeviceListLongClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.deviceEditLayout.setVisibility(View.GONE);
		activity.rfDeviceEditLayout.setVisibility(View.VISIBLE);
		activity.titleLayout.setVisibility(View.GONE);
		activity.rfDeviceList.setDragEnabled(true);
		activity.rfDeviceAdapter.setNormalMode(false);
		// RFDeviceItemClickListener and RFDeviceEditCancelClickListener both check this flag.
		activity.isRFDeviceEditing = true;
		activity.rfDeviceList.setIsAllowPull(false);
		activity.leftTitleButton.setVisibility(View.GONE);
		activity.rightTitleButton.setVisibility(View.GONE);
		// Returning true consumes the long press.
		return true;
	}
	
}
