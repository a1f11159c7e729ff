package com.galnonia.ssnews.alipay;

/**
 * Stands in for the Base64 helper of the Alipay secure-pay demo code (kept in this package).
 * Real Base64 (RFC 2045 alphabet, no line breaks), done by android.util.Base64; note pictures
 * travel to and from the server in it.
 */
public final class Base64 {

	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}
		return android.util.Base64.encodeToString(binaryData, android.util.Base64.NO_WRAP);
	}

	/**
	 * Answers null when the text is not Base64.
	 */
	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
