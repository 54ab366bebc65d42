/*
 * Sends the Wi-Fi name and password typed by the user as message 4098 to NetworkService, shows a
 * loading dialog, and finishes with the new Device as result extra "device" once the add succeeds.
 * Replies come to the Messenger built over handler; its anonymous subclass keeps the device
 * carried by message 4369 before AddDeviceHandler's own handling runs, and onAddSuccess or
 * onAddFail end the wait.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.service.NetworkService;

/**
 * 添加插座：把Wi-Fi名称和密码发给等待配置的插座（4098），成功后返回新设备
 *
 */
public class AddDeviceActivity extends BaseActivity {

	EditText ssidEt;
	EditText pwdEt;
	Messenger serviceMessenger;
	/** 成功消息（4369）带来的新设备 */
	Device newDevice;
	final Handler handler = new AddDeviceHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Set before super.handleMessage so that, if that handling leads to onAddSuccess, the
			// result carries this device.
			if (msg.what == 4369) {
				newDevice = (Device) msg.obj;
			}
			super.handleMessage(msg);
		}
	};
	final Messenger clientMessenger = new Messenger(handler);
	private final ServiceConnection conn = new AddDeviceServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		ssidEt = (EditText) findViewById(R.id.ssidEt);
		pwdEt = (EditText) findViewById(R.id.pwdEt);
		((CheckBox) findViewById(R.id.showPwdCb)).setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDevice();
			}
		});
		bindService(new Intent(this, NetworkService.class), conn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, conn);
		super.onDestroy();
	}

	void addDevice() {
		// Until the service Messenger is set, a click does nothing and no loading dialog appears.
		if (serviceMessenger == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("ssid", ssidEt.getText().toString());
		bundle.putString("password", pwdEt.getText().toString());
		// The loading dialog gets handler; onAddSuccess and onAddFail both close it with
		// dismissProgress.
		showLoading(handler);
		try {
			serviceMessenger.send(Message.obtain(null, 4098, bundle));
		} catch (RemoteException e) {
		}
	}

	void onAddSuccess() {
		dismissProgress();
		// newDevice stays null if no 4369 message arrived, and the extra then holds null.
		setResult(RESULT_OK, new Intent().putExtra("device", newDevice));
		finish();
	}

	void onAddFail() {
		dismissProgress();
		Toast.makeText(this, R.string.add_device_fail, Toast.LENGTH_LONG).show();
	}
}
