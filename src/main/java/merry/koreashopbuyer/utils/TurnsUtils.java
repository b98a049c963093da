/*
 * Parses numbers from strings and returns the given default on any failure, including null, empty
 * or malformed text.
 */
package merry.koreashopbuyer.utils;

public final class TurnsUtils {

	public static int getInt(String str,int defaultValue){
		int value = 0;
		try {
			// Example: "3.5" or "12x" throw NumberFormatException, so getInt("12x", 0) returns 0.
			value = Integer.parseInt(str);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
	
	public static float getFloat(String str,float defaultValue){
		float value = 0f;
		try {
			value = Float.parseFloat(str);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
	
	public static double getDouble(String str,double defaultValue){
		double value = 0d;
		try {
			value = Double.parseDouble(str);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
	
}
