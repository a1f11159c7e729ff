/*
 * Runs a registration form. It loads a captcha image from the server on a worker thread and checks
 * the user name with the server when the name field loses focus. The register button validates the
 * form locally, then submits the name, hashed password and captcha code. Responses come back
 * through requestSuccessed and requestFailed, chosen by request type. A successful registration
 * closes this dialog and opens a LoginDialog prefilled with the new user name. A failed
 * registration reloads the captcha and clears the code field.
 */
package com.galnonia.ssnews.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.fragment.MoreChangeUserFragment;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegisterDialog extends BaseDialog {
	// ui
	private Button register;
	private EditText userName;
	private TextView password;
	private TextView repedPassword;
	// 验证码
	private TextView verificationCode;
	private ImageView randomCode;

	/**
	 * Passed on to the LoginDialog that is opened after a successful registration, when it is not
	 * null.
	 */
	private MoreChangeUserFragment fragment;
	/**
	 * Set when register is tapped, and read later in requestSuccessed to prefill the login
	 * dialog's user name.
	 */
	private String nameStr, passStr;

	public MoreChangeUserFragment getFragment() {
		return fragment;
	}
 
	public void setFragment(MoreChangeUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.register, container, false);
		register = (Button) view.findViewById(R.id.register);
		userName = (EditText) view.findViewById(R.id.user_name);
		userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// The check is sent each time the field loses focus, with whatever text it holds
				// at that moment.
				if (!hasFocus) {
					RequestData requestData = new RequestData(1202, "SSN/webresources/check/userName", null);
					requestData.addNVP("userName", userName.getText()
							.toString());

					request(requestData);
				}
			}
		});
		password = (TextView) view.findViewById(R.id.password);
		repedPassword = (TextView) view.findViewById(R.id.repet_password);
		verificationCode = (TextView) view
				.findViewById(R.id.verification_code);
		randomCode = (ImageView) view.findViewById(R.id.random_code);
		randomCode.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestRandomCode();
			}
		});
		register.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameStr = userName.getText().toString().trim();
				passStr = password.getText().toString();
				String repedPass = repedPassword.getText().toString();
				String verCodeStr = verificationCode.getText().toString();
				if (nameStr == null || nameStr.length() == 0) {
					Util.showMsg(getActivity(), "用户名请输入6位以内的汉字或输入4-12位字母或数字！");
					return;
				} else if (Util.isNumeric(nameStr) || Util.isAlpha(nameStr)) {
					if (nameStr.length() < 4 || nameStr.length() > 12) {
						Util.showMsg(getActivity(), "用户名请输入4-12位字母或数字！");
						return;
					}
				} else if (Util.isString(nameStr) && nameStr.length() >= 6) {
					Util.showMsg(getActivity(), "用户名请输入6位以内的汉字！");
					return;
				}

				// The password must be accepted by Util.isAlphanumeric but by neither Util.isAlpha
				// nor Util.isNumeric, and must then be 6 to 12 characters long. For example, a
				// mixed 13-character password passes the first check and fails the length check.
				if (!Util.isAlphanumeric(passStr)
						|| (Util.isAlphanumeric(passStr) && Util
								.isAlpha(passStr))
						|| (Util.isAlphanumeric(passStr) && Util
								.isNumeric(passStr))) {
					Util.showMsg(getActivity(), "密码必须输入字母和数字，长度应为6-12位！");
					return;
				} else {
					if (passStr.length() < 6 || passStr.length() > 12) {
						Util.showMsg(getActivity(), "密码必须输入字母和数字，长度应为6-12位！");
						return;
					}
				}

				if (!passStr.equals(repedPass)) {
					Util.showMsg(getActivity(), "密码和重复密码不一致，请重新输入");
					return;
				}
				if (verCodeStr.length() == 0) {
					Util.showMsg(getActivity(), "验证码不能为空！");
					return;
				}
				// 参数：用户名，密码，验证码
				RequestData requestData = new RequestData(1203, "SSN/webresources/registration/user", null);
				requestData.addNVP("userName", nameStr);
				requestData.addNVP("userPassword",
						SHA1.getDigestOfString(passStr.getBytes()));
				requestData.addNVP("randomCode", verCodeStr);
				requestData.addNVP("agentId", 1);
				request(requestData);
			}
		});

		// Loads the first captcha as soon as the view is built, and tapping the image loads a new
		// one.
		requestRandomCode();
		return view;
	}

	/**
	 * Created with the dialog so that the worker thread in requestRandomCode can hand the decoded
	 * bitmap back through it instead of setting the ImageView itself.
	 */
	private final Handler mHandler = new Handler();

	public void requestRandomCode() {

		new Thread() {

			@Override
			public void run() {

				RequestData requestData = new RequestData(1219, "SSN/Vcode", null);

				DataRequest request = new DataRequest(getActivity());

				InputStream is = request.requestStream(requestData);

				// A null stream leaves the previous image in place.
				if (is != null) {
					try {
						byte[] temp = read(is);
						final Bitmap bitmap = BitmapFactory
								.decodeByteArray(temp, 0, temp.length);
						mHandler.post(new Runnable() {

							@Override
							public void run() {

								randomCode.setImageBitmap(bitmap);
							}
						});
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Result id 1104 is the only outcome treated as success for a 1203 request. Any other id
		// shows the server message, or a fallback text when that message is null, and fetches a
		// fresh captcha with the code field cleared.
		if (request.getType() == 1203) {
			if (response.getResultId() == 1104) {

				Util.showMsg(getActivity(), "注册成功，去登录噢！",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								RegisterDialog.this.dismiss();
								LoginDialog loginDialog = new LoginDialog();
								UserInfo user = new UserInfo();
								user.setUserName(nameStr);
								user.setUserType(1);
								if (fragment != null)
									loginDialog.setFragment(fragment);
								loginDialog.setUserInfo(user);
								loginDialog.setCancelable(false);
								loginDialog.show(getActivity()
										.getSupportFragmentManager(), "login");

								dialog.dismiss();
							}
						});

			} else {
				Util.showMsg(getActivity(), response.getResultMsg() == null ? "未请求成功" :response.getResultMsg());
				requestRandomCode();
				this.verificationCode.setText("");
			}
		} else if (request.getType() == 1202) {

			// For the name check, any result other than 1102 is shown to the user as the server's
			// message.
			if (response.getResultId() != 1102){
				Util.showMsg(getActivity(), response.getResultMsg());
			}
		}
	}

	@Override
	public void requestFailed(Request request, Response response) {

		// Only registration failures are handled here, and failures of other request types do not
		// reach the base class.
		if (request.getType() == 1203) {
			requestRandomCode();
			this.verificationCode.setText("");
			super.requestFailed(request, response);
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so 2500 bytes arrive as 1024,
	 * 1024 and 452. It then closes the input stream before returning the collected bytes.
	 */
	public static byte[] read(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		inStream.close();
		return data;
	}

}
