/*
 * Accepts a phone number only as 6 to 15 ASCII digits and nothing else, so a leading "+" fails,
 * and null or empty input is rejected before the regex runs.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * @description 通用校验
 */
public class CommonUtils {

	/**
	 * 手机号（不含国际区号，区号另选）：6-15位数字，国际电话号码最长15位
	 */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^\\d{6,15}$");

	/**
	 * 是否为手机号码
	 */
	public static boolean isPhoneNumber(String tel) {
		return !TextUtils.isEmpty(tel) && PHONE_NUMBER.matcher(tel).matches();
	}
}
