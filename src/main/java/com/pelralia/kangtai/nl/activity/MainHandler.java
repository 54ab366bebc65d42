/*
 * Applies service messages to MainActivity's two lists. A device list result reloads the adapter
 * from the DeviceManager singleton, connection changes show toasts, and an offline report clears
 * one device's online flag. Code 65535 and any unlisted code end the refresh state of both the
 * device and RF device lists. Only 65535 also dismisses the progress dialog.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;

import java.util.List;

/**
 * MainActivity的Handler相关业务逻辑。
 *
 */
class MainHandler extends Handler {
	
	final MainActivity activity;
	
	MainHandler(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
        String text;
        switch(what){
        case 65535:
        	activity.dismissProgress();
            activity.deviceList.onRefreshComplete();
            activity.isDeviceRefreshing = false;
            activity.rfDeviceList.onRefreshComplete();
            activity.isRFDeviceRefreshing = false;
        	break;
        case 12290://获取新设备列表成功
            activity.dismissProgress();
            // The list is read from DeviceManager, not from msg, so the manager has to be updated
            // before this message is handled.
            List<Device> devices = DeviceManager.getInstance().getDevices();
            activity.deviceAdapter.setDevices(devices);
            activity.deviceList.onRefreshComplete();
            activity.isDeviceRefreshing = false;
            break;
        case 12294:  //与服务器的连接断开
        	// A disconnect ends the device list's refresh but leaves the RF list's refresh
        	// untouched.
        	activity.deviceList.onRefreshComplete();
            activity.isDeviceRefreshing = false;
        	text = activity.getResources().getString(R.string.server_disconnect_notify);
        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        	break;
        case 12293:  //与服务器的连接建立
        	text = activity.getResources().getString(R.string.server_connect_notify);
        	Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        	break;
        case 4096:   //某设备离线
        	Device device = (Device) msg.obj;
        	// A null obj is ignored. The adapter is notified only when the flag actually changes,
        	// so a device that is already offline causes no redraw.
        	if(device != null){
        		if(device.isOnline()){
        			device.setOnline(false);
        			activity.deviceAdapter.notifyDataSetChanged();
        		}
        	}
        	break;
        default:
        	activity.deviceList.onRefreshComplete();
            activity.isDeviceRefreshing = false;
            activity.rfDeviceList.onRefreshComplete();
            activity.isRFDeviceRefreshing = false;
        	break;
        }
	}

}
