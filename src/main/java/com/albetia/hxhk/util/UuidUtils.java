/*
 * Returns a new random (version 4) UUID as its 36-character string.
 */
package com.albetia.hxhk.util;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
