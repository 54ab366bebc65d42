/*
 * Handles taps on RF device rows outside edit mode. It reloads the RF device info, records the
 * tapped device, and looks up its Wi-Fi plug by wifiMac. It opens the RF control screen only when
 * that plug is online locally or remotely.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.RFDeviceService;

/**
 * RFDevice点击事件监听器
 *
 */
class RFDeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	RFDeviceItemClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//列表第一项为头部，position需减1
		int pos = position - 1;
		// There is no refresh check here, and the header row makes pos equal position minus 1.
		if(!activity.isRFDeviceEditing){
			activity.rfDeviceInfo = (new RFDeviceService()).getRFDeviceInfo();
			// selectedRFDevice and deviceIntent are stored on the activity, so they stay set after
			// this click.
			activity.selectedRFDevice = activity.rfDeviceAdapter.getDevice(pos);
			Device plug = DeviceManager.getInstance().getDevice(activity.selectedRFDevice.getWifiMac());
			// If no plug matches the MAC, the tap does nothing and shows no toast.
			if (plug != null) {
				if(plug.isLocalOnline() || plug.isRemoteOnline()){
					activity.deviceIntent = new Intent(activity, RFDeviceControlActivity.class);
					// Both the plug and the RF device travel as object extras, so both types have
					// to be Serializable or Parcelable.
					activity.deviceIntent.putExtra("wifiDevice", plug);
					activity.deviceIntent.putExtra("rfDevice", activity.selectedRFDevice);
					activity.startActivity(activity.deviceIntent);
				}else{
					String text = activity.getResources().getString(R.string.device_offline_notify);
		        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
