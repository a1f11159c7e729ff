package com.galnonia.ssnews.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Stands in for the partner settings and order helpers of the Alipay secure-pay demo code
 * (kept in this package). No partner, seller or key is configured here, so checkInfo() fails
 * and the pay flow stops with the app's "missing partner or seller" message. A deployment (or
 * a test) sets the fields before paying.
 */
public class Constant {

	/** Partner id (empty: not configured). */
	public static String PARTNER = "";

	/** Seller account (empty: not configured). */
	public static String SELLER = "";

	/** The partner's RSA private key, PKCS#8, Base64 (empty: not configured). */
	public static String RSA_PRIVATE = "";

	/** The pay service's RSA public key, X.509, Base64 (empty: not configured). */
	public static String RSA_ALIPAY_PUBLIC = "";

	/** Where the pay service reports the payment to the app's server (empty: not configured). */
	public static String NOTIFY_URL = "";

	public static boolean checkInfo() {
		return PARTNER != null && PARTNER.length() > 0
				&& SELLER != null && SELLER.length() > 0;
	}

	/**
	 * The order text that is signed and sent: key="value" pairs joined by '&'.
	 */
	public static String getOrderInfo(String orderId, String subject, double totalFee) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(orderId).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(subject).append("\"");
		sb.append("&total_fee=\"").append(String.format("%.2f", totalFee)).append("\"");
		sb.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
		return sb.toString();
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Signs the content with the partner's RSA key (SHA1withRSA), Base64. Answers null when no
	 * key is configured or the key is unusable.
	 */
	public static String sign(String signType, String content) {
		if (RSA_PRIVATE == null || RSA_PRIVATE.length() == 0) {
			return null;
		}
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
