/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a Chinese relative-time label measured against the
 * current clock: whole days ago, or else hours and minutes ago.
 */
package com.dorvivan.yijianbao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
	public  static String getDifferTime(String time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		Date dataTime = sdf.parse(time);
		long getTime = dataTime.getTime();
		long curTime = System.currentTimeMillis();// 获得当前时间 milSecond毫秒
		long  centerTime = curTime - getTime;
		long day = centerTime / (1000 * 60 * 60 * 24);
		if (day > 0) {
			sb.append(day + "天前");
		}
		else {// 如果小于1设置小时显示
			// day is 0 here, so hour and min come straight from the elapsed milliseconds;
			// 5,400,000 ms gives hour 1 and min 30, which produces "1小时30分钟前".
			long hour = (centerTime - (day * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long min = (centerTime - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60)) / (1000 * 60);
			if (hour > 0) {
				sb.append(hour + "小时");
			}
			if (min > 0) {
				sb.append(min + "分钟前");
			} else if (hour > 0) {
				sb.append("前");
			}
		}
		return sb.toString();
	}
}
