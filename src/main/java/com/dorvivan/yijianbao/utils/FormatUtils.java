/*
 * Zero-pads integers through DecimalFormat patterns; the zero constants set minimum widths, so
 * format(TwoZero, 7) yields "07".
 */
package com.dorvivan.yijianbao.utils;

import java.text.DecimalFormat;

public class FormatUtils {
	public static String OneZero = "0";
	public static String TwoZero = "00";
	public static String ThirdZero = "000";

	public static String format(String model, int num) {

		DecimalFormat df = new DecimalFormat(model);

		return df.format(num);

	}
}
