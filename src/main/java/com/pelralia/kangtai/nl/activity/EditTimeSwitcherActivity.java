package com.pelralia.kangtai.nl.activity;

import android.os.Bundle;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.util.TimeConvertUtils;

import java.util.TimeZone;

/**
 * 
 * 编辑定时：打开插座第useNum个定时，保存时以它的编号发送4114
 * 
 */
public class EditTimeSwitcherActivity extends AddTimeSwitcherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ctl_edit_timer);
		TimeSwitcher ts = DeviceManager.getInstance().getDevice(mac).getTimeSwitchers().get(useNum - 1);
		useNum = ts.getId();
		// 插座保存UTC时间: shown again as the phone's local time and days
		int local = ts.getHour() * 60 + ts.getMinute()
				+ TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		boolean[] week = new boolean[7];
		for (int i = 0; i < 7; i++) {
			week[i] = ByteUtils.isBitSet(ts.getWeek(), i);
		}
		byte days = TimeConvertUtils.shiftWeek(week, Math.floorDiv(local, 24 * 60), false);
		local = Math.floorMod(local, 24 * 60);
		timePicker.setHour(local / 60);
		timePicker.setMinute(local % 60);
		for (int i = 0; i < 7; i++) {
			weekBoxes[i].setChecked(ByteUtils.isBitSet(days, i));
		}
		(ts.getState() == 1 ? firstModeRb : secondModeRb).setChecked(true);
	}
}
