package com.galnonia.ssnews.alipay;

import android.content.Context;

/**
 * Stands in for the MobileSecurePayHelper of the Alipay secure-pay demo code (kept in this
 * package), which checks that the secure pay service is installed. Here the service is the
 * built-in stand-in MobileSecurePayer, so it is always present.
 */
public class MobileSecurePayHelper {

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * Unlike the demo helper, this never offers to install the service.
	 */
	public boolean detectMobile_sp() {
		return true;
	}

}
