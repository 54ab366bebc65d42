/*
 * Handles the pick in the device-choice dialog. It stores the chosen entry as selectedDeviceId,
 * looks that id up in DeviceManager, and shows its type name before closing.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

import com.pelralia.kangtai.nl.domain.DeviceManager;

/**
 * 
 * 无线设备-选择设备 dialog的监听
 * 
 */
class RFDeviceModelDialogListener implements DialogInterface.OnClickListener {
	final AddRFDeviceActivity activity;
	private final String[] items;

	RFDeviceModelDialogListener(AddRFDeviceActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// arg1 is the row index into items, so the third row (arg1 2) selects items[2]; items must
		// list ids in the dialog's row order.
		activity.selectedDeviceId = items[arg1];
		String type = DeviceManager.getInstance().getDevice(activity.selectedDeviceId).getTypeName();
		activity.deviceTv.setText(type);
		arg0.dismiss();
	}

}
