/*
 * Builds a password prompt whose confirm button checks the typed text against the current user's
 * stored password. On a match it resumes an action on the fragment held in a static field. Callers
 * set that fragment with setFragment before the prompt is confirmed. Only MyOrderFragment and
 * MoreBindingMobileFragment are acted on, and any other type gets no action after a correct
 * password. Cancel only dismisses.
 */
package com.galnonia.ssnews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.MoreBindingMobileFragment;
import com.galnonia.ssnews.fragment.MyOrderFragment;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;

/**
 * 多用来输入密码或确认密码窗口
 *
 */
public class PassDialog extends Dialog {

	/**
	 * Static, so it is shared by every PassDialog and keeps the last fragment passed to
	 * setFragment until it is replaced.
	 */
	static BaseFragment fragment;

	public static BaseFragment getFragment() {	
		return fragment;
	}

	public static void setFragment(BaseFragment fragment) {	
		PassDialog.fragment = fragment;
	}

	public PassDialog(Context context, int theme) {
		super(context, theme);
	}

	public PassDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Button positive;
		private Button negative;
		Context context;
		EditText pass;


		/**
		 * Constructor using a context for this builder and the {@link Dialog} it
		 * creates.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Create the custom dialog
		 */
		public PassDialog create() {
			// Each call inflates a fresh layout and a new dialog, and rebinds the builder's button
			// and field references to that layout.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PassDialog dialog = new PassDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.pass_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView tv = (TextView)layout.findViewById(R.id.title);
			tv.setText("输入密码");
			// set the confirm button
			positive = (Button) layout
					.findViewById(R.id.positiveButton);
			positive.setText("确定");

			pass = (EditText) layout
					.findViewById(R.id.message);

			positive.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View order) {
							// The dialog is dismissed first, so both the match path and the
							// mismatch path run after it has closed.
							dialog.dismiss();
							String passStr = pass.getText().toString();
							UserInfo user = UserInfo.getCurUserInfo(context);
							// The typed text is hashed with SHA1.getDigestOfString over its bytes
							// in the platform default charset and compared as a string with the
							// password stored in UserInfo. The stored value must therefore be in
							// the same digest format.
							if(SHA1.getDigestOfString(passStr.getBytes()).equals(user.getPassword()))
							{
								if(fragment instanceof MyOrderFragment)
								((MyOrderFragment)fragment).payByGalnonia();
								else if(fragment instanceof MoreBindingMobileFragment) {
									((MoreBindingMobileFragment)fragment).request();
								}
							}else {
								Util.showMsg(context, "您输入的密码不正确！");
							}
						}
					});

		

			// set the cancel button
			negative = (Button) layout
					.findViewById(R.id.negativeButton);
			negative.setText("取消");
		
				negative
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
			
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
