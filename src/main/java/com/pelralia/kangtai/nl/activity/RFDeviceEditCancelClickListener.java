/*
 * Leaves RF device edit mode on a cancel click. The isRFDeviceEditing check makes a click outside
 * edit mode do nothing.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

class RFDeviceEditCancelClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	RFDeviceEditCancelClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if(activity.isRFDeviceEditing){
			activity.cancelRFDeviceEdit();
		}
	}

}
