/*
 * After a drag, takes the RF device at the old index and has the adapter move it to the new index.
 */
package com.pelralia.kangtai.nl.activity;

import com.pelralia.kangtai.nl.domain.RFDevice;
import com.pelralia.kangtai.nl.widget.ItemSortListener;

/**
 * RFDevice列表中item拖动排序监听器
 *
 */
class RFDeviceSortListener implements ItemSortListener {
	
	final MainActivity activity;
	
	RFDeviceSortListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemMoved(int from, int to) {
		// The device is read before the move, while from still points to it.
		RFDevice device = activity.rfDeviceAdapter.getDevice(from);
        activity.rfDeviceAdapter.moveDevice(device, to);
	}

}
