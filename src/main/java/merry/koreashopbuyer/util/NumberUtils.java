/*
 * The int, float and double conversions go through TurnsUtils.getInt, getFloat and getDouble; only
 * long parsing is done here, with Long.parseLong. Every other method is a second name for one of
 * these conversions or for normalize.
 */
package merry.koreashopbuyer.util;

import android.text.TextUtils;

import merry.koreashopbuyer.utils.TurnsUtils;

/**
 * Safe String-to-number conversions for server fields and user input: a null, empty or
 * unparseable string gives the default value instead of throwing. The several names for one
 * conversion are kept because callers use all of them.
 */
public class NumberUtils {

	public static int parseInt(String str, int defaultValue) {
		return TurnsUtils.getInt(str, defaultValue);
	}

	public static int parseIntOrDefault(String str, int defaultValue) {
		return parseInt(str, defaultValue);
	}

	public static int toInt(String str, int defaultValue) {
		return parseInt(str, defaultValue);
	}

	public static int stringToInt(String str, int defaultValue) {
		return parseInt(str, defaultValue);
	}

	public static int getInt(String str, int defaultValue) {
		return parseInt(str, defaultValue);
	}

	public static int parseNumber(String str, int defaultValue) {
		return parseInt(str, defaultValue);
	}

	public static long parseLong(String str, long defaultValue) {
		try {
			// Long.parseLong throws NumberFormatException for null, for surrounding spaces and for
			// values beyond the long range such as "9223372036854775808", so all of these give
			// defaultValue.
			return Long.parseLong(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long toLong(String str, long defaultValue) {
		return parseLong(str, defaultValue);
	}

	public static float parseFloat(String str, float defaultValue) {
		return TurnsUtils.getFloat(str, defaultValue);
	}

	public static float toFloat(String str, float defaultValue) {
		return parseFloat(str, defaultValue);
	}

	public static double parseDouble(String str, double defaultValue) {
		return TurnsUtils.getDouble(str, defaultValue);
	}

	public static double toDouble(String str, double defaultValue) {
		return parseDouble(str, defaultValue);
	}

	public static double stringToDouble(String str, double defaultValue) {
		return parseDouble(str, defaultValue);
	}

	public static double parseNumber(String str, double defaultValue) {
		return parseDouble(str, defaultValue);
	}

	/**
	 * Compares the number in str (0 when it can't be parsed) with value, like Integer.compare.
	 */
	public static int compare(String str, int value) {
		// Unparseable text counts as 0, so compare("abc", 0) is 0 and compare("5", 3) is 1. The
		// result is always -1, 0 or 1.
		return Integer.compare(parseInt(str, 0), value);
	}

	/**
	 * A null string becomes "", so the value can be sent or shown as is.
	 */
	public static String normalize(String str) {
		// An empty string also returns "", so the result is never null.
		return TextUtils.isEmpty(str) ? "" : str;
	}

	public static String format(String str) {
		return normalize(str);
	}
}
