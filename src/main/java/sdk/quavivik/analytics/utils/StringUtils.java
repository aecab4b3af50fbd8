/*
 * Static helpers for blank checks, stack-trace text and hex encoding.
 */
package sdk.quavivik.analytics.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 统计SDK的字符串工具
 */
public class StringUtils {

    /**
     * True for null and for text that trims to nothing, such as three spaces.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getStackStr(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Formatter treats a negative byte as unsigned, giving two lowercase digits per byte,
            // so {10, -1} becomes 0aff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
