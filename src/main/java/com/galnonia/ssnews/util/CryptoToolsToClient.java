/*
 * Computes an HMAC-SHA1 of a string with the shared KEY and returns the result as lowercase hex.
 */
package com.galnonia.ssnews.util;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 找回密码时的校验串：对 用户名+新密码摘要 用与服务器约定的密钥做HMAC-SHA1，结果为40位小写十六进制串。
 * 服务器用同一密钥对收到的 userName+userNewPassword 重新计算后比较。
 */
public class CryptoToolsToClient {
	/**
	 * 与服务器约定的密钥（占位值，发布时与服务器配置一致）
	 */
	public static String KEY = "KEY_PLACEHOLDER";

	public String encode(String str) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(KEY.getBytes(java.nio.charset.Charset.forName("UTF-8")), "HmacSHA1"));
		// Both key and input are encoded as UTF-8; the 20-byte MAC gives 40 hex characters.
		byte[] result = mac.doFinal(str.getBytes(java.nio.charset.Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : result) {
			// Masking makes the byte unsigned, so for example -1 prints as ff rather than a
			// sign-extended value.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
