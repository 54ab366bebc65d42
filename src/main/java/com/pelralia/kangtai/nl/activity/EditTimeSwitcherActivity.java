/*
 * Reuses the add-timer screen to edit an existing timer: after the parent's onCreate, it loads the
 * timer at position useNum - 1 on the plug, shows it in local time, and switches useNum to that
 * timer's id so save sends 4114 under the same id.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Bundle;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.DeviceManager;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.util.TimeConvertUtils;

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
		// Here useNum is a 1-based position, from the intent or the parent's default of 1.
		TimeSwitcher ts = DeviceManager.getInstance().getDevice(mac).getTimeSwitchers().get(useNum - 1);
		useNum = ts.getId();
		// 插座保存UTC时间: shown again as the phone's local time and days
		TimeSwitcher local = TimeConvertUtils.toLocal(ts);
		timePicker.setHour(local.getHour());
		timePicker.setMinute(local.getMinute());
		// Day boxes follow the local week bits; state 1 then selects the first mode button.
		for (int i = 0; i < 7; i++) {
			weekBoxes[i].setChecked(ByteUtils.isBitSet(local.getWeek(), i));
		}
		(ts.getState() == 1 ? firstModeRb : secondModeRb).setChecked(true);
	}
}
