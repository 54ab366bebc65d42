package com.pelralia.kangtai.nl.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A main screen list whose rows can be moved; in edit mode (not normal mode) each row shows a drag
 * handle.
 */
abstract class SortableAdapter<T> extends BaseAdapter {

	final Context context;
	final List<T> devices = new ArrayList<T>();
	boolean normalMode = true;

	SortableAdapter(Context context) {
		this.context = context;
	}

	public void setDevices(List<T> list) {
		devices.clear();
		devices.addAll(list);
		notifyDataSetChanged();
	}

	public T getDevice(int i) {
		return devices.get(i);
	}

	public void moveDevice(T device, int to) {
		devices.remove(device);
		devices.add(to, device);
		notifyDataSetChanged();
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int i) {
		return devices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
