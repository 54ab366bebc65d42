/*
 * Ends the RF list's refresh animation and clears isRFDeviceRefreshing for any message, because
 * msg is not read.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;

class RFDeviceRefreshHandler extends Handler {
	
	final RFDeviceRefreshCallback owner;
	
	RFDeviceRefreshHandler(RFDeviceRefreshCallback callback){
		owner = callback;
	}

	@Override   
	public void handleMessage(Message msg) {   
		owner.activity.rfDeviceList.onRefreshComplete();
    	owner.activity.isRFDeviceRefreshing = false;
	}

}
