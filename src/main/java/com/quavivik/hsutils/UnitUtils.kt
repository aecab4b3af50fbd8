/*
 * Turns a byte count into short size text by picking the largest unit it reaches and passing the
 * scaled value to formatNumber with 1 as its second argument.
 */
package com.quavivik.hsutils

object UnitUtils {
    /**
     * 将单位转换，原始单位为byte，动态适应，KB,M,G
     */
    fun formatFileSize(sizeByte: Long): String {
        //大于1个G，那么转为G
        if (sizeByte >= (1024 * 1024 * 1024)) {
            return formatNumber(sizeByte * 1.0f / (1024 * 1024 * 1024), 1) + "G"
        } else if (sizeByte >= (1024 * 1024)) {
            return formatNumber(sizeByte * 1.0f / (1024 * 1024), 1) + "M"
        } else if (sizeByte >= 1024) {
            // Example: 1536 bytes scales to 1.5f before formatNumber, then KB is appended.
            return formatNumber(sizeByte * 1.0f / 1024, 1) + "KB"
        } else {
            // Below 1024 the size is still given in KB.
            return formatNumber(sizeByte * 1.0f / 1024, 1) + "KB"
        }
    }
}
