/*
 * Shows a login dialog that checks a typed user name and password, or takes the guest path, and
 * sends a combined login request. Both paths go through login, which adds version, follow-check
 * and category-check data before calling request. requestSuccessed reads the reply: on result 1105
 * or 1106 it closes the dialog, reloads the current user, refreshes the caller's screen and
 * restarts or stops the widget and push services. A static flag shared by all instances is set
 * when a dialog is created or prompted for and cleared on dismiss, so checkLogin opens at most one
 * prompt at a time.
 */
package com.galnonia.ssnews.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.desktopwidget.WidgetService;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.MoreChangeUserFragment;
import com.galnonia.ssnews.fragment.ResetOneFragment;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.CombineResponse;
import com.galnonia.ssnews.response.LoginResponse;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.androidpn.client.NotificationService;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements RequestInterface {

	/**
	 * Shared by every instance. It is true from the constructor or a checkLogin prompt until
	 * onDismiss clears it.
	 */
	private static final AtomicBoolean checkLogin = new AtomicBoolean(false);

	private TextView userName, password, forgetPassword, register, guest;
	private Button login;
	private UserInfo userInfo;

	private String nameStr, passStr;

	private MoreChangeUserFragment fragment;
	private MainActivity mActivity;

	/**
	 * Shows the response message only when the flag was false, then sets it in the same atomic
	 * step. A second call while a prompt or dialog is pending does nothing. The dialog opens only
	 * when the message's button is clicked.
	 */
	public static synchronized void checkLogin(
			final MainActivity activity, Response response) {

		if (checkLogin.compareAndSet(false, true)) {
			Util.showMsg(activity, response.getResultMsg(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.show(activity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
		}
	}

	public LoginDialog() {
		// Sets the flag only if it is still false, so a dialog built from a checkLogin prompt
		// leaves it true.
		checkLogin.compareAndSet(false, true);
	}
	
	public MainActivity getmActivity() {
		return mActivity;
	}

	public void setmActivity(MainActivity mActivity) {
		this.mActivity = mActivity;
	}

	public MoreChangeUserFragment getFragment() {
		return fragment;
	}

	public void setFragment(MoreChangeUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		userName = (TextView) view.findViewById(R.id.user_name);
		userName.setFocusable(true);
		password = (TextView) view.findViewById(R.id.password);
		forgetPassword = (TextView) view.findViewById(R.id.forget_password);

		login = (Button) view.findViewById(R.id.login);

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is not, so spaces in a password are kept.
				nameStr = userName.getText().toString().trim();
				passStr = password.getText().toString();
				if (nameStr == null || nameStr.length() == 0) {
					Util.showMsg(getActivity(),
							"用户名请输入6位以内的汉字或输入4-12位字母或数字！");
					return;
				}
				// Names that pass isNumeric or isAlpha must have 4 to 12 characters: length 3 is
				// rejected, length 12 passes. Other names are rejected at 6 or more characters
				// when isString accepts them.
				if (Util.isNumeric(nameStr) || Util.isAlpha(nameStr)) {
					if (nameStr.length() < 4 || nameStr.length() > 12) {
						Util.showMsg(getActivity(), "用户名请输入4-12位字母或数字！");
						return;
					}
				} else if (Util.isString(nameStr) && nameStr.length() >= 6) {
					Util.showMsg(getActivity(), "用户名请输入6位以内的汉字！");
					return;
				}

				if (password.length() == 0) {
					Util.showMsg(getActivity(), "密码不能为空");
					return;
				}
				RequestData requestData = new RequestData(
						1227,
						"SSN/webresources/login/userCombine", null);
				requestData.addNVP("userName", nameStr);
				requestData.addNVP("context", getActivity());
				// Only the SHA1 digest of the password bytes, in the platform default charset, is
				// sent.
				requestData.addNVP("userPassword",SHA1.getDigestOfString(passStr.getBytes()));
				requestData.addNVP("networkIp", Util.getLocalIpAddress());

				login(requestData);

			}
		});

		guest = (TextView) view.findViewById(R.id.guest);
		guest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A guest login sends no name or password, only the context and the fields that
				// login adds.
				RequestData requestData = new RequestData(
						1228,"SSN/webresources/login/guestCombine", null);
				requestData.addNVP("context", getActivity());
				login(requestData);
			}
		});

		register = (TextView) view.findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterDialog registerDialog = new RegisterDialog();
				// Passing the fragment on lets the register dialog refresh that screen instead of
				// the main tabs.
				if (fragment != null) {
					registerDialog.setFragment(fragment);
				}
				registerDialog.show(getActivity().getSupportFragmentManager(),
						"register");
				dismiss();
			}
		});

		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is not trimmed here, so a name of only spaces still opens the reset
				// screen.
				if (userName.getText() != null
						&& userName.getText().toString().length() >= 1) {
					final ResetOneFragment resetfragment = new ResetOneFragment();
					resetfragment.setParameter(userName.getText().toString());
					if (mActivity != null) {
						mActivity.getTabHost().pushFragment(resetfragment, true);
					}
					// The dialog is dismissed even when mActivity is null and no reset screen was
					// pushed.
					dismiss();
				} else {
					Util.showMsg(getActivity(), "请输入用户名");
				}
			}
		});

		// A userInfo given through setUserInfo before the view is built takes priority over the
		// stored current user. Either is prefilled only when its user type is 1.
		if (userInfo != null) {
			if (userInfo.getUserType() == 1 && userInfo.getUserName() != null) {
				userName.setText(userInfo.getUserName());
				// 当用户名修改的时候，清除密码
				userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Clears the password only when focus leaves the name field and the name
						// differs from the prefilled one.
						if (!hasFocus
								&& !userName.getText().toString()
										.equals(userInfo.getUserName())) {
							password.setText("");
						}
					}
				});
			}
		}
		else {
			final UserInfo curUserInfo = UserInfo
					.getCurUserInfo(getActivity());
			if (curUserInfo != null && curUserInfo.getUserType() == 1) {
				userName.setText(curUserInfo.getUserName());
				// 当用户名修改的时候，清除密码
				userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus
								&& !userName.getText().toString()
										.equals(curUserInfo.getUserName())) {
							password.setText("");
						}
					}
				});
			}
		}

		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only replies whose type matches the two login requests are handled. Others are ignored.
		if (request.getType() == 1227
				|| request.getType() == 1228) {

			CombineResponse combinResp = (CombineResponse) response;
			LoginResponse loginResp = combinResp.getLoginResponse();

			// Both result ids count as success, but only 1105 also shows the server message. Any
			// other id shows its message and leaves the dialog open.
			if (loginResp.getResultId() == 1105
					|| loginResp.getResultId() == 1106) {
				if (loginResp.getResultId() == 1105) {
					Util.showMsg(getActivity(), loginResp.getResultMsg());
				}
				dismiss();
				// The user is reloaded from stored data after the reply, not taken from the typed
				// name.
				userInfo = UserInfo.getCurUserInfo(getActivity());
				BaseFragment.setUserNames(userInfo.getUserName());
				// With a fragment set, only its user list is refreshed. Without one, the activity
				// must be a MainActivity, because the cast would fail otherwise.
				if (fragment != null) {

					fragment.refreshUserList(userInfo);
				} else {

					((MainActivity) getActivity()).initTab(-1);
				}
				// The widget service is started again only if it is already running, so it picks
				// up the new user.
				if (WidgetService.isServiceRunning(getActivity())) {
					Util.debug("登录成功，刷新小部件");
					Intent serviceIntent = new Intent(getActivity(),
							WidgetService.class);
					getActivity().startService(serviceIntent);
				}
				// Push starts only when ifPush allows it and the notification preference is on;
				// the preference counts as on when unset. The reStart extra is sent along with the
				// start intent.
				if (ReadableColumn.ifPush(getActivity())
						&& getActivity()
								.getSharedPreferences(
										"client_preferences", 0).getBoolean(
										"SETTINGS_NOTIFICATION_ENABLED",
										true)) {
					((MainActivity) getActivity()).getServiceManager()
							.startService();
					Intent notificationService = new Intent(getActivity(),
							NotificationService.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("reStart", true);
					notificationService.putExtras(bundle);
					getActivity().startService(notificationService);
				} else {
					Util.debug("关闭推送服务");
					if (NotificationService.isServiceRunning(getActivity())) {
						((MainActivity) getActivity()).getServiceManager()
								.stopService();
					}

				}
			} else {
				Util.showMsg(getActivity(), loginResp.getResultMsg());
			}
		}

	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clears the flag so a later checkLogin can prompt again.
		checkLogin.compareAndSet(true, false);
		Util.LOGIN_DIALOG = 0;
	}

	/**
	 * A JSONException stops the method before request is called, so nothing is sent and the user
	 * sees no message.
	 */
	public void login(RequestData requestData) {
		try {
			JSONObject checkVersion = new JSONObject();// 客户端版本信息
			checkVersion.put("os", 2);
			checkVersion.put("platformId", 2);
			checkVersion.put("terminalType", 1);
			checkVersion.put("osVersion", Util.paramValue.getSdk());
			checkVersion.put("appVersion", Util.paramValue.getVersionCode());
			checkVersion.put("channel", 1);
			requestData.addNVP("checkVersion", checkVersion);

			JSONObject checkNewFollowed = new JSONObject();// 询问上次刷新点
			// Both follow-check times are always sent empty.
			checkNewFollowed.put("categoryColumnLastCheckTime", "");
			checkNewFollowed.put("stockLastCheckTime", "");

			requestData.addNVP("checkNewFollowed", checkNewFollowed);

			// 询问是否有新增加的正文栏目
			JSONObject checkAllCategoryColumn = new JSONObject();
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					Util.appContext, 2);

			// Uses the cached category check date when there is one; an empty string is sent when
			// the cache or its date is missing.
			if (categoryCache != null && categoryCache.getCheckDate() != null) {
				checkAllCategoryColumn.put(
						"lastCheckTime",
						categoryCache.getCheckDate() == null ? ""
								: categoryCache.getCheckDate());
			} else {
				checkAllCategoryColumn.put("lastCheckTime", "");

			}
			requestData.addNVP("checkAllCategoryColumn", checkAllCategoryColumn);

			request(requestData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
