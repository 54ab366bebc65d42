/*
 * Updates the two header tabs of the RF control screen when its ViewPager lands on a page, showing
 * the selected tab's underline. Page 1 also shows secondPageView and page 0 hides it. Other
 * indices change nothing.
 */
package com.pelralia.kangtai.nl.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelralia.kangtai.nl.R;

/**
 * RFDeviceControlActivity界面中的页面切换监听器
 *
 */
class RFDevicePageListener implements ViewPager.OnPageChangeListener {
	
	final RFDeviceControlActivity activity;
	
	RFDevicePageListener(RFDeviceControlActivity activity){
		this.activity = activity;
	}

	/**
	 * The scroll callbacks are unused, so the tabs change only when a page is selected.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		switch(arg0) {
		case 0:
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.secondPageView.setVisibility(View.GONE);
			break;
		case 1:
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.secondPageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
