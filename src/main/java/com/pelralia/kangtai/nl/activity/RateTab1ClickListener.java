/*
 * Selects rate option 1 on click. It colors tab1's text blue and turns the other four tabs gray.
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.R;

class RateTab1ClickListener implements View.OnClickListener {
	
	final SetElectricityRateActivity activity;
	
	RateTab1ClickListener(SetElectricityRateActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selectedRateTab is the index that the save listener passes to rateManager.setRate, so
		// this choice decides which rate a save writes.
		activity.selectedRateTab = 1; 
    	activity.tab0Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
    	activity.tab1Text.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
    	activity.tab2Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
    	activity.tab3Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
    	activity.tab4Text.setTextColor(activity.getResources().getColor(R.color.color_gray));
	}

}
