/*
 * Asks for the old password and a new one typed twice, and sends message 8198 with the account and
 * both passwords through the base class's service binding. Replies go to ChangePasswordHandler,
 * registered by bindNetwork; onChangeSuccess shows a dialog that can't be cancelled, whose button
 * goes to ChangePasswordExitListener.
 */
package com.pelralia.kangtai.nl.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.data.PasswordChanger;

/**
 * 修改密码：旧密码、新密码、确认
 */
public class ChangePasswordActivity extends TitleActivity {
	EditText oldPasswordEt;
	EditText newPasswordEt;
	EditText confirmEt;
	final ChangePasswordHandler handler = new ChangePasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setTitle(R.string.acct_change_password);
		oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
		newPasswordEt = (EditText) findViewById(R.id.password_et);
		confirmEt = (EditText) findViewById(R.id.confirm_et);
		((CheckBox) findViewById(R.id.show_password)).setOnCheckedChangeListener(new ChangePasswordCheckListener(this));
		findViewById(R.id.submit_btn).setOnClickListener(new ChangePasswordClickListener(this));
		bindNetwork(handler);
	}

	void setPasswordVisible(boolean visible) {
		// Text class plus the visible-password or password variation; all three fields switch
		// together.
		int type = InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordEt.setInputType(type);
		newPasswordEt.setInputType(type);
		confirmEt.setInputType(type);
	}

	/** 请求修改密码（8198） */
	void changePassword() {
		// Nothing is sent when isConfirmed rejects the new and confirm fields.
		if (!isConfirmed(newPasswordEt, confirmEt)) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("account", new PasswordChanger(this).getAccount());
		// Both passwords are trimmed, so leading or trailing spaces are not sent; the account
		// comes from PasswordChanger.
		data.putString("old_password", oldPasswordEt.getText().toString().trim());
		data.putString("new_password", newPasswordEt.getText().toString().trim());
		// The loading dialog is tied to handler before the request goes out.
		showLoading(handler);
		send(Message.obtain(null, 8198, data));
	}

	void onChangeSuccess() {
		new AlertDialog.Builder(this).setMessage(R.string.acct_change_success)
				.setPositiveButton(R.string.confirm, new ChangePasswordExitListener(this))
				.setCancelable(false).show();
	}
}
