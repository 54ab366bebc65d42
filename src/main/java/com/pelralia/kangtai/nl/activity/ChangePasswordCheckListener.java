/*
 * Passes a checkbox's checked state straight to ChangePasswordActivity.setPasswordVisible; checked
 * means true. The checkbox argument is not read, so one instance can serve several boxes.
 */
package com.pelralia.kangtai.nl.activity;

import android.widget.CompoundButton;

/**
 * 
 * 修改密码对密码和确认密码是否不可见 复选框的监听
 * 
 */
class ChangePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ChangePasswordActivity activity;

	ChangePasswordCheckListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		activity.setPasswordVisible(isChecked);
	}
}
