/*
 * Keeps AddCountDownActivity.firstModeChecked in step with its two radio buttons: true for
 * firstModeRb, false for secondModeRb. Any other id, including -1 when the group is cleared,
 * leaves the flag as it was.
 */
package com.pelralia.kangtai.nl.activity;

import android.widget.RadioGroup;

/**
 * 
 * 倒计时 模式选择的监听
 * 
 */
class CountDownModeListener implements RadioGroup.OnCheckedChangeListener {
	final AddCountDownActivity activity;

	CountDownModeListener(AddCountDownActivity activity) {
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
