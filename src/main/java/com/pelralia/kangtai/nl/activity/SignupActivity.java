/*
 * Signs up a new account. The submit button first checks that the password and its confirmation
 * match, then sends the trimmed account and password as message 8196 behind a loading indicator
 * tied to SignupHandler. SignupCheckListener switches both password fields between hidden and
 * visible. onSignupSuccess shows a dialog that only its confirm button closes.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelralia.kangtai.nl.R;

/**
 * 注册页面
 */
public class SignupActivity extends TitleActivity {
	EditText accountEt;
	EditText passwordEt;
	EditText confirmEt;
	final SignupHandler handler = new SignupHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		setTitle(R.string.acct_signup);
		accountEt = (EditText) findViewById(R.id.account_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		confirmEt = (EditText) findViewById(R.id.confirm_et);
		((CheckBox) findViewById(R.id.show_password)).setOnCheckedChangeListener(new SignupCheckListener(this));
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On a mismatch, isConfirmed has already shown a toast and nothing is sent.
				if (!isConfirmed(passwordEt, confirmEt)) {
					return;
				}
				Bundle data = new Bundle();
				data.putString("account", accountEt.getText().toString().trim());
				data.putString("password", passwordEt.getText().toString().trim());
				showLoading(handler);
				send(Message.obtain(null, 8196, data));
			}
		});
		bindNetwork(handler);
	}

	void setPasswordVisible(boolean visible) {
		// TYPE_CLASS_TEXT is combined with the chosen variation. Both fields get the same type, so
		// they are shown or hidden together.
		int type = InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEt.setInputType(type);
		confirmEt.setInputType(type);
	}

	void onSignupSuccess() {
		new AlertDialog.Builder(this).setMessage(R.string.acct_signup_success)
				.setPositiveButton(R.string.confirm, new SignupExitListener(this))
				.setCancelable(false).show();
	}
}
