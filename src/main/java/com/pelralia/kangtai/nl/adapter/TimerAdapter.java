/*
 * Lists a plug's timers in local time as converted by TimeConvertUtils. Each row shows HH:MM, the
 * names of the days whose bits are set in the week value, and on or off from the state.
 * ControlAdapter supplies the row checkbox and getNextUseNum. getCheckedList and getUncheckedList
 * split the rows by each timer's checked flag.
 */
package com.pelralia.kangtai.nl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.control.TimerFragment;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;
import com.pelralia.kangtai.nl.util.TimeConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a plug's timers: hour:minute and days in local time, and on/off. In edit mode each row has a
 * CheckBox that sets the timer's checked.
 */
public class TimerAdapter extends ControlAdapter<TimeSwitcher> {

	public TimerAdapter(List list, TimerFragment fragment) {
		super(list);
	}

	@Override
	int numberOf(TimeSwitcher item) {
		return item.getId();
	}

	public void replaceData(ArrayList list) {
		setData(list);
	}

	/**
	 * Each call builds a new list, but it holds the adapter's own TimeSwitcher objects, so
	 * changing one changes its row.
	 */
	public ArrayList<TimeSwitcher> getUncheckedList() {
		ArrayList<TimeSwitcher> result = new ArrayList<TimeSwitcher>();
		for (TimeSwitcher ts : list) {
			if (!ts.isChecked()) {
				result.add(ts);
			}
		}
		return result;
	}

	public List<TimeSwitcher> getCheckedList() {
		List<TimeSwitcher> result = new ArrayList<TimeSwitcher>();
		for (TimeSwitcher ts : list) {
			if (ts.isChecked()) {
				result.add(ts);
			}
		}
		return result;
	}

	public int getTimerCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_item, parent, false);
		}
		final TimeSwitcher ts = list.get(position);
		// Only hour, minute and week come from the local copy. The on/off text still reads ts, and
		// the checkbox writes to ts.
		TimeSwitcher local = TimeConvertUtils.toLocal(ts);
		String[] days = parent.getResources().getStringArray(R.array.ctl_week_days);
		StringBuilder text = new StringBuilder();
		// Bit i of the week value selects days[i], for i from 0 to 6. With bits 0 and 2 set the
		// text is days[0], a space, then days[2]; with no bits set it is empty after trim.
		for (int i = 0; i < 7; i++) {
			if (ByteUtils.isBitSet(local.getWeek(), i)) {
				text.append(days[i]).append(' ');
			}
		}
		// State 1 shows entry 0; any other state shows entry 1.
		String[] states = parent.getResources().getStringArray(R.array.switch_state);
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.format("%02d:%02d", local.getHour(), local.getMinute()));
		((TextView) convertView.findViewById(R.id.item_info)).setText(text.toString().trim());
		((TextView) convertView.findViewById(R.id.item_action)).setText(ts.getState() == 1 ? states[0] : states[1]);
		bindCheck(convertView, ts.isChecked(), (b, checked) -> ts.setChecked(checked));
		return convertView;
	}
}
