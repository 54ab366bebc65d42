/*
 * Saves plugs to the device table and loads them from it, opening the database on each call and
 * closing the helper afterwards. save inserts or updates by mac. getDevices rebuilds Device
 * objects from the stored identity columns only, so loaded plugs start offline and off, with no
 * timers.
 */
package com.pelralia.kangtai.nl.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.domain.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the plugs that were added on this phone.
 */
public class DeviceService {

	private final DatabaseHelper helper = new DatabaseHelper(MyApplication.getInstance());

	/** Inserts the plug, or updates the one saved under its mac in its place. */
	public void save(Device device) {
		ContentValues values = new ContentValues();
		values.put("mac", device.getMac());
		values.put("name", device.getName());
		values.put("room_code", device.getRoomCode());
		values.put("control_code", device.getControlCode());
		values.put("device_type", device.getDeviceType());
		values.put("frame_type", device.getFrameType());
		values.put("encrypt_flag", device.getEncryptFlag());
		SQLiteDatabase db = helper.getWritableDatabase();
		// update returns the number of rows it changed. A result of 0 means no row has this mac
		// yet, so the same values are inserted. Saving mac X twice replaces its row instead of
		// adding a second one.
		if (db.update("device", values, "mac = ?", new String[] { device.getMac() }) == 0) {
			db.insert("device", null, values);
		}
		helper.close();
	}

	public List<Device> getDevices() {
		List<Device> devices = new ArrayList<Device>();
		// Ordering by rowid returns plugs in the order they were first inserted. An update keeps
		// the row in its place.
		Cursor c = helper.getReadableDatabase().query("device", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			// All columns are queried, so these indexes follow the CREATE TABLE column order.
			devices.add(new Device(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4),
					c.getString(5), c.getInt(6)));
		}
		c.close();
		helper.close();
		return devices;
	}
}
