/*
 * IOException subtype carrying a message that describes a decoding problem.
 */
package com.albetia.hhbaseutils.codec;

import java.io.IOException;

/*
 * 解码异常
 * 
 */
public class DecodeException extends IOException {

	public DecodeException(String s) {
		super(s);
	}
}
