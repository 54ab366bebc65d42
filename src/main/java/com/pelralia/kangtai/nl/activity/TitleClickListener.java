/*
 * Closes TitleActivity's popup through dismissPopup for any view that reaches onSafeClick; the
 * view is not read.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.view.SafeClickListener;

/**
 * 
 * TitleActivity点击事件
 * 
 */
class TitleClickListener extends SafeClickListener {
	final TitleActivity activity;

	TitleClickListener(TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSafeClick(View view) {
		// 掩藏PopupWindow
		activity.dismissPopup();
	}
}
