package com.dorvivan.yijianbao.utils;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、某月1号是星期几（星期日为 0）。
 * Months are 1..12; month 0 stands for December (the month before January).
 */
public class SpecialCalendar {

	public SpecialCalendar() {
	}

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			// 0 (December of the year before), 1, 3, 5, 7, 8, 10, 12
			return 31;
		}
	}

	/**
	 * Weekday of the 1st of the month: 0 = Sunday ... 6 = Saturday, which is also the grid index
	 * of day 1 in a week row that starts on Sunday.
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
