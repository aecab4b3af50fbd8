/*
 * Hashes a string with MD5 and returns the digest as a lowercase hexadecimal string. The string is
 * encoded with the platform default charset, and a null input gives null.
 */
package com.quavivik.hsutils;

import java.security.MessageDigest;

/**
 *<p>Md5计算
 * 提供MD5方式的hash计算 
 * </p>
 */
public class Md5Utils {
    
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Hash String
     */
	public static String md5(String str){
        if (str == null)
        {
            return null;
        }
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update (str.getBytes());
            return new String(toHexChars(digest.digest()));
        } 
        catch (Exception e) 
        {
            throw new RuntimeException(e);
        }
	}
	
    protected static char[] toHexChars(byte[] b)
    {
        // Writes two characters per byte: the high nibble first, then the low one. The mask drops
        // the sign extension, so a byte of -1 becomes "ff".
        char[] r = new char[b.length << 1];
        int i = 0;

        int k = b.length;
        for (int m = 0; m < k; m++)
        {
            int v = b[m];
            r[(i++)] = HEX_DIGITS[((v & 0xF0) >>> 4)];
            r[(i++)] = HEX_DIGITS[(v & 0xF)];
        }
        return r;
    }
}
