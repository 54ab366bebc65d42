/*
 * Settings screen for the plug in "mac": shows its on or off state and lets the user rename it.
 * Saving sends message 4104 with the MAC and the new name to NetworkService, then stores the
 * renamed device through DeviceService before closing. The service Messenger comes from
 * EditMainDeviceServiceConnection, and EditMainDeviceHandler takes replies.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.service.DeviceService;
import com.pelralia.kangtai.nl.service.NetworkService;

/**
 * 
 * 设置总控：状态、固件版本与改名
 * 
 */
public class EditMainDeviceActivity extends TitleActivity {
	Device device;
	TextView stateTv;
	TextView versionTv;
	EditText nameEt;
	boolean commandsSent;
	Messenger serviceMessenger;
	final Messenger clientMessenger = new Messenger(new EditMainDeviceHandler(this));
	private final EditMainDeviceServiceConnection connection = new EditMainDeviceServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_main_device);
		setTitle(R.string.ctl_settings);
		device = DeviceManager.getInstance().getDevice(getIntent().getStringExtra("mac"));
		stateTv = (TextView) findViewById(R.id.state_tv);
		versionTv = (TextView) findViewById(R.id.version_tv);
		nameEt = (EditText) findViewById(R.id.name_et);
		nameEt.setText(device.getName());
		updateDeviceState();
		findViewById(R.id.save_btn).setOnClickListener(v -> save());
		bindService(new Intent(this, NetworkService.class), connection, BIND_AUTO_CREATE);
	}

	void updateDeviceState() {
		// Re-reads the device from DeviceManager by MAC so the label follows the manager's current
		// entry for this plug.
		device = DeviceManager.getInstance().getDevice(device.getMac());
		stateTv.setText(device.isOn() ? R.string.ctl_state_on : R.string.ctl_state_off);
	}

	/** 改名：发送4104并保存 */
	void save() {
		// The name is set on the device first, so the 4104 bundle and the saved record both carry
		// it; an empty field is sent and saved as an empty name.
		device.setName(nameEt.getText().toString());
		Bundle bundle = new Bundle();
		bundle.putString("mac", device.getMac());
		bundle.putString("name", device.getName());
		try {
			serviceMessenger.send(Message.obtain(null, 4104, bundle));
		} catch (RemoteException e) {
		}
		// The local save runs even if the send threw, since RemoteException is ignored.
		new DeviceService().save(device);
		finish();
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, connection);
		super.onDestroy();
	}
}
