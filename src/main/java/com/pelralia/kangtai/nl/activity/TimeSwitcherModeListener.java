/*
 * Keeps AddTimeSwitcherActivity.firstModeChecked in step with its radio buttons: true for
 * firstModeRb, false for secondModeRb. Other ids such as -1 leave it unchanged.
 */
package com.pelralia.kangtai.nl.activity;

import android.widget.RadioGroup;

/**
 * 
 * 时控开关定时 模式选择的监听
 * 
 */
class TimeSwitcherModeListener implements RadioGroup.OnCheckedChangeListener {
	final AddTimeSwitcherActivity activity;

	TimeSwitcherModeListener(AddTimeSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.firstModeRb.getId()) {
			activity.firstModeChecked = true;
		} else if (checkedId == activity.secondModeRb.getId()) {
			activity.firstModeChecked = false;
		}

	}
}
