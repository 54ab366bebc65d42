/*
 * Shows a date picker dialog when the bound view is clicked. The dialog is attached to the
 * anti-thief activity's support fragment manager under the tag "startDate".
 */
package com.pelralia.kangtai.nl.activity;

import android.view.View;

import com.pelralia.kangtai.nl.widget.DatePickerFragment;

class AddAntiThiefDateClickListener implements View.OnClickListener {
	
	final AddAntiThiefActivity activity;
	
	AddAntiThiefDateClickListener(AddAntiThiefActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new DatePickerFragment(true).show(activity.getSupportFragmentManager(), "startDate");
	}

}
