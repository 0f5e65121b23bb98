package com.altatro.util;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of the UTF-8 bytes of a text (the password digest sent to the server).
 */
public class MD5 {
	public static String digest(String src) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
