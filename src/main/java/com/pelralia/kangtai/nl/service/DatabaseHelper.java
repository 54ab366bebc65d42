/*
 * Opens version 1 of devices.db and creates its two tables on first use: device, keyed by mac, and
 * rf_device, keyed by address code.
 */
package com.pelralia.kangtai.nl.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the saved plugs and RF devices.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "devices.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order is the index order DeviceService reads, from getString(0) through
		// getInt(6).
		db.execSQL("CREATE TABLE device (mac TEXT PRIMARY KEY, name TEXT, room_code TEXT, control_code INTEGER,"
				+ " device_type INTEGER, frame_type TEXT, encrypt_flag INTEGER)");
		db.execSQL("CREATE TABLE rf_device (address_code TEXT PRIMARY KEY, name TEXT, type INTEGER,"
				+ " icon INTEGER, wifi_mac TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
