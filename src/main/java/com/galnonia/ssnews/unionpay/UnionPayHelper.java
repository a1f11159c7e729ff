/*
 * Starts a UnionPay payment for a transaction number and, when the start call returns one of the
 * two plugin codes, asks the user whether to install the UnionPay plugin. The Activity passed to
 * the constructor is used both to start payment and to build and host the dialog.
 */
package com.galnonia.ssnews.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galnonia.ssnews.util.Util;
import com.unionpay.UPPayAssistEx;

/**
 * The assist class of UnionPay
 */

public class UnionPayHelper {
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;

	private Activity mActivity;
	private String mMode = "00";

	public UnionPayHelper(Activity act) {
		mActivity = act;
	}

	public void UnionPay(String tn) {
		// Any return value other than the two plugin codes ends the method with no further action.
		int retCode = UPPayAssistEx.startPay(mActivity, null, null, tn, mMode);
		if (retCode == PLUGIN_NEED_UPGRADE || retCode == PLUGIN_NOT_INSTALLED) {
			Util.debug(" plugin not found or need upgrade!!!");

			// Alert user, notice to use built-in install plugin
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			/*
			 * update manually
			 */
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The negative button is the one that starts the install, while the positive
					// button only closes the dialog.
					UPPayAssistEx.installUPPayPlugin(mActivity);

					dialog.dismiss();
				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
}
