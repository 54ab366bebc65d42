/*
 * Sets AddRFDeviceActivity's type label from the row picked in the type dialog, then closes the
 * dialog.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

import com.pelralia.kangtai.nl.R;

/**
 * 
 * 无线设备-选择设备类型dialog的监听
 * 
 */
class RFDeviceTypeDialogListener implements DialogInterface.OnClickListener {
	final AddRFDeviceActivity activity;

	RFDeviceTypeDialogListener(AddRFDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Rows map by position: 0 switch, 1 dimmer, 2 curtain, 3 thermostat. Reordering the
		// dialog's rows needs the same change here.
		switch (arg1) {
		case 0:
			activity.typeTv.setText(activity.getResources().getString(
					R.string.type_switch));
			arg0.dismiss();
			break;
		case 1:
			activity.typeTv.setText(activity.getResources().getString(
					R.string.type_dimmer));
			arg0.dismiss();
			break;
		case 2:
			activity.typeTv.setText(activity.getResources().getString(
					R.string.type_curtain));
			arg0.dismiss();
			break;
		case 3:
			activity.typeTv.setText(activity.getResources().getString(
					R.string.type_thermostat));
			arg0.dismiss();
			break;
		// Any other index only closes the dialog, leaving the label as it was.
		default:
			arg0.dismiss();
			break;
		}
	}
}
