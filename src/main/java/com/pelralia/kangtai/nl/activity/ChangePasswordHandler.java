/*
 * Handles ChangePasswordActivity's network replies on its thread. Each handled code first closes
 * the progress dialog. 4369 saves the new password and calls onChangeSuccess, 8738 shows the
 * change-failed toast, and 0 shows the cannot-connect toast; other codes are ignored.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.data.PasswordChanger;

/**
 * 
 * 修改密码activity处理网络回调的信息
 * 
 */
class ChangePasswordHandler extends Handler {
	final ChangePasswordActivity activity;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4369:
			activity.dismissProgress();
			PasswordChanger changer = new PasswordChanger(activity);
			// The password is read from the field when the reply arrives and trimmed, so " abc "
			// is saved as "abc". It is stored before onChangeSuccess runs.
			changer.setPassword(activity.newPasswordEt.getText().toString().trim());
			activity.onChangeSuccess();
			break;
		case 8738:
			activity.dismissProgress();
			String failed = activity.getResources().getString(R.string.tip_change_password_fail);
			Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
			break;
		case 0:
			activity.dismissProgress();
			String timeout = activity.getResources().getString(R.string.tip_connect_server_fail);
			Toast.makeText(activity, timeout, Toast.LENGTH_LONG).show();
			break;
		}
	}

}
