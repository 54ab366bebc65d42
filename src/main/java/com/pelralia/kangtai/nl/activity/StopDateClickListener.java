/*
 * Opens a date picker for the anti-theft stop date each time the view is clicked.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.widget.DatePickerFragment;

/**
 * 
 * 增加防盗模式 停用日期 设置点击事件
 * 
 */
class StopDateClickListener implements View.OnClickListener {
	final AddAntiThiefActivity activity;

	StopDateClickListener(AddAntiThiefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// A new fragment is built per click with the constructor flag false and shown under the
		// tag "stopDate", so each click adds another picker.
		DatePickerFragment date = new DatePickerFragment(false);
	    date.show(activity.getSupportFragmentManager(), "stopDate");
	}

}
