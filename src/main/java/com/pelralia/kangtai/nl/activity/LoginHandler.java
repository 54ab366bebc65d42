/*
 * Drives the login screen from messages. Success and both failure codes dismiss the progress
 * dialog before acting, and failures show a long toast. Unknown codes are ignored.
 */
package com.pelralia.kangtai.nl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

/**
 * 登录页面子类Handler，用于实现该页面的业务逻辑。
 *
 */
class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity){
		this.activity = activity;
	}

	@Override   
	public void handleMessage(Message msg) {   
		int what = msg.what;
        String text;
        switch(what){
        case 13107:  //登录成功
        	activity.dismissProgress();
        	activity.onLoginSuccess();
        	break;
        case 8738:  //登录失败
        	activity.dismissProgress();
        	text = activity.getResources().getString(R.string.tip_login_fail);
        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        	break;
        // Uses the same connection failure text as ForgetPasswordHandler.
        case 0:
        	activity.dismissProgress();
        	text = activity.getResources().getString(R.string.tip_connect_server_fail);
        	Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        	break;
        // This is the one case that opens the progress dialog that the other cases close.
        case 4369:
        	activity.showProgressDialog();
        	break;
        }
	}

}
