/*
 * Passes a click on the bound view to MainActivity.showActionMenu, keeping the activity so the
 * click can reach it.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

/**
 * “操作”按钮点击事件监听器
 *
 */
class MainActionClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainActionClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showActionMenu();
	}

}
