/*
 * Turns a byte count into a short label in binary units, where 1 KB is 1024 bytes and 1 MB is 1024
 * KB.
 */
package com.quavivik.hsutils;

import java.text.DecimalFormat;

public class SizeUtils {

    public static final long GB_2_BYTE = 1024 * 1024 * 1024;
    public static final long MB_2_BYTE = 1024 * 1024;
    public static final long KB_2_BYTE = 1024;

    /**
     * <p>
     * 格式化文件大小
     * </p>
     *
     * @param size 文件大小，字节为单位
     * @return 文件大小字符串
     */
    public static String formatFileSize(long size) {
        String tmpSizeStr = null;
        // Megabytes keep up to two decimals, e.g. 1572864 gives "1.5MB". Kilobytes are truncated,
        // e.g. 1536 gives "1KB". Zero and negative sizes end as bytes, e.g. -2048 gives "-2048B".
        if (size / MB_2_BYTE > 0) {
            float tmpSize = size / (MB_2_BYTE * 1.0f);
            DecimalFormat df = new DecimalFormat("#.##");
            tmpSizeStr = df.format(tmpSize) + "MB";
        } else if (size / KB_2_BYTE > 0) {
            tmpSizeStr = size / KB_2_BYTE + "KB";
        } else {
            tmpSizeStr = size + "B";
        }
        return tmpSizeStr;
    }
}
