/*
 * Converts a byte count to a size label using 1024-based thresholds.
 */
package com.quavivik.hsutils

/**
 * 常用单位转换的辅助类
 */
object UnitUtils {
    /**
     * 按照要求进行文件大小
     */
    fun formatFileSize(sizeByte: Long): String {
        // Largest unit is tried first; e.g. 1536 bytes skips G and M and passes 1.5 to
        // formatNumber with suffix KB.
        if (sizeByte >= 1024 * 1024 * 1024) {
            return formatNumber(sizeByte * 1.0f / (1024 * 1024 * 1024), 1) + "G"
        }
        if (sizeByte >= 1024 * 1024) {
            return formatNumber(sizeByte * 1.0f / (1024 * 1024), 1) + "M"
        }
        if (sizeByte >= 1024) {
            return formatNumber(sizeByte * 1.0f / 1024, 1) + "KB"
        }
        return formatNumber(sizeByte * 1.0f, 1) + "B"
    }
}
