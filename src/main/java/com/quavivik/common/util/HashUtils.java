/*
 * Computes MD5 hex strings and does reversible AES text encryption. hash, Digest.hash and the MD5
 * in SecurityUtils all route to HashDigester.digest, which hashes UTF-8 bytes and renders them
 * through HexUtils. PasswordCipher encrypts and decrypts Base64 text with a key that it derives
 * itself.
 */
package com.quavivik.common.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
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
				// Checked exceptions are rethrown unchecked, so callers declare nothing.
				return Encoder.encode(md.digest(str.getBytes("UTF-8")));
			} catch (Exception e) {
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
	 * 可逆加密，用于在本地保存的密码
	 */
	public static class PasswordCipher {

		private static final String ALGORITHM = "AES";

		/**
		 * The key is the 16-byte MD5 of this class's full name, so AES-128. Renaming or moving
		 * HashUtils changes the key, and text encrypted earlier no longer decrypts.
		 */
		private static SecretKeySpec key() throws Exception {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return new SecretKeySpec(md.digest(HashUtils.class.getName().getBytes("UTF-8")), ALGORITHM);
		}

		public static String encrypt(String plain) throws Exception {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key());
			// NO_WRAP gives one line with no breaks, and decrypt must decode with the same flag. A
			// null plain throws.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		}

		public static String decrypt(String encrypted) throws Exception {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key());
			// Wrong input or a different key makes doFinal throw, and the exception reaches the
			// caller.
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		}
	}
}
