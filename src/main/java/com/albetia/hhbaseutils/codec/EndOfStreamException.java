package com.albetia.hhbaseutils.codec;

import java.io.IOException;

/**
 * 流结束异常
 * 
 */
public class EndOfStreamException extends IOException {

}
