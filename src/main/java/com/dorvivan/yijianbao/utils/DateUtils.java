/*
 * Formats an epoch-millisecond timestamp, given as a decimal string, as a year-month-day or a
 * month-day date in the default time zone.
 */
package com.dorvivan.yijianbao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	int cc_time;

	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A null or non-numeric string throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}

	public static String getStrTime2(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	

}
