/*
 * AES helpers in which the first string argument is never the data: its bytes only seed a SHA1PRNG
 * generator that derives a 128-bit key. encryptAes encrypts the bytes of the second argument and
 * returns hex text, and decryptAes reverses this by hex-decoding its second argument and
 * decrypting with the key rebuilt from the same seed.
 */
package com.quavivik.pushsdk.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	public static String encryptAes(String au8Value, String au8Key)
			throws Exception {
		byte[] value = au8Value.getBytes();
		byte[] key = au8Key.getBytes();
		byte[] result = aesEncrypt(generateAesKey(value), key);
		String value2Return = PushTextUtils.bytesToHex(result);
		return value2Return;
	}

	public static String decryptAes(String au8Value, String au8Key)
			throws Exception {
		byte[] value = au8Value.getBytes();
		byte[] result = aesDecrypt(generateAesKey(value),
				PushTextUtils.hexToBytes(au8Key));
		return new String(result);
	}

	private static byte[] generateAesKey(byte[] a8Key) throws Exception {
		KeyGenerator l_Keygen = KeyGenerator.getInstance("AES");
		SecureRandom l_Random = SecureRandom
				.getInstance("SHA1PRNG", "Crypto");
		// Seeding before the generator has produced anything makes its output follow the seed, so
		// the same seed bytes give the same key and decryption can rebuild the encryption key.
		l_Random.setSeed(a8Key);
		l_Keygen.init(128, l_Random);

		return l_Keygen.generateKey().getEncoded();
	}

	private static byte[] aesEncrypt(byte[] a8Key, byte[] a8ClearData)
			throws Exception {
		SecretKeySpec l_RawKey = new SecretKeySpec(a8Key, "AES");
		// create cipher
		Cipher l_AesCipher = Cipher.getInstance("AES");
		// Both helpers request plain "AES", so the provider's default mode and padding apply to
		// each; these must stay identical for decryption to succeed.
		l_AesCipher.init(Cipher.ENCRYPT_MODE, l_RawKey);

		return l_AesCipher.doFinal(a8ClearData);
	}

	private static byte[] aesDecrypt(byte[] a8Key, byte[] a8EncryptedData)
			throws Exception {
		SecretKeySpec key = new SecretKeySpec(a8Key, "AES");
		// create cipher
		Cipher l_AesCipher = Cipher.getInstance("AES");
		l_AesCipher.init(Cipher.DECRYPT_MODE, key);

		return l_AesCipher.doFinal(a8EncryptedData);
	}
}
