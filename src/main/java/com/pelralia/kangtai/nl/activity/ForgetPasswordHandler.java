/*
 * Turns reset results into screen updates. Each handled code first dismisses the progress dialog,
 * then either hands success to the activity or shows a long toast. Codes outside the three cases
 * are ignored and leave the progress dialog showing.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

/**
 * “忘记密码”功能相关的Handler子类。
 *
 */
class ForgetPasswordHandler extends Handler {
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordHandler(ForgetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		String text;
		switch(what){
        case 4369:  //重置成功
        	activity.dismissProgress();
        	activity.onResetSuccess();
        	break;
        case 8738:  //重置失败
        	activity.dismissProgress();
        	// The reset failure reuses the signup failure string.
        	text = activity.getResources().getString(R.string.tip_signup_fail);
        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        	break;
        case 0:  //连接服务器失败
        	activity.dismissProgress();
        	text = activity.getResources().getString(R.string.tip_connect_server_fail);
        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        	break;
		}
	}

}
