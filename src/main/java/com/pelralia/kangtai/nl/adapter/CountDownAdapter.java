package com.pelralia.kangtai.nl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.CountDown;

import java.util.List;

/**
 * Rows of a plug's countdowns: time left as HH:MM and the action when it ends. Edit mode shows a
 * CheckBox per row that sets the countdown's checked.
 */
public class CountDownAdapter extends ControlAdapter<CountDown> {

	public CountDownAdapter(List list) {
		super(list);
	}

	@Override
	int numberOf(CountDown item) {
		return item.getId();
	}

	/** Whether a row is checked; clears every check. */
	public boolean clearChecked() {
		boolean any = false;
		for (CountDown cd : list) {
			any |= cd.isChecked();
			cd.setChecked(false);
		}
		return any;
	}

	public int getCountDownCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_item, parent, false);
		}
		final CountDown cd = list.get(position);
		int minutes = (cd.getSeconds() + 59) / 60;
		String[] states = parent.getResources().getStringArray(R.array.switch_state);
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.format("%02d:%02d", minutes / 60, minutes % 60));
		((TextView) convertView.findViewById(R.id.item_info)).setText("");
		((TextView) convertView.findViewById(R.id.item_action)).setText(cd.getAction() == 1 ? states[0] : states[1]);
		bindCheck(convertView, cd.isChecked(), (b, checked) -> cd.setChecked(checked));
		return convertView;
	}
}
