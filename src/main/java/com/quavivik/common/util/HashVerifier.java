package com.quavivik.common.util;

import android.text.TextUtils;

import com.quavivik.common.util.HashUtils.HashDigester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * Verify the hash of data
 * 
 */
public abstract class HashVerifier {

	/** The size per buffer to read from the stream in one time */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Create a hash verifier. The digest algorithm is MD5.
	 * 
	 * @return
	 */
	public static HashVerifier create() {
		return new HexHashVerifier();
	}

	/**
	 * Check the hash from a stream.
	 * 
	 * @param hash
	 *            the hash in string
	 * @param in
	 *            the stream to read, the stream gets closed in this function
	 * @return if the hash is correct
	 */
	public boolean verifyStream(String hash, InputStream in) {
		// This early return leaves the stream open; every path past it closes the stream in the
		// finally block.
		if (TextUtils.isEmpty(hash) || in == null) {
			return false;
		}
		int readBytes = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		boolean ok = false;

		try {
			MessageDigest md = createMd5Digest();
			while ((readBytes = in.read(buffer)) != -1) {
				md.update(buffer, 0, readBytes);
			}
			String md5 = encode(md.digest()).toLowerCase();
			// The comparison ignores case because both sides are lowercased.
			ok = hash.toLowerCase().equals(md5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ok;
	}

	/**
	 * Check the hash of a file.
	 * 
	 * @param hash
	 *            the hash in string
	 * @param file
	 *            the file to be calculated
	 * @return if the hash is correct
	 */
	public boolean verifyFile(String hash, File file) {
		boolean ok = false;
		if (!TextUtils.isEmpty(hash) && file != null) {
			try {
				// The stream is handed to verifyStream, which closes it.
				InputStream in = new FileInputStream(file);
				ok = verifyStream(hash, in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ok;
	}

	/**
	 * Check the hash of a string.
	 * 
	 * @param hash
	 *            the hash in string
	 * @param str
	 *            the string to be calculated
	 * @return if the hash is correct
	 */
	public boolean verifyString(String hash, String str) {
		// Empty str gives false instead of being compared with the digest of no bytes; getBytes
		// uses the platform default charset.
		if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(str)) {
			return verifyBytes(hash, str.getBytes());
		}
		return false;
	}

	/**
	 * Check the hash of a byte array.
	 * 
	 * @param hash
	 *            the hash in string
	 * @param data
	 *            the bytes to be calculated
	 * @return if the hash is correct
	 */
	public boolean verifyBytes(String hash, byte[] data) {
		boolean ok = false;
		// Unlike verifyString, an empty array is hashed and compared.
		if (!TextUtils.isEmpty(hash) && data != null) {
			try {
				MessageDigest md = createMd5Digest();
				md.update(data);
				String md5 = encode(md.digest()).toLowerCase();
				ok = hash.toLowerCase().equals(md5);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return ok;
	}

	private MessageDigest createMd5Digest() throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5");
	}

	protected abstract String encode(byte[] data);

	private static class HexHashVerifier extends HashVerifier {

		@Override
		protected String encode(byte[] data) {
			return HashDigester.Encoder.encode(data);
		}
	}
}
