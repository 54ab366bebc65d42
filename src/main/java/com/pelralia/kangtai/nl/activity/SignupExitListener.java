/*
 * Finishes SignupActivity on any dialog button press, since the button index is not checked.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

/**
 * 
 * SignupActivity退出对话框的监听，确定后关闭页面
 * 
 */
class SignupExitListener implements DialogInterface.OnClickListener {
	final SignupActivity activity;

	SignupExitListener(SignupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}
}
