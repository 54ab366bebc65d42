/*
 * Handles taps on device list rows. During a refresh it only shows a tip, and in edit mode it
 * ignores the tap. Otherwise it opens the control screen for an online device or warns that the
 * device is offline.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;

/**
 * Device点击事件监听器
 *
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	DeviceItemClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//列表第一项为头部，position需减1
		int pos = position - 1;
		//如果lv刷新中，仅显示提示语
		if(activity.isDeviceRefreshing){
			Toast.makeText(activity, R.string.refresh_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		//如果lv处于编辑状态，不响应item的点击事件
		if(!activity.isDeviceEditing){
			// pos is the adapter index, so tapping the first device row gives position 1 and pos
			// 0.
			Device device = activity.deviceAdapter.getDevice(pos);
			if(device.isLocalOnline() || device.isRemoteOnline()){
				Intent intent = new Intent(activity,DeviceControlActivity.class);
		        // The control screen receives only the MAC, not the Device object.
		        intent.putExtra("mac", device.getMac());
			    activity.startActivity(intent);
			}else{
				String text = activity.getResources().getString(R.string.device_offline_notify);
	        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		}
	}

}
