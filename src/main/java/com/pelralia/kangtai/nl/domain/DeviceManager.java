package com.pelralia.kangtai.nl.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugs this app knows, in list order, looked up by mac.
 */
public final class DeviceManager {

	private static final DeviceManager INSTANCE = new DeviceManager();

	private final List<Device> devices = new ArrayList<Device>();

	private DeviceManager() {
	}

	public static DeviceManager getInstance() {
		return INSTANCE;
	}

	public synchronized Device getDevice(String mac) {
		for (Device device : devices) {
			if (device.getMac().equalsIgnoreCase(mac)) {
				return device;
			}
		}
		return null;
	}

	public synchronized List<Device> getDevices() {
		return new ArrayList<Device>(devices);
	}

	/** Adds the plug, or returns the one already known under its mac. */
	public synchronized Device addDevice(Device device) {
		Device known = getDevice(device.getMac());
		if (known != null) {
			return known;
		}
		devices.add(device);
		return device;
	}

	/** Puts the plug at index to: the list's order from then on. */
	public synchronized void moveDevice(Device device, int to) {
		devices.remove(device);
		devices.add(to, device);
	}

	public synchronized void clear() {
		devices.clear();
	}
}
