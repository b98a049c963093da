/*
 * Reads an InputStream to its end in 1024-byte chunks and decodes the bytes with the platform
 * default charset, returning null for a null stream.
 */
package com.albetia.hxhk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    //从流中获取字符串
    public static String readStream(InputStream is) throws IOException {
        if (null != is) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len = 0;
            byte[] bytes = new byte[1024];
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.flush();
            // The stream is closed after a full read, so callers cannot reuse it.
            is.close();
            byte[] data = os.toByteArray();
            return new String(data);
        } else {
            return null;
        }
    }
}
