package com.pelralia.kangtai.nl.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelralia.kangtai.nl.MyApplication;
import com.pelralia.kangtai.nl.domain.RFDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the RF devices, each under its address code.
 */
public class RFDeviceService {

	private final DatabaseHelper helper = new DatabaseHelper(MyApplication.getInstance());

	/** Inserts the RF device, or updates the one saved under its address code in its place. */
	public void save(RFDevice device) {
		ContentValues values = values(device);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.update("rf_device", values, "address_code = ?", new String[] { device.getAddressCode() }) == 0) {
			db.insert("rf_device", null, values);
		}
		helper.close();
	}

	/** Stores the RF devices anew, in the given order. */
	public void saveOrder(List<RFDevice> devices) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("rf_device", null, null);
			for (RFDevice device : devices) {
				db.insert("rf_device", null, values(device));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		helper.close();
	}

	private static ContentValues values(RFDevice device) {
		ContentValues values = new ContentValues();
		values.put("address_code", device.getAddressCode());
		values.put("name", device.getName());
		values.put("type", device.getType());
		values.put("icon", device.getIcon());
		values.put("wifi_mac", device.getWifiMac());
		return values;
	}

	/** Every saved RF device, in the order they were added or last arranged. */
	public List<RFDevice> getRFDeviceInfo() {
		List<RFDevice> devices = new ArrayList<RFDevice>();
		Cursor c = helper.getReadableDatabase().query("rf_device", null, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			devices.add(new RFDevice(c.getString(1), c.getInt(2), c.getInt(3), c.getString(0), c.getString(4)));
		}
		c.close();
		helper.close();
		return devices;
	}
}
