/*
 * Creates random UUID strings for use as unique identifiers.
 */
package com.albetia.hxhk.utils;

import java.util.UUID;

public class HHCommonUtils {

	/**
	 * 创建 guid
	 * @return
	 */
	public static String createGuid(){
		return UUID.randomUUID().toString();
	}

}
