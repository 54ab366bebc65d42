/*
 * Closes the forget-password screen when a dialog button is pressed. The which argument is
 * ignored, so any button bound to this listener finishes the activity.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器，用于关闭“忘记密码”页面
 *
 */
class ForgetPasswordExitListener implements DialogInterface.OnClickListener {
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordExitListener(ForgetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
