package com.pelralia.kangtai.nl.util;

import com.pelralia.droid.util.ByteUtils;
import com.pelralia.kangtai.nl.domain.TimeSwitcher;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Plugs keep UTC: converts the phone's local time of day to it, and back.
 */
public final class TimeConvertUtils {

	private static final int MINUTES_PER_DAY = 24 * 60;

	private TimeConvertUtils() {
	}

	/**
	 * Local hour and minute as UTC: targetHour, targetMinute, and distance, the day shift (-1, 0, 1).
	 */
	public static Map<String, Integer> toTargetTime(int hour, int minute) {
		int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		int total = hour * 60 + minute - offset;
		int distance = Math.floorDiv(total, MINUTES_PER_DAY);
		total = Math.floorMod(total, MINUTES_PER_DAY);
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("targetHour", total / 60);
		map.put("targetMinute", total % 60);
		map.put("distance", distance);
		return map;
	}

	/**
	 * Moves each of the seven day bits by day (1: Sunday becomes Monday, -1: Sunday becomes
	 * Saturday) and sets bit 7 to flag.
	 */
	public static byte shiftWeek(boolean[] week, int day, boolean flag) {
		byte result = 0;
		for (int i = 0; i < 7; i++) {
			if (week[i]) {
				result = ByteUtils.setBit(result, Math.floorMod(i + day, 7), true);
			}
		}
		return ByteUtils.setBit(result, 7, flag);
	}

	/** The timer as the plug keeps it (UTC) in the phone's local time and days; bit 7 of the days is cleared. */
	public static TimeSwitcher toLocal(TimeSwitcher ts) {
		int local = ts.getHour() * 60 + ts.getMinute()
				+ TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		boolean[] week = new boolean[7];
		for (int i = 0; i < 7; i++) {
			week[i] = ByteUtils.isBitSet(ts.getWeek(), i);
		}
		byte days = shiftWeek(week, Math.floorDiv(local, MINUTES_PER_DAY), false);
		local = Math.floorMod(local, MINUTES_PER_DAY);
		return new TimeSwitcher(ts.getId(), days, ts.getState(), ts.getAction(), (byte) (local / 60),
				(byte) (local % 60));
	}
}
