/*
 * Forwards every click to ChangePasswordActivity.changePassword; the clicked view is not read, so
 * any view given this listener starts the same change.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

/**
 * 
 * 确定修改密码
 * 
 */
class ChangePasswordClickListener implements View.OnClickListener {
	final ChangePasswordActivity activity;

	ChangePasswordClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.changePassword();
	}
	
}
