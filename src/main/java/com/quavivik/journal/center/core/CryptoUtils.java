/*
 * Provides MD5 hex digests of text and reversible AES encryption of strings to and from Base64,
 * all in UTF-8. The AES key is the MD5 digest of a fixed string, so every call and every process
 * uses the same key. Because of that, text encrypted earlier can be decrypted later. Both cipher
 * methods return null instead of throwing, both for null input and for any failure.
 */
package com.quavivik.journal.center.core;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地日志内容的加密存储, 以及视图路径的 md5
 */
public final class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtils() {
    }

    public static final class Md5Utils {

        private Md5Utils() {
        }

        public static String md5(String text) {
            // An MD5 digest is always 16 bytes, so the result is always 32 lowercase hex
            // characters.
            byte[] digest = digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps a leading zero and prints a negative byte as its unsigned value. For
                // example, -1 gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }

        static byte[] digest(byte[] data) {
            try {
                return MessageDigest.getInstance("MD5").digest(data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * AES of the stored log content, under a key of this library; Base64 text in the database.
     */
    public static final class AesCipher {

        /**
         * The 16 digest bytes make this an AES-128 key.
         */
        private static final SecretKeySpec KEY = new SecretKeySpec(
                Md5Utils.digest("com.quavivik.journal.center".getBytes(UTF8)), "AES");

        private AesCipher() {
        }

        public static String encrypt(String text) {
            if (text == null) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, KEY);
                // NO_WRAP keeps the Base64 output on one line, and decrypt decodes it with the
                // same flag.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Null for text that is not such a cipher text.
         */
        public static String decrypt(String text) {
            if (text == null) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, KEY);
                return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
