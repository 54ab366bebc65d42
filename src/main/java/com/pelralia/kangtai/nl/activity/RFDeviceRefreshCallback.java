/*
 * Handles pull-to-refresh on the RF device list. It asks MainActivity to reload RF devices, then
 * ends the refresh state 2000 ms later through RFDeviceRefreshHandler.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;

import com.pelralia.kangtai.nl.widget.ActionCallback;

class RFDeviceRefreshCallback implements ActionCallback {
	
	final MainActivity activity;
	
	RFDeviceRefreshCallback(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshRFDevices();
		//延时结束列表的刷新状态
        Handler refreshHandler = new RFDeviceRefreshHandler(RFDeviceRefreshCallback.this);
        refreshHandler.sendEmptyMessageDelayed(0, 2000L);
	}

	/**
	 * Loading more is not handled here.
	 */
	@Override
	public void onLoadMore() {
		
	}

}
