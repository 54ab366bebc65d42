package com.pelralia.kangtai.nl.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.pelralia.kangtai.nl.R;

public abstract class ProgressDialogActivity extends FragmentActivity{
	/** popupWindow */
	protected PopupWindow popupWindow;
	/** 进度 dialog */
	protected ProgressDialog progressDialog;
	
	/**
	 * 掩藏PopupWindow
	 */
	public void dismissPopup() {
		if (popupWindow == null || !popupWindow.isShowing()) {
			return;
		}
		popupWindow.dismiss();
	}
	
	/**
	 * 显示进度条
	 * @param handler 2秒后收到超时消息(65535)
	 */
	public void showLoading(Handler handler) {
		// Closes any dialog still showing before the field is replaced, so it is not left on
		// screen.
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.refresh_tip));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The 65535 message is sent after 2000 ms even if the dialog closed earlier; handler
		// must not be null.
		handler.sendEmptyMessageDelayed(65535, 2000L);
	}

	/**
	 * 关闭进度条
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
