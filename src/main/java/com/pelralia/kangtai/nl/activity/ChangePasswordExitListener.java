/*
 * Finishes ChangePasswordActivity on any dialog button press. The button index is not checked, so
 * attach it only where closing is wanted.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

/**
 * 
 * 修改密码activity退出对话框的监听，确定后关闭页面
 * 
 */
class ChangePasswordExitListener implements DialogInterface.OnClickListener {
	final ChangePasswordActivity activity;

	ChangePasswordExitListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}
}
