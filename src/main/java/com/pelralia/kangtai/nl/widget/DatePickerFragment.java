package com.pelralia.kangtai.nl.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.pelralia.kangtai.nl.activity.AddAntiThiefActivity;

import java.util.Calendar;

/**
 * Picks the anti-thief start date (isStart) or stop date and hands it to AddAntiThiefActivity.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/** For the fragment manager, which recreates the picker with its arguments. */
	public DatePickerFragment() {
	}

	public DatePickerFragment(boolean isStart) {
		Bundle args = new Bundle();
		args.putBoolean("isStart", isStart);
		setArguments(args);
	}

	private boolean isStart() {
		return getArguments().getBoolean("isStart");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = ((AddAntiThiefActivity) getActivity()).getDate(isStart());
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		((AddAntiThiefActivity) getActivity()).setDate(isStart(), year, month, day);
	}
}
