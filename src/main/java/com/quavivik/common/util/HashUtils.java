/*
 * Gives an MD5 hex digest of a string and reversible AES/GCM encryption for strings stored on the
 * device. hash, HashDigester.digest and Digest.hash all reach the same UTF-8 MD5 digest, which
 * HexUtils renders as hex. PasswordCipher creates a 256-bit key on first use and keeps it
 * Base64-encoded in a private preferences file. encrypt and decrypt share one layout: a 12-byte IV
 * followed by the ciphertext and its 128-bit tag, all Base64-encoded without line breaks.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 散列与本地加密的辅助类
 */
public class HashUtils {

	/**
	 * 字符串的 MD5 散列，32 位小写十六进制
	 */
	public static String hash(String str) {
		return HashDigester.digest(str);
	}

	public static class HashDigester {

		/**
		 * UTF-8 字节的 MD5，32 位小写十六进制；null 返回 null
		 */
		public static String digest(String str) {
			if (str == null) {
				return null;
			}
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				return Encoder.encode(md.digest(str.getBytes("UTF-8")));
			} catch (Exception e) {
				// Checked failures, such as a missing algorithm or charset, become unchecked, so
				// callers need no try block.
				throw new RuntimeException(e);
			}
		}

		public static class Encoder {
			public static String encode(byte[] data) {
				return HexUtils.encode(data);
			}
		}
	}

	public static class Digest {
		public static String hash(String str) {
			return HashDigester.digest(str);
		}
	}

	/**
	 * 可逆加密，用于在本地保存的密码：AES/GCM，密钥为本机首次使用时随机生成并存于应用私有的 SharedPreferences，
	 * 每次加密用新的随机 12 字节 IV，IV 放在密文之前
	 */
	public static class PasswordCipher {

		private static final String ALGORITHM = "AES";
		private static final int IV_LENGTH = 12;

		/**
		 * synchronized so that two concurrent first calls cannot each generate and store a
		 * different key; commit writes synchronously, so the key is saved before any ciphertext
		 * made with it is returned.
		 */
		private static synchronized SecretKeySpec key(Context context) throws Exception {
			SharedPreferences prefs = context.getSharedPreferences("password_cipher", Context.MODE_PRIVATE);
			String saved = prefs.getString("key", null);
			if (saved == null) {
				KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
				generator.init(256);
				saved = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
				prefs.edit().putString("key", saved).commit();
			}
			return new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), ALGORITHM);
		}

		public static String encrypt(Context context, String plain) throws Exception {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
			byte[] data = plain.getBytes("UTF-8");
			// The IV is copied into an array of the full size, and doFinal then writes the
			// ciphertext and tag from offset 12. Example: 5 plaintext bytes give getOutputSize 21
			// (5 + 16 tag), 33 bytes in all, and 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipher.getOutputSize(data.length));
			cipher.doFinal(data, 0, data.length, out, IV_LENGTH);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		}

		public static String decrypt(Context context, String encrypted) throws Exception {
			byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The IV is read back from the first 12 bytes; doFinal throws if the tag does not
			// verify, as happens with a different key or altered data.
			cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
		}
	}
}
