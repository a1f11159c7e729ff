package com.galnonia.ssnews.android.simple.base;

/**
 * Conversions between numbers, strings and bytes for the binary records and packets. Numbers are
 * little-endian, as Req.getInt and TStream read them; strings default to GBK.
 */
public class BytesClass {

	public static int BytesToInt(byte[] b, int nBegin)
	{
		// Little-endian: bytes 01 02 00 00 give 0x0201 = 513. The & 0xFF stops a negative byte
		// from spreading its sign bits.
		return (b[nBegin] & 0xFF) | ((b[nBegin + 1] & 0xFF) << 8)
				| ((b[nBegin + 2] & 0xFF) << 16) | ((b[nBegin + 3] & 0xFF) << 24);
	}

	public static short BytesToShort(byte[] b, int nBegin)
	{
		// The cast keeps the sign: FF FF gives -1.
		return (short) ((b[nBegin] & 0xFF) | ((b[nBegin + 1] & 0xFF) << 8));
	}

	public static byte[] IntToBytes(int n)
	{
		// Each cast keeps the low 8 bits: 513 gives {01, 02, 00, 00}.
		return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
	}

	public static byte[] ShortToBytes(short n)
	{
		return new byte[] { (byte) n, (byte) (n >> 8) };
	}

	public static String BytesToString(byte[] b, int nBegin, int nLen)
	{
		return BytesToString(b, nBegin, nLen, "GBK");
	}

	/**
	 * Returns null when the range lies outside b or the charset is unknown. Trailing '\0'
	 * padding is kept; the callers cut it.
	 */
	public static String BytesToString(byte[] b, int nBegin, int nLen, String charsetName)
	{
		try {
			return new String(b, nBegin, nLen, charsetName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * RC4 of the first nLen bytes of pData with the key's GBK bytes; the same call decrypts.
	 * RC4 needs a key of at least one byte, so an empty or null key leaves the bytes as they
	 * are (the push packets are sent with the empty key, and their answers are read as plain
	 * text).
	 */
	public static byte[] RC4(byte[] pData, int nLen, String sKey)
	{
		byte[] out = new byte[nLen];
		// Works on a copy, so pData is left unchanged. An nLen beyond pData throws.
		System.arraycopy(pData, 0, out, 0, nLen);
		byte[] key = null;
		try {
			key = (sKey == null) ? null : sKey.getBytes("GBK");
		} catch (Exception e) {
		}
		if (key == null || key.length == 0)
			return out;

		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		// Key scheduling: the key bytes repeat to cover all 256 steps.
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		for (int k = 0, i = 0, j = 0; k < nLen; k++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[k] ^= (byte) s[(s[i] + s[j]) & 0xFF];
		}
		return out;
	}
}
