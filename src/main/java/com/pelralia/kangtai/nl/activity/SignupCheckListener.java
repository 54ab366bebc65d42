/*
 * Passes a checkbox's checked state straight to SignupActivity.setPasswordVisible; the box itself
 * is not read.
 */
package com.pelralia.kangtai.nl.activity;

import android.widget.CompoundButton;

/**
 * 
 * 注册页面对密码和确认密码是否不可见 复选框的监听
 * 
 */
class SignupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SignupActivity activity;

	SignupCheckListener(SignupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		activity.setPasswordVisible(isChecked);
	}
}
