package com.pelralia.kangtai.nl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.service.RFDeviceService;
import com.pelralia.kangtai.nl.util.BitmapUtil;

/**
 * The main screen's RF device list: icon and name; in edit mode a drag handle.
 */
public class RFDeviceAdapter extends SortableAdapter<RFDevice> {

	public RFDeviceAdapter(Context context) {
		super(context);
	}

	public void addDevice(RFDevice device) {
		devices.add(device);
	}

	/** A dragged RF device keeps its place: the list is stored in its new order. */
	@Override
	public void moveDevice(RFDevice device, int to) {
		super.moveDevice(device, to);
		new RFDeviceService().saveOrder(devices);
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
