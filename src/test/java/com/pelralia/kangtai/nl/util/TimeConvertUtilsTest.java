package com.pelralia.kangtai.nl.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Map;
import java.util.TimeZone;

/** The rule TimerFragment.adjustSwitcher applies before a timer goes to the plug, which keeps UTC. */
public class TimeConvertUtilsTest {

	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	private static byte shifted(String zone, int hour, int minute, boolean[] week, int[] utc) {
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		Map<String, Integer> map = TimeConvertUtils.toTargetTime(hour, minute);
		utc[0] = map.get("targetHour");
		utc[1] = map.get("targetMinute");
		return TimeConvertUtils.shiftWeek(week, map.get("distance"), true);
	}

	@Test
	public void earlyLocalTimeEastOfUtcFallsOnThePreviousDay() {
		int[] utc = new int[2];
		// Sunday and Monday at 03:30 in UTC+8 are Saturday and Sunday at 19:30 UTC.
		byte week = shifted("GMT+08:00", 3, 30, new boolean[] { true, true, false, false, false, false, false }, utc);
		assertEquals(19, utc[0]);
		assertEquals(30, utc[1]);
		assertEquals((byte) 0xC1, week);
	}

	@Test
	public void lateLocalTimeWestOfUtcFallsOnTheNextDay() {
		int[] utc = new int[2];
		// Saturday at 22:15 in UTC-5 is Sunday at 03:15 UTC.
		byte week = shifted("GMT-05:00", 22, 15, new boolean[] { false, false, false, false, false, false, true }, utc);
		assertEquals(3, utc[0]);
		assertEquals(15, utc[1]);
		assertEquals((byte) 0x81, week);
	}

	@Test
	public void sameDayKeepsTheDays() {
		int[] utc = new int[2];
		byte week = shifted("GMT+02:00", 12, 0, new boolean[] { false, true, false, true, false, false, false }, utc);
		assertEquals(10, utc[0]);
		assertEquals((byte) 0x8A, week);
	}
}
