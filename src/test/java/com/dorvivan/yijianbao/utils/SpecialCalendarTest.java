/*
 * Checks SpecialCalendar's date arithmetic on one shared instance: the Gregorian leap-year rule,
 * the weekday index of a month's first day, and month lengths in leap and common years.
 */
package com.dorvivan.yijianbao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpecialCalendarTest {

	private final SpecialCalendar sc = new SpecialCalendar();

	@Test
	public void leapYears() {
		assertTrue(sc.isLeapYear(2000));
		// 1900 is divisible by 100 but not by 400, so it is a common year, while 2000 is divisible
		// by 400.
		assertFalse(sc.isLeapYear(1900));
		assertTrue(sc.isLeapYear(2024));
		assertFalse(sc.isLeapYear(2023));
	}

	@Test
	public void monthGrid() {
		// 2026-12-01 is a Tuesday: index 2 with Sunday = 0
		assertEquals(2, sc.getWeekdayOfMonth(2026, 12));
		assertEquals(29, sc.getDaysOfMonth(true, 2));
		assertEquals(28, sc.getDaysOfMonth(false, 2));
		assertEquals(30, sc.getDaysOfMonth(false, 4));
		// month 0 is the December before January
		assertEquals(31, sc.getDaysOfMonth(false, 0));
	}
}
