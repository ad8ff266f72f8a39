/*
 * Inflates a gzip byte array into a new array through a 2048-byte buffer, logging failures instead
 * of throwing them.
 */
package com.welbeno.android.common.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import com.welbeno.android.common.log.ComicLogger;

public class GZipEncodeUtil {

    public static byte[] decompress(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[2048];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                baos.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On a malformed or truncated stream the error is only logged, so the caller gets
            // whatever bytes were inflated before it, possibly an empty array.
            ComicLogger.error("GZipEncodeUtil", e.getMessage());
        } finally {
            try {
                if (ungzip != null) {
                    ungzip.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

}
