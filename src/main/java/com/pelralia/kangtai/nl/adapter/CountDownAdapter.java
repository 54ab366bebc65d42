package com.pelralia.kangtai.nl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.CountDown;

import java.util.List;

/**
 * Rows of a plug's countdowns: time left as HH:MM and the action when it ends. Edit mode shows a
 * CheckBox per row.
 */
public class CountDownAdapter extends BaseAdapter {

	private List<CountDown> list;
	private boolean normalMode = true;

	public CountDownAdapter(List list) {
		this.list = list;
	}

	public void setData(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
		notifyDataSetChanged();
	}

	public int getCountDownCount() {
		return list.size();
	}

	/** The lowest countdown number from 1 that no countdown uses. */
	public int getNextUseNum() {
		int num = 1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == num) {
				num++;
				i = -1;
			}
		}
		return num;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_item, parent, false);
		}
		CountDown cd = list.get(position);
		int minutes = (cd.getSeconds() + 59) / 60;
		String[] states = parent.getResources().getStringArray(R.array.switch_state);
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.format("%02d:%02d", minutes / 60, minutes % 60));
		((TextView) convertView.findViewById(R.id.item_info)).setText("");
		((TextView) convertView.findViewById(R.id.item_action)).setText(cd.getAction() == 1 ? states[0] : states[1]);
		convertView.findViewById(R.id.item_check).setVisibility(normalMode ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
