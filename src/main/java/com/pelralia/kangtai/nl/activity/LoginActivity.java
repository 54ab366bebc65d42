/*
 * Logs in by storing the typed account and password through PasswordChanger and the account in
 * this activity's preferences, then sending request 8194. Every service message passes through a
 * filter handler that forwards to LoginHandler only while waitingLogin is set. Going on to
 * MainActivity calls the base finish. The overridden finish also posts LoginKillRunnable on
 * LoginHandler 500 ms later.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.data.PasswordChanger;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
	EditText accountEt;
	EditText passwordEt;
	final LoginHandler handler = new LoginHandler(this);
	/** 登录请求（8194）已发出，应答（13107、8738、0）未到 */
	boolean waitingLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEt = (EditText) findViewById(R.id.account_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		// 注销后回到登录页，填回上次的账号（注销已清除 PasswordChanger 的账号）
		if (getIntent().getBooleanExtra("isLoginOut", false)) {
			// getPreferences is private to this activity, so this reads the account that login()
			// saved under the same key, or an empty string if none was saved.
			accountEt.setText(getPreferences(MODE_PRIVATE).getString("account", ""));
		}
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.signup_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SignupActivity.class));
			}
		});
		findViewById(R.id.forget_password_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});
		// 服务的消息发给每个页面：只处理自己的登录应答，注册、重置密码的应答不处理
		bindNetwork(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (waitingLogin) {
					// The first reply of what 13107, 8738 or 0 ends the wait but is still handed
					// to LoginHandler; any other message keeps waiting and is forwarded too.
					waitingLogin = msg.what != 13107 && msg.what != 8738 && msg.what != 0;
					handler.handleMessage(msg);
				}
			}
		});
	}

	/** 保存账号密码，再请求登录（8194） */
	void login() {
		String account = accountEt.getText().toString().trim();
		PasswordChanger changer = new PasswordChanger(this);
		changer.setAccount(account);
		changer.setPassword(passwordEt.getText().toString().trim());
		// commit writes synchronously, so the account is saved before the request goes out.
		getPreferences(MODE_PRIVATE).edit().putString("account", account).commit();
		// Set before send, so a reply that arrives right after is not dropped by the filter in
		// onCreate.
		waitingLogin = true;
		send(Message.obtain(null, 8194));
	}

	void showProgressDialog() {
		showLoading(handler);
	}

	void onLoginSuccess() {
		startActivity(new Intent(this, MainActivity.class));
		// super.finish: leaving for the main page must not kill the process
		super.finish();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage(R.string.acct_exit_tip)
				.setPositiveButton(R.string.confirm, new LoginExitListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/** 退出对话框确定后关闭页面，随后杀死进程 */
	@Override
	public void finish() {
		super.finish();
		// The runnable runs through LoginHandler about half a second after the page begins
		// closing.
		handler.postDelayed(new LoginKillRunnable(this), 500);
	}
}
