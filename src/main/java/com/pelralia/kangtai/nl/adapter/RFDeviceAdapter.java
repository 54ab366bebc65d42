package com.pelralia.kangtai.nl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's RF device list: icon and name; in edit mode a drag handle.
 */
public class RFDeviceAdapter extends BaseAdapter {

	private final Context context;
	private final List<RFDevice> devices = new ArrayList<RFDevice>();
	private boolean normalMode = true;

	public RFDeviceAdapter(Context context) {
		this.context = context;
	}

	public void setDevices(List<RFDevice> list) {
		devices.clear();
		devices.addAll(list);
		notifyDataSetChanged();
	}

	public void addDevice(RFDevice device) {
		devices.add(device);
	}

	public RFDevice getDevice(int i) {
		return devices.get(i);
	}

	public void moveDevice(RFDevice device, int to) {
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

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.rf_device_item, parent, false);
		}
		RFDevice device = devices.get(i);
		view.findViewById(R.id.dragHandle).setVisibility(normalMode ? View.GONE : View.VISIBLE);
		((ImageView) view.findViewById(R.id.iconImage)).setImageBitmap(BitmapUtil.getBitmap(context, device.getIcon()));
		((TextView) view.findViewById(R.id.nameText)).setText(device.getName());
		return view;
	}
}
