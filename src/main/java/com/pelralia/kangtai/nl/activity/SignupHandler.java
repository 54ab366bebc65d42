/*
 * Handles SignupActivity's network replies. Each handled code closes the progress dialog first.
 * 4369 calls onSignupSuccess, 8738 shows the signup-failed toast, and 0 shows the cannot-connect
 * toast.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

/**
 * 
 * SignupActivity的handler，处理网络回调的信息
 * 
 */
class SignupHandler extends Handler {
	final SignupActivity activity;

	SignupHandler(SignupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4369:
			activity.dismissProgress();
			activity.onSignupSuccess();
			break;
		case 8738:
			activity.dismissProgress();
			String failed = activity.getResources().getString(R.string.tip_signup_fail);
			Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
			break;
		// No default case, so other codes leave the progress dialog open.
		case 0:
			activity.dismissProgress();
			String timeout = activity.getResources().getString(R.string.tip_connect_server_fail);
			Toast.makeText(activity, timeout, Toast.LENGTH_LONG).show();
			break;
		}
	}

}
