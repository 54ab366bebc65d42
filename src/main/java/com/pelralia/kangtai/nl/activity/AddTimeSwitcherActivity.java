/*
 * Builds a weekly timer from a time picker, seven day boxes and an on or off mode, converts it
 * with adjustSwitcher and sends it as message 4114 to NetworkService for the plug in "mac". useNum
 * becomes the timer's id, and an "addressCode" extra, when present, is sent too.
 * EditTimeSwitcherActivity reuses this screen and fills the fields after this onCreate.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.service.NetworkService;
import com.pelralia.kangtai.nl.util.TimeConvertUtils;

import java.util.Map;

/**
 * 
 * 添加定时：时间、星期、开/关模式，保存发送4114
 * 
 */
public class AddTimeSwitcherActivity extends TitleActivity {
	String mac;
	int useNum;
	String addressCode;
	TimePicker timePicker;
	final CheckBox[] weekBoxes = new CheckBox[7];
	RadioButton firstModeRb;
	RadioButton secondModeRb;
	boolean firstModeChecked = true;
	Messenger serviceMessenger;
	final Messenger clientMessenger = new Messenger(new AddTimeSwitcherHandler(this));
	private final AddTimeSwitcherServiceConnection connection = new AddTimeSwitcherServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_time_switcher);
		setTitle(R.string.ctl_add_timer);
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		// Defaults to 1 when the intent carries no "useNum".
		useNum = intent.getIntExtra("useNum", 1);
		addressCode = intent.getStringExtra("addressCode");
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		LinearLayout weekRow = (LinearLayout) findViewById(R.id.week_row);
		String[] days = getResources().getStringArray(R.array.ctl_week_days);
		// Day box i maps to week bit i; the ctl_week_days array needs at least seven labels.
		for (int i = 0; i < 7; i++) {
			weekBoxes[i] = new CheckBox(this);
			weekBoxes[i].setText(days[i]);
			weekRow.addView(weekBoxes[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		firstModeRb = (RadioButton) findViewById(R.id.first_mode_rb);
		secondModeRb = (RadioButton) findViewById(R.id.second_mode_rb);
		((RadioGroup) findViewById(R.id.mode_rg)).setOnCheckedChangeListener(new TimeSwitcherModeListener(this));
		findViewById(R.id.save_btn).setOnClickListener(v -> save());
		bindService(new Intent(this, NetworkService.class), connection, BIND_AUTO_CREATE);
	}

	/** 保存：与TimerFragment相同的规则转换为插座时间后发送4114 */
	void save() {
		byte week = 0;
		for (int i = 0; i < 7; i++) {
			// Each checked box sets its bit: only boxes 0 and 2 checked give 0x05; bit 7 stays
			// clear.
			week = ByteUtils.setBit(week, i, weekBoxes[i].isChecked());
		}
		// The first mode gives state 1 and the other 0; action is 1 here, and the picker's 0–23
		// hour and 0–59 minute fit in a byte.
		TimeSwitcher ts = new TimeSwitcher(useNum, week, firstModeChecked ? 1 : 0, 1,
				(byte) timePicker.getHour(), (byte) timePicker.getMinute());
		Bundle bundle = new Bundle();
		bundle.putParcelable("time_switcher", adjustSwitcher(ts));
		bundle.putString("mac", mac);
		// A null or empty code leaves out both the address code and the temperature flag.
		if (addressCode != null && !addressCode.isEmpty()) {
			bundle.putString("addressCode", addressCode);
			bundle.putString("if_choose_temperature", "false");
		}
		try {
			serviceMessenger.send(Message.obtain(null, 4114, bundle));
		} catch (RemoteException e) {
		}
		finish();
	}

	/** TimerFragment.adjustSwitcher的规则：时间转为目标时间，跨天则移动星期位，第7位写为相反的标记 */
	static TimeSwitcher adjustSwitcher(TimeSwitcher ts) {
		// Bit 7 is read as the single-run flag before the seven day bits are unpacked.
		boolean isSingle = ByteUtils.isBitSet(ts.getWeek(), 7);
		// The map supplies the converted hour and minute and a "distance" that shiftWeek applies
		// to the day bits; a missing key would fail on unboxing.
		Map<String, Integer> map = TimeConvertUtils.toTargetTime(ts.getHour(), ts.getMinute());
		boolean[] week = new boolean[7];
		for (int i = 0; i < 7; i++) {
			week[i] = ByteUtils.isBitSet(ts.getWeek(), i);
		}
		// Id, state and action carry over unchanged; (byte) (int) unboxes each Integer before
		// narrowing.
		return new TimeSwitcher(ts.getId(), TimeConvertUtils.shiftWeek(week, map.get("distance"), !isSingle),
				ts.getState(), ts.getAction(), (byte) (int) map.get("targetHour"), (byte) (int) map.get("targetMinute"));
	}

	@Override
	protected void onDestroy() {
		unbindNetwork(serviceMessenger, clientMessenger, connection);
		super.onDestroy();
	}
}
