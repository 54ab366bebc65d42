package com.pelralia.kangtai.nl.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelralia.kangtai.nl.R;

import java.util.List;

/**
 * Rows of a plug's numbered timers or countdowns; in edit mode (not normal mode) each row shows a
 * CheckBox.
 */
abstract class ControlAdapter<T> extends BaseAdapter {

	List<T> list;
	boolean normalMode = true;

	ControlAdapter(List<T> list) {
		this.list = list;
	}

	abstract int numberOf(T item);

	public void setData(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
		notifyDataSetChanged();
	}

	/** The row's CheckBox, shown in edit mode: set to checked, then reports changes to listener. */
	void bindCheck(View row, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		CheckBox box = (CheckBox) row.findViewById(R.id.item_check);
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked);
		box.setVisibility(normalMode ? View.GONE : View.VISIBLE);
		box.setOnCheckedChangeListener(listener);
	}

	/** The lowest number from 1 that no row uses. */
	public int getNextUseNum() {
		int num = 1;
		for (int i = 0; i < list.size(); i++) {
			if (numberOf(list.get(i)) == num) {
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
}
