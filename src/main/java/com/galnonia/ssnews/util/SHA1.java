/*
 * Hashes bytes with SHA-1 and writes each digest byte as two uppercase hex digits, giving 40
 * characters.
 */
package com.galnonia.ssnews.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1摘要，密码以摘要的十六进制串（大写）保存、比较和上送
 */
public class SHA1 {
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
			'F' };

	/**
	 * 返回byteInput的SHA-1摘要，40位大写十六进制串
	 */
	public static String getDigestOfString(byte[] byteInput) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(byteInput);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// High nibble first; masking after the shift drops sign bits, so byte 0xAB gives A
				// then B.
				out[i * 2] = DIGITS[(digest[i] >> 4) & 0x0F];
				out[i * 2 + 1] = DIGITS[digest[i] & 0x0F];
			}
			return new String(out);
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
