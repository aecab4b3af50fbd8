/*
 * Streams a file through MessageDigest in 8 KB chunks and formats the digest as fixed-width hex.
 */
package com.quavivik.doraemon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of downloaded packages, as 32 lower-case hex digits, to compare with the check response's hash.
 */
public final class Md5Util {

    public static String md5File(File file) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
        } finally {
            // Closes the file even when a read fails.
            in.close();
        }
        // BigInteger(1, ...) keeps the value positive, and %032x pads leading zeros. Without the
        // padding, a digest starting with 0x0f would print 31 chars and never match.
        return String.format("%032x", new BigInteger(1, md.digest()));
    }

    private Md5Util() {
    }
}
