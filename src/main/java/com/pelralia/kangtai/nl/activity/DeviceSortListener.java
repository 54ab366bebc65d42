/*
 * After a drag, takes the device at the old index and has the adapter move it to the new index, so
 * the adapter does the reordering.
 */
package com.pelralia.kangtai.nl.activity;

import com.pelralia.kangtai.nl.domain.Device;
import com.pelralia.kangtai.nl.widget.ItemSortListener;

/**
 * Device列表中item拖动排序监听器
 *
 */
class DeviceSortListener implements ItemSortListener {
	
	final MainActivity activity;
	
	DeviceSortListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemMoved(int from, int to) {
		// The device is read before the move, while from still points to it.
		Device device = activity.deviceAdapter.getDevice(from);
        activity.deviceAdapter.moveDevice(device, to);
	}

}
