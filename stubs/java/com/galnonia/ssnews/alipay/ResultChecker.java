package com.galnonia.ssnews.alipay;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stands in for the ResultChecker of the Alipay secure-pay demo code (kept in this package),
 * which checks the pay service's signature on a pay result
 * ("resultStatus={..};memo={..};result={..&sign_type=\"RSA\"&sign=\"..\"}"). A signed result is
 * checked with Constant.RSA_ALIPAY_PUBLIC (no key configured: the check fails). A result that
 * carries no signature is answered RESULT_INVALID_PARAM.
 */
public class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;

	public static final int RESULT_CHECK_SIGN_FAILED = 1;

	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	public int checkSign() {
		try {
			int start = mContent.indexOf("result={");
			int end = mContent.lastIndexOf("}");
			if (start < 0 || end < start + "result={".length()) {
				return RESULT_INVALID_PARAM;
			}
			String result = mContent.substring(start + "result={".length(), end);
			int iSignContentEnd = result.indexOf("&sign_type=");
			int iSign = result.indexOf("&sign=\"");
			if (iSignContentEnd < 0 || iSign < 0) {
				return RESULT_INVALID_PARAM;
			}
			String signContent = result.substring(0, iSignContentEnd);
			String signType = result.substring(iSignContentEnd + "&sign_type=".length(), iSign)
					.replace("\"", "");
			String sign = result.substring(iSign + "&sign=\"".length());
			sign = sign.substring(0, sign.indexOf("\""));
			if (!signType.equalsIgnoreCase("RSA")) {
				return RESULT_INVALID_PARAM;
			}
			return verify(signContent, sign) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_INVALID_PARAM;
		}
	}

	private static boolean verify(String content, String sign) {
		String publicKey = Constant.RSA_ALIPAY_PUBLIC;
		if (publicKey == null || publicKey.length() == 0) {
			return false;
		}
		try {
			byte[] signature = Base64.decode(sign);
			byte[] encodedKey = Base64.decode(publicKey);
			if (signature == null || encodedKey == null) {
				return false;
			}
			PublicKey pubKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(encodedKey));
			java.security.Signature signer = java.security.Signature.getInstance("SHA1WithRSA");
			signer.initVerify(pubKey);
			signer.update(content.getBytes("UTF-8"));
			return signer.verify(signature);
		} catch (Exception e) {
			return false;
		}
	}

}
