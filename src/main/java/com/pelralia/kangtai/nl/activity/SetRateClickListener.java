/*
 * Marks rate tab 4 as selected in SetElectricityRateActivity and colours the tab labels to match.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.R;

/**
 * 
 * 设置电费费率- 费率选择的点击事件
 * 
 */
class SetRateClickListener implements View.OnClickListener {
	final SetElectricityRateActivity activity;

	SetRateClickListener(SetElectricityRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 选中第五项，其余置灰
		activity.selectedRateTab = 4;
		// The clicked view is never read, so every view given this listener selects index 4, the
		// one tab4Text shows in shallow_blue.
		activity.tab0Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.tab1Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.tab2Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.tab3Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.tab4Text.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
	}
}
