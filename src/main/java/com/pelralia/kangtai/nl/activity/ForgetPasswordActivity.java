/*
 * Collects an account and a new password, sends them as message 8197 behind a loading indicator
 * tied to ForgetPasswordHandler, and registers that handler with bindNetwork. onResetSuccess shows
 * a dialog that back or an outside touch cannot close, so its confirm button is the only way out.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.pelralia.kangtai.nl.R;

/**
 * 忘记密码：账号和新密码
 */
public class ForgetPasswordActivity extends TitleActivity {
	EditText accountEt;
	EditText passwordEt;
	final ForgetPasswordHandler handler = new ForgetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitle(R.string.acct_forget_password);
		accountEt = (EditText) findViewById(R.id.account_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// Both fields are trimmed, so outer spaces never reach the request; an empty field
				// goes out as an empty string, and nothing here rejects it.
				data.putString("account", accountEt.getText().toString().trim());
				data.putString("password", passwordEt.getText().toString().trim());
				showLoading(handler);
				send(Message.obtain(null, 8197, data));
			}
		});
		bindNetwork(handler);
	}

	void onResetSuccess() {
		new AlertDialog.Builder(this).setMessage(R.string.acct_reset_success)
				.setPositiveButton(R.string.confirm, new ForgetPasswordExitListener(this))
				.setCancelable(false).show();
	}
}
