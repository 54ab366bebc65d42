/*
 * Switches the add-device password field between plain text and masked input when its checkbox
 * changes, then moves the caret to the end.
 */
package com.pelralia.kangtai.nl.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

/**
 * 
 * 添加设备- 密码设置是否可见
 * 
 */
class PasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final AddDeviceActivity activity;

	PasswordVisibilityListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (isChecked) {
			// 显示密码
			activity.pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			// 隐藏密码
			activity.pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// 光标跳转
		Editable pwd = activity.pwdEt.getText();
		// Selects an empty range at the text's length, putting the caret after the last character;
		// for 8 characters it lands at index 8.
		Selection.setSelection(pwd, pwd.length());
	}
}
