package com.pelralia.kangtai.nl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.kangtai.nl.R;
import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.domain.DeviceManager;

/**
 * The main screen's plug list: name, online/offline and on/off; in edit mode a drag handle.
 */
public class DeviceAdapter extends SortableAdapter<Device> {

	public DeviceAdapter(Context context) {
		super(context);
	}

	/** Lists the plug as DeviceManager knows it (added there if new), once. */
	public void addDevice(Device device) {
		Device known = DeviceManager.getInstance().addDevice(device);
		if (!devices.contains(known)) {
			devices.add(known);
		}
	}

	/** A dragged plug keeps its place: DeviceManager's order follows. */
	@Override
	public void moveDevice(Device device, int to) {
		super.moveDevice(device, to);
		DeviceManager.getInstance().moveDevice(device, to);
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.device_item, parent, false);
		}
		Device device = devices.get(i);
		view.findViewById(R.id.dragHandle).setVisibility(normalMode ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.nameText)).setText(device.getTypeName());
		((TextView) view.findViewById(R.id.stateText)).setText(context.getString(device.isOnline()
				? R.string.main_online : R.string.main_offline) + " / "
				+ context.getString(device.isOn() ? R.string.ON : R.string.main_off));
		return view;
	}
}
