package com.meizu.gamesdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for Meizu's MD5 helper: the lower-case hex MD5 of the text, computed.
 */
public class MD5Utils {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
