/*
 * Logs the user out from a dialog button. It flags the application to reconnect later, clears the
 * saved account and password, then starts the login screen and finishes the main screen.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.data.PasswordChanger;

/**
 * 注销登录按钮监听器
 *
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	LogoutClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//注销登录
        MyApplication.getInstance().setNeedReconnect(true);
        //清除本地保存的登录信息
        PasswordChanger pc = new PasswordChanger(activity);
        // Stored account and password are both set to null.
        pc.setAccount(null);
        pc.setPassword(null);
        //跳转到登录界面
        Intent intent = new Intent(activity, LoginActivity.class);
        // The extra marks this login screen as opened by a logout.
        intent.putExtra("isLoginOut", true);
        activity.startActivity(intent);
        // MainActivity is finished after starting the login screen, so it is not left behind it.
        activity.finish();
	}

}
