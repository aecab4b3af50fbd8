/*
 * Static string helpers for the push SDK. They cover a JSON-style array built from a SparseArray,
 * file extension and MIME type lookup by name, hexadecimal encoding and decoding of bytes and
 * strings, and a user agent string built from the device's Build fields. The methods share no
 * state beyond two constants.
 */
package com.quavivik.pushsdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

public class PushTextUtils {
    private final static String USER_AGENT_FORMAT = "Android %s (HJApp class)";

    private final static String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Null input gives []. Otherwise each value is looked up by key i from 0 to size minus one,
     * wrapped in double quotes and joined with commas. For example, "a" at key 0 and "b" at key 1
     * give ["a","b"].
     */
    public static String sparseArrayToJson(SparseArray<String> sparseArray)
    {
        String result;

        if (sparseArray == null) {
            result = "[]";
        } else {
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("[");
            int length = sparseArray.size();
            for (int i = 0; i < length; ++i) {
                if (i != 0) {
                    jsonBuilder.append(",");
                }
                jsonBuilder.append("\"").append(sparseArray.get(i)).append("\"");
            }
            jsonBuilder.append("]");
            result = jsonBuilder.toString();
        }

        return result;
    }

    /**
     * Returns the text from the last dot to the end, dot included, so song.mp3 gives .mp3. With no
     * dot, lastIndexOf gives -1, substring throws and null is returned; a null or empty name also
     * gives null.
     */
    public static String getFileExtension(String filename)
    {
        String result = null;

        if (!TextUtils.isEmpty(filename)) {
            try {
                result = filename.substring(filename.lastIndexOf("."), filename.length());
            } catch (IndexOutOfBoundsException obe) {
                obe.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isDotFile(String filename)
    {
        if (filename.startsWith(".")) {

        }

        return false;
    }

    /**
     * Compares the extension, dot included, against three known types; an empty name or any other
     * extension gives text/plain.
     */
    public static String getMimeType(String filename)
    {
        String result;

        if (TextUtils.isEmpty(filename)) {
            result = "text/plain";
        } else {
            String extension = filename.substring(filename.lastIndexOf("."), filename.length());
            if (".jpg".equals(extension)) {
                result = "image/jpg";
            } else if (".mp3".equals(extension)) {
                result = "audio/mp3";
            } else if (".png".equals(extension)) {
                result = "image/png";
            } else {
                result = "text/plain";
            }
        }

        return result;
    }

    /**
     * Encodes with the platform default charset, so hexToString reverses it exactly only under the
     * same charset.
     */
    public static String stringToHex(String source)
    {
        return bytesToHex(source.getBytes());
    }

    public static String hexToString(String hex)
    {
        return new String(hexToBytes(hex));
    }

    /**
     * Reads two characters per byte, so an odd trailing character is ignored. Integer.valueOf
     * accepts either case and byteValue wraps values above 127: FF parses to 255 and is stored as
     * -1.
     */
    public static byte[] hexToBytes(String hex)
    {
        int length = hex.length() / 2;
        byte[] result = new byte[length];

        for (int i=0; i<length; ++i) {
            String value = hex.substring(i * 2, i*2 + 2);
            result[i] = Integer.valueOf(value, 16).byteValue();
        }

        return result;
    }

    public static String bytesToHex(byte[] source)
    {
        String result;

        if (source == null) {
            result = "";
        } else {
            StringBuffer stringBuffer = new StringBuffer(source.length * 2);
            for (int i=0; i<source.length; ++i) {
                appendHexByte(stringBuffer, source[i]);
            }

            result = stringBuffer.toString();
        }

        return result;
    }

    /**
     * Shifting and then masking with 0x0f keeps a negative byte's sign bits out of the index. For
     * example, -1 gives index 15 twice and is written as FF.
     */
    private static void appendHexByte(StringBuffer stringBuffer, byte b)
    {
        stringBuffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f))
            .append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /**
     * Joins the release (or 1.0 when empty), the model on REL builds only, and the build id. For
     * example, release 9, codename REL, model X and id Y give Android 9; X Build/Y followed by the
     * fixed suffix in USER_AGENT_FORMAT.
     */
    public static String getUserAgent()
    {
        String result = null;

        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            buffer.append("1.0");
        }
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;

            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        result = String.format(USER_AGENT_FORMAT, buffer);

        return result;
    }
}
