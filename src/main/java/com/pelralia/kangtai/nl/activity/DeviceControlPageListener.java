/*
 * Syncs DeviceControlActivity's three tabs with the ViewPager page. On selection it shows the
 * iv_line underline under the selected page's tab, hides the other two, and sets the action
 * button. Pages 0 and 2 always show the add button. Only onPageSelected has a body.
 */
package com.pelralia.kangtai.nl.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.control.CountDownFragment;

/**
 * 
 * 设备分页事件监听器
 * 
 */
class DeviceControlPageListener implements ViewPager.OnPageChangeListener {
	final DeviceControlActivity activity;

	DeviceControlPageListener(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Page indices outside 0 to 2 match no case and change nothing.
		switch (arg0) {
		case 0:
			activity.countDownPageSelected = false;
			activity.firstTab.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.secondTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.thirdTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.updateAddButton();
			break;
		case 1: // 倒计时页
			// Entering the countdown page resets countDownStarted and marks it selected; moving to
			// page 0 or 2 clears the mark.
			activity.countDownStarted = false;
			activity.countDownPageSelected = true;
			activity.secondTab.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.firstTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.thirdTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			// fragments.get(1) must be a CountDownFragment or the cast throws. Countdown state 1
			// shows the add button, state 2 the stop button, and any other state leaves the button
			// as it was.
			if (((CountDownFragment) activity.fragments.get(1)).getCountDownState() == 1) {
				activity.updateAddButton();
			}else if (((CountDownFragment) activity.fragments.get(1)).getCountDownState() == 2) {
				activity.updateStopButton();
			}
			break;
		case 2:
			activity.countDownPageSelected = false;
			activity.thirdTab.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.firstTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.secondTab.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.updateAddButton();
			break;
		}
	}
}
