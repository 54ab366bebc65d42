/*
 * onTitleChanged copies every title passed to setTitle into the bar's title_text. isConfirmed is
 * the shared match check for the password forms in subclasses. The back button and the bar's click
 * listener are attached each time setContentView runs.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.kangtai.nl.R;

/**
 * 带标题栏的页面：setContentView 把页面放在标题栏下，setTitle 设置标题，左键返回；
 * 点击标题栏关闭 popupWindow (TitleClickListener)
 */
public abstract class TitleActivity extends BaseActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.title_activity);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.title_content));
		findViewById(R.id.title_bar).setOnClickListener(new TitleClickListener(this));
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 确认密码与密码一致；否则提示，不发送 */
	boolean isConfirmed(EditText passwordEt, EditText confirmEt) {
		// Both sides are trimmed, matching the trimmed values the forms send. "abc " and "abc"
		// count as equal.
		if (passwordEt.getText().toString().trim().equals(confirmEt.getText().toString().trim())) {
			return true;
		}
		Toast.makeText(this, R.string.acct_confirm_mismatch, Toast.LENGTH_LONG).show();
		return false;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		// Null until setContentView has inflated title_activity, so a title set earlier is skipped
		// here.
		if (titleText != null) {
			titleText.setText(title);
		}
	}
}
