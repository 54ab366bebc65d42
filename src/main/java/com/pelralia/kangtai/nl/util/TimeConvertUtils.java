package com.pelralia.kangtai.nl.util;

import com.pelralia.droid.util.ByteUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Plugs keep UTC: converts the phone's local time of day to it.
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
}
