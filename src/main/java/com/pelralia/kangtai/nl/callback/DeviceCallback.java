package com.pelralia.kangtai.nl.callback;

import com.pelralia.kangtai.nl.domain.Device;

/** Told of a plug that was added. */
public interface DeviceCallback {
	void onDeviceAdded(Device device);
}
