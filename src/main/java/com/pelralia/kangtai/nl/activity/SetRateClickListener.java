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
		activity.selectedRateIndex = 4;
		// Index 4 is the fifth rate; every label is recolored, so whichever rate was highlighted
		// before turns gray.
		activity.firstRateTv.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.secondRateTv.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.thirdRateTv.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.fourthRateTv.setTextColor(activity.getResources().getColor(R.color.color_gray));
		activity.fifthRateTv.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
	}
}
