/*
 * Reads this app's versionName from the PackageManager and returns an empty string when the lookup
 * throws or the name is null, so callers can concatenate the result without checks.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * @description 应用信息
 */
public class AppInfoUtils {

	/**
	 * 获取应用的版本名称（versionName），获取失败时为 ""。
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
