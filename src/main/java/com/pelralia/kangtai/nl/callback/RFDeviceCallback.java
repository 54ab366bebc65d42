package com.pelralia.kangtai.nl.callback;

import com.pelralia.kangtai.nl.domain.RFDevice;

/** Told of an RF device that was added. */
public interface RFDeviceCallback {
	void onRFDeviceAdded(RFDevice device);
}
