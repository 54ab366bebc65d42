/*
 * Keeps one float electricity rate per rate tab in the private "electricity_rate" preferences
 * file, under the key "rate" followed by the tab number.
 */
package com.pelralia.kangtai.nl.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The electricity rate of each rate tab (SharedPreferences).
 */
public class ElectricityRateManager {

	private final SharedPreferences preferences;

	public ElectricityRateManager(Context context) {
		preferences = context.getSharedPreferences("electricity_rate", Context.MODE_PRIVATE);
	}

	public void setRate(float rate, int tab) {
		// commit() writes synchronously before returning, and tab 2 is stored under the key
		// "rate2".
		preferences.edit().putFloat("rate" + tab, rate).commit();
	}

	public float getRate(int tab) {
		// A tab whose rate was never set reads as 0.
		return preferences.getFloat("rate" + tab, 0);
	}
}
