package com.quavivik.news.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil {

    /** Reads the stream to its end (or to a read error: the bytes read until then) and closes it. */
    public static byte[] convertInputStream2Bytes(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int len; (len = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return out.toByteArray();
    }
}
