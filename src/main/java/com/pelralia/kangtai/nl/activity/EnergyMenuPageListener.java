/*
 * Keeps the energy menu's four header tabs in step with the ViewPager. When a page is selected,
 * its tab shows the underline and blue text, while the other three tabs hide the underline and
 * turn gray. The scroll callbacks are empty, so the header changes only once a page is selected,
 * not during a swipe.
 */
package com.pelralia.kangtai.nl.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelralia.kangtai.nl.R;

/**
 * 能耗菜单页面切换监听器，切换时更新头部标签的下划线和文字颜色
 */
class EnergyMenuPageListener implements ViewPager.OnPageChangeListener {
	
	final EnergyMenuActivity activity;
	
	EnergyMenuPageListener(EnergyMenuActivity activity){
		this.activity = activity;
	}

	/**
	 * Not used; the header reacts only to page selection.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the selected page index, and pages 0 to 3 map to tab0 to tab3. For example, page
		// 2 shows tab2's iv_line and colors tabText2 shallow_blue.
		switch(arg0) {
		case 0:
			// Each tab view has its own iv_line child, which is looked up by id inside that tab.
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab2.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab3.findViewById(R.id.iv_line).setVisibility(View.GONE);
			// Every case sets all four text colors, so the result does not depend on which tab was
			// highlighted before.
			activity.tabText0.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
			activity.tabText1.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText2.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText3.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			break;
		case 1:
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.tab2.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab3.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tabText0.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText1.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
			activity.tabText2.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText3.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			break;
		case 2:
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab2.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.tab3.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tabText0.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText1.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText2.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
			activity.tabText3.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			break;
		case 3:
			activity.tab0.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab1.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab2.findViewById(R.id.iv_line).setVisibility(View.GONE);
			activity.tab3.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
			activity.tabText0.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText1.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText2.setTextColor(activity.getResources().getColor(R.color.gr_gray));
			activity.tabText3.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
			break;
		// Any other index changes nothing, so the previous highlight stays.
		default:
			break;
		}
	}

}
