/*
 * Handles pull-to-refresh on the device list. It asks MainActivity to reload the devices and
 * schedules DeviceRefreshHandler to end the refresh state 3000 ms later.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;

import com.pelralia.kangtai.nl.widget.ActionCallback;

/**
 * 点击Device列表刷新按钮后的RefreshCallback实现类，用以响应“刷新”动作
 *
 */
class DeviceRefreshCallback implements ActionCallback {
	
	final MainActivity activity;
	
	DeviceRefreshCallback(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		//延时结束列表的刷新状态
        Handler refreshHandler = new DeviceRefreshHandler(DeviceRefreshCallback.this);
        // The timer is queued before the reload, so the list leaves its refresh state after 3 s
        // whether or not a result arrives.
        refreshHandler.sendEmptyMessageDelayed(0, 3000L);
        activity.refreshDevices();
	}

	@Override
	public void onLoadMore() {
		
	}

}
