/*
 * Lets the user pick hours, minutes and an on or off mode for a countdown on the plug given by
 * "mac", then sends message 4117 to NetworkService and closes. onCreate binds the service with
 * AddCountDownServiceConnection, replies go to AddCountDownHandler, and onDestroy passes both
 * Messengers and the connection to unbindNetwork.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.service.NetworkService;

/**
 * 
 * 添加倒计时：小时、分钟与开/关模式，保存发送4117
 * 
 */
public class AddCountDownActivity extends TitleActivity {
	String mac;
	NumberPicker hourPicker;
	NumberPicker minutePicker;
	RadioButton firstModeRb;
	RadioButton secondModeRb;
	/**
	 * Read by save as action 1 when true and 0 when false; it starts true.
	 */
	boolean firstModeChecked = true;
	/**
	 * Not assigned in this class; onDestroy passes it to unbindNetwork, which sends the leave
	 * message only when it is non-null.
	 */
	Messenger serviceMessenger;
	final Messenger clientMessenger = new Messenger(new AddCountDownHandler(this));
	private final AddCountDownServiceConnection connection = new AddCountDownServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_count_down);
		setTitle(R.string.ctl_add_countdown);
		mac = getIntent().getStringExtra("mac");
		hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
		// Hours run 0 to 23 and minutes 0 to 59, so the longest countdown is 23 h 59 min.
		hourPicker.setMaxValue(23);
		minutePicker = (NumberPicker) findViewById(R.id.minute_picker);
		minutePicker.setMaxValue(59);
		firstModeRb = (RadioButton) findViewById(R.id.first_mode_rb);
		secondModeRb = (RadioButton) findViewById(R.id.second_mode_rb);
		((RadioGroup) findViewById(R.id.mode_rg)).setOnCheckedChangeListener(new CountDownModeListener(this));
		findViewById(R.id.save_btn).setOnClickListener(v -> save());
		bindService(new Intent(this, NetworkService.class), connection, BIND_AUTO_CREATE);
	}

	void save() {
		Bundle bundle = new Bundle();
		bundle.putString("mac", mac);
		// Total seconds: (hours × 60 + minutes) × 60, so 1 h 30 min gives 5400.
		bundle.putInt("seconds", (hourPicker.getValue() * 60 + minutePicker.getValue()) * 60);
		bundle.putInt("action", firstModeChecked ? 1 : 0);
		try {
			serviceMessenger.send(Message.obtain(null, 4117, bundle));
		} catch (RemoteException e) {
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, connection);
		super.onDestroy();
	}
}
