/*
 * Encrypt turns UTF-8 text into cipher bytes and writes each byte as two upper-case hex digits;
 * Decrypt reads the digits back in pairs and reverses the cipher with the same key. No IV is used,
 * so equal inputs always give equal hex.
 */
package com.altatro.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the fixed 16-byte key shared with the server. Text is UTF-8; the
 * cipher text travels as upper-case hex.
 */
public class AES {
	private static final String KEY = "GxkAltatroKey016";

	public static String Encrypt(String src) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypted) {
			// The & 0xff keeps negative bytes in the 00..FF range, so -1 becomes FF; five bytes of
			// text pad to one 16-byte block, giving 32 hex digits.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String Decrypt(String src) throws Exception {
		// The halving ignores an odd trailing digit. A non-hex pair throws NumberFormatException,
		// and a wrong length or key makes doFinal throw.
		byte[] encrypted = new byte[src.length() / 2];
		for (int i = 0; i < encrypted.length; i++) {
			encrypted[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(encrypted), "UTF-8");
	}
}
