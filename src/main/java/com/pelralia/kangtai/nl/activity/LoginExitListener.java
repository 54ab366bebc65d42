/*
 * Closes the login screen when a dialog button is pressed. The which argument is ignored, so any
 * button bound to this listener finishes it.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器，用于退出“登录”页面
 *
 */
class LoginExitListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	LoginExitListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
