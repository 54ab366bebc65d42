package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.view.SafeClickListener;

/**
 * “保存”按钮监听器
 *
 */
class ElectricityRateSaveClickListener extends SafeClickListener {
	
	final SetElectricityRateActivity activity;
	
	ElectricityRateSaveClickListener(SetElectricityRateActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSafeClick(View v) {
		// An empty field is written back as "0", so a rate of 0 is stored.
		if(activity.rateEdit.getText().toString().equals("") || activity.rateEdit.getText().toString() == null){
    		activity.rateEdit.setText("0");
    	}
    	// A field with no number in it (a lone ".") is saved as 0, as an empty one is.
    	float rate = 0;
    	try {
    		rate = Float.parseFloat(activity.rateEdit.getText().toString());
    	} catch (NumberFormatException e) {
    	}
    	// The rate is saved for whichever tab selectedRateTab holds at click time.
    	activity.rateManager.setRate(rate, activity.selectedRateTab);
    	activity.finishSave();
	}

}
