/*
 * Lets the user edit a message of at most 140 characters and post it to Sina or Tencent Weibo,
 * using the account passed to init. Submit checks the length and the network flag, then doShare
 * packs the channel, account and text into a type-0 RequestData. The doRequest override handles
 * that type: it calls the matching SDK and turns the reply into a Response whose result id
 * requestSuccessed reads (100 success, 101 authorization failure, anything else shows the
 * message). On 101 the user can rebind the account through AuthorizationFragment. A TextWatcher
 * trims input over the limit and keeps the remaining-count label and the clear button in step.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.weibo.AuthorizationFragment;
import com.galnonia.ssnews.weibo.WeiBoInfo;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.net.AccessToken;
import com.weibo.net.Oauth2AccessTokenHeader;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class InfoShareFragment extends BaseFragment {
	/**
	 * Limit used by the TextWatcher trimming and by the remaining-count label; the submit check
	 * compares against the same value written as the literal 140.
	 */
	private static final int MAX_COUNT = 140;
	private EditText sendContent;
	private Button submitBtn;
	private Button cancleBtn;
	private TextView inputCount;
	private View inputClear;
	private int channel;	//渠道 1为新浪  2为腾讯
	private WeiBoInfo curWeiBo;
	private String msg;
	
	/**
	 * Must be called before createView, which puts msg into the editor. channel picks the SDK
	 * branch in doRequest and in the rebind path, and curWeiBo supplies the token, uid, open key
	 * and expiry.
	 */
	public void init(String msg, int channel, WeiBoInfo curWeiBo) {
		this.msg = msg;
		this.channel = channel;
		this.curWeiBo = curWeiBo;
	}

	/* (non-Javadoc)
	 * @see com.galnonia.ssnews.fragment.BaseFragment#initMenu()
	 */
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle("资讯分享");
		mTitleBar.getLeftTitle()
				.setView(R.layout.title_button)
				.setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(null);
	
	}

	/* (non-Javadoc)
	 * @see com.galnonia.ssnews.fragment.BaseFragment#createView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle, boolean)
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.info_share, container, false);
		
		submitBtn = (Button)view.findViewById(R.id.submit);
		cancleBtn = (Button)view.findViewById(R.id.cancle);

		sendContent = (EditText)view.findViewById(R.id.send_content);
		// The text is set before the watcher is attached, so a preset message is not trimmed here;
		// only the submit check holds it back until the next edit.
		sendContent.setText(msg);
		sendContent.addTextChangedListener(mTextWatcher);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty text, then over 140 characters, then the network
				// flag; doShare runs only when all three pass.
				if (sendContent.getText().length()==0) {
					Util.showMsg(getActivity(), "请输入分享内容！");
				}else if(sendContent.getText().length()>140){
					Util.showMsg(getActivity(), "输入内容已超过140字！");
				} else {
					if(Util.networkAvailable){
						doShare();
					} else {
						Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
					}
				}
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Only the confirming button of this dialog leaves the screen; cancelling keeps
				// the draft.
				Util.showMsgWithCancel(mActivity, "确定取消分享？",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mActivity.getTabHost().popFragment(true);
					}
				});
			}
		});
		
		inputCount = (TextView)view.findViewById(R.id.input_count);
		inputClear = view.findViewById(R.id.input_clear);
		inputClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setText("") also fires the watcher, which calls setLeftCount, so the label and
				// the clear button end in the same state either way.
				sendContent.setText("");
				inputCount.setText("您还可以输入140个字");
				inputClear.setVisibility(View.GONE);
			}
		});
		
		if(sendContent.getText().toString().length()==0){
			inputClear.setVisibility(View.GONE);
		}
		
		setLeftCount();
		return view;
	}
	
	@Override
	public void requestSuccessed(Request request, Response response) {
		// These ids are the ones doRequest assigns, not codes from the Weibo services.
		if(response.getResultId() == 100) {			//发送成功
			Util.showMsg(getActivity(), response.getResultMsg());
			mActivity.getTabHost().popFragment(true);
		} else if(response.getResultId() == 101) {	//认证过期
			Util.showMsgWithCancel(getActivity(), "认证失败,请重新绑定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Rebinds the same service; any channel value other than 1 is sent to the
					// Tencent flow.
					if(channel==1){
						doBinding(1);
					}else{
						doBinding(2);
					}
				}
			});
		} else {
			Util.showMsg(getActivity(), response.getResultMsg());
		}
	}
	
	/**
	 * 执行分享请求
	 */
	public void doShare() {
		// Type 0 is the value doRequest checks to handle the share itself instead of passing it to
		// the base class.
		RequestData requestData = new RequestData(0, null, null);
		requestData.addNVP("channel", channel);
		requestData.addNVP("WeiBoInfo", curWeiBo);
		requestData.addNVP("msg", sendContent.getText().toString());
		request(requestData);
	}
	
	/* (non-Javadoc)
	 * @see com.galnonia.ssnews.fragment.BaseFragment#doRequest(com.galnonia.ssnews.net.Request, java.lang.Object[])
	 */
	@Override
	public Response doRequest(Request request, Object... objs) {
		// objs[0] must be the RequestData built in doShare; the values are read back under the
		// same keys that doShare added.
		RequestData requestData = ((RequestData) objs[0]);
		Response response = null;
		if (requestData.getType() == 0) {
			int channel = (Integer) requestData.getNVP("channel");
			WeiBoInfo curWeiBo = (WeiBoInfo)requestData.getNVP("WeiBoInfo");
			String massage = (String) requestData.getNVP("msg");
			
			// If the channel is neither 1 nor 2, these defaults (id 0, empty message) are
			// returned, and requestSuccessed shows the empty message.
			String message = "";
			int resultId = 0;

			if(channel==2){	//腾讯微博
				// Tencent branch: builds OAuth 2 credentials from the stored account, posts
				// through TAPI.add and reads the "ret" field of the JSON reply.
				OAuthV2 oAuth = new OAuthV2();
				oAuth.setAccessToken(curWeiBo.getAccessToken());
				oAuth.setOauthVersion("2.a");
				oAuth.setOpenid(curWeiBo.getUid());
				oAuth.setOpenkey(curWeiBo.getOpen_key());
				oAuth.setClientId("YOUR_TENCENT_CLIENT_ID");
				oAuth.setClientSecret("YOUR_TENCENT_CLIENT_SECRET");
				oAuth.setExpiresIn(curWeiBo.getExpires_in());
				TAPI api = new TAPI("2.a");
				// Preset so that the generic catch below, which sets only resultId 103, still
				// returns readable text.
				message = "分享失败！";
				try {
					String data = api.add(oAuth, "json", massage, "");
					JSONObject json = new JSONObject(data);
					Util.debug("weibo=="+json.toString());
					int resultCode = json.getInt("ret");
					Util.debug("weibo ret =========="+resultCode);
					if (resultCode==0) {// 成功
						resultId = 100;
						message = "分享成功！";
					} else if(resultCode==3){
						resultId = 101;
						message = "认证失败！";
					} else{
						message = json.getString("msg");
					}
				} catch (ConnectTimeoutException e) {
					resultId = 102;
					message = "网络连接超时！";
					e.printStackTrace();
				} catch (Exception e) {
					resultId = 103;
				}
			} else if(channel==1){	//新浪微博
				// Sina branch: the shared Weibo singleton is reconfigured with this account's
				// token on every call, then the status is POSTed to statuses/update.json.
				Weibo sinaWeibo = Weibo.getInstance();
				AccessToken token = new AccessToken(curWeiBo.getAccessToken(), "YOUR_SINA_APP_SECRET");
				token.setExpiresIn(curWeiBo.getExpires_in());
				sinaWeibo.setAccessToken(token);
				sinaWeibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
				sinaWeibo.setRedirectUrl("http://www.sina.com.cn");
				try {
					Utility.setAuthorization(new Oauth2AccessTokenHeader());
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("status", massage);
					String newSinaUrl = Weibo.SERVER +"statuses/update.json";
					String data = sinaWeibo.request(getActivity(), newSinaUrl, bundle, "POST", sinaWeibo.getAccessToken());
					JSONObject json = new JSONObject(data);
					Util.debug("weibo=="+json.toString());
					// Success is recognised only by a non-empty "id" in the reply. getString
					// throws when the key is missing; that is caught here, so resultCode stays
					// null and the error_code branch runs.
					String resultCode = null;
					try{
						resultCode = json.getString("id");
						Util.debug("weibo id =========="+resultCode);
					}catch(Exception e){
						e.printStackTrace();
					}
					if (resultCode!=null&&resultCode.length()>0) {// 成功
						resultId = 100;
						message = "分享成功！";
					} else{
						int num = json.getInt("error_code");
						// Error codes 21301 to 21500 count as authorization failures, so 21327
						// gives id 101 while 20019 gives 102 with the server's "error" text.
						if(num>=21301&&num<=21500){
							resultId = 101;
							message = "认证失败！";
						}else{
							message = json.getString("error");
							resultId = 102;
						}
					}
				} catch (Exception e) {
					// A WeiboException status code in the same range is also mapped to 101. Other
					// exception types keep the defaults set above.
					if(e instanceof WeiboException){
						int num = ((WeiboException)e).getStatusCode();
						if(num>=21301&&num<=21500){
							resultId = 101;
							message = "认证失败！";
						}else{
							resultId = 103;
							message = "分享失败！";
						}
					}
					e.printStackTrace();
				}
			}

			// The response is always marked as a result; the outcome travels only in resultId and
			// the message.
			response = new Response(0);
			response.setResult(true);
			response.setResultId(resultId);
			response.setResultMsg(message);
		} else {
			response = super.doRequest(request, objs);
		}
		return response;
	}
	
	private void setLeftCount(){
		// With 30 characters entered, c is 110, the label reads 110, and the clear button is
		// shown; c equals MAX_COUNT only when the editor is empty.
		int c = MAX_COUNT - sendContent.getText().toString().length();
		if(c==MAX_COUNT){
			inputClear.setVisibility(View.GONE);
		}else{
			inputClear.setVisibility(View.VISIBLE);
		}
		inputCount.setText("您还可以输入" + c + "个字");
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
	 
		// The watcher detaches itself before deleting and calling setText, so its own edits do not
		// re-enter afterTextChanged; it re-attaches afterwards.
		public void afterTextChanged(Editable s) {
			editStart = sendContent.getSelectionStart();
			editEnd = sendContent.getSelectionEnd();
			sendContent.removeTextChangedListener(mTextWatcher);
			// Deletes the character just before the cursor until the limit is met. For example,
			// pasting 5 characters at the end of 138 gives 143, and three passes remove characters
			// 143, 142 and 141, leaving the cursor at 140.
			while (s.toString().length() > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			sendContent.setText(s);
			// setText moves the cursor, so it is put back at the adjusted position.
			sendContent.setSelection(editStart);
			sendContent.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	 
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	 
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	/**
	 * 微博授权
	 */
	public void doBinding(int channel) {
		// The first constructor argument is the channel; values other than 1 and 2 push nothing.
		if (channel == 2) {
			AuthorizationFragment weiboFragment = new AuthorizationFragment(
					2, 1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		} else if (channel == 1) {
			AuthorizationFragment weiboFragment = new AuthorizationFragment(
					1, 1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		}
	}
}
