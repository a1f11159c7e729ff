/*
 * Base class for the app's fragments, hosted only by MainActivity. On each view creation it
 * rebinds the activity's shared title bar, bottom bar and quick menu, and puts one shared
 * user-name label into the title bar. It keeps the view it built and returns it again on later
 * view creations. Network work runs through Request tasks started by request(); doRequest does the
 * fetch with DataRequest, and requestFinished sends each result to a callback, the subclass, a
 * login dialog or a message by its result id. Requests are kept in a list so onDestroy can cancel
 * the ones still running.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.QuickMenuItem;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.QuickContent;
import com.galnonia.ssnews.view.QuickMenuView;
import com.galnonia.ssnews.view.TitleBarView;

import java.util.ArrayList;
import java.util.Vector;

public abstract class BaseFragment extends Fragment implements RequestInterface, QuickContent.OnQuickMenuClickListener {
	protected MainActivity mActivity;
	protected int requestType;
	protected View mView;
	protected TitleBarView mTitleBar;
	protected QuickMenuView mQuickMenu;

	protected int mBottomType = 0;
	/**
	 * Every request started by request() is added here and never removed, so onDestroy can find
	 * the ones still running.
	 */
	private Vector<Request> mRequests = new Vector<Request>();

	/**
	 * Stays true until the first onDestroyView; getFirst lets callers tell a first view creation
	 * from a later one.
	 */
	protected boolean mFirst = true;
	private Object[] mOldParams = null;
	
	/**
	 * Static, so one label is shared by every fragment; setUserName, setUserNames and onResume all
	 * write to it.
	 */
	private static TextView userView = null;
	  
	public void setUserName(String userName) {
		if(userView != null) {
			userView.setText(userName);
		}
	}
	
	public static void setUserNames(String userName) {
		if(userView != null) {
			userView.setText(userName);
		}
	}
	
	/**
	 * Clearing the shared label makes the next initLeftTitleUser inflate a new one.
	 */
	public static void destroyUserName() {
		userView = null;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; a host that is not a MainActivity throws ClassCastException
		// here.
		mActivity = (MainActivity) getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Final, so subclasses supply their content only through createView. initMenu runs first and
	 * already sets mTitleBar. The user label is added only when the left title holds no children.
	 */
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		initMenu();
		if (mTitleBar == null) {
			mTitleBar = mActivity.getTitleBar();
		}
		if(mTitleBar.getLeftTitle().getChildCount() == 0){
			initLeftTitleUser();
		}
		
		// The view is built once per instance, with refresh false, and is reused until onDestroy
		// clears mView.
		if (mView == null) {
			mView = createView(inflater, container, savedInstanceState, false);
		}
		return mView;
	}
	
	@Override
	public void onResume() {
		// Updates the shared label when the current user's name has changed while this fragment
		// was away.
		if(userView != null && UserInfo.getCurUserInfo(getActivity())!=null) {
			if(!userView.getText().equals(UserInfo.getCurUserInfo(getActivity()).getUserName())){
				userView.setText(UserInfo.getCurUserInfo(getActivity()).getUserName());
			}
		}
		Util.debug("=========mBottomType="+mBottomType);
		super.onResume();
	}

	@Override
	public void onPause() {
		// hideKeyWord can throw when the fragment pauses after its activity; the exception is only
		// logged so pausing goes on.
		try {
			mActivity.hideKeyWord();
		} catch (Exception e) {
			Util.debug("fragment 在Activity后暂停");
		}
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// The kept view is detached from its old parent so onCreateView can return it again,
		// because Android will not add a view that still has a parent.
		if(mView != null){
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		if(mQuickMenu != null){
			mQuickMenu.closeMenu();
		}
		mFirst = false;
		super.onDestroyView();
	}
	
	public boolean getFirst(){
		return mFirst;
	}

	public abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState ,boolean refresh);

	public void initQuickMenu() {
		// Menu positions 0 to 4 follow this order, and onQuickMenuItemClick switches on the same
		// positions.
		mQuickMenu.initMenu(new QuickMenuItem[] {
				new QuickMenuItem(R.string.info, R.drawable.quick_home),
				new QuickMenuItem(R.string.add_note, R.drawable.quick_add_note),
				new QuickMenuItem(R.string.add_concern,
						R.drawable.quick_add),
				new QuickMenuItem(R.string.search, R.drawable.quick_search),
				new QuickMenuItem(R.string.shop_city, R.drawable.quick_shop_city)

		});
		mQuickMenu.setOnQuickMenuClickListener(this);
		mQuickMenu.modifyMenu(2, R.string.add_concern,R.drawable.quick_add, false);
	}
	
	/**
	 * Given to the quick menu for position 2. It routes the menu's requests through request() with
	 * the callback as the second parameter, so requestFinished calls that callback instead of
	 * requestSuccessed.
	 */
	private OnNetRequest onNetRequest = new OnNetRequest() {
		@Override
		public void OnRequest(OnRequestSuccess onRequestSuccess,
				RequestData data) {
			request(data, onRequestSuccess);
		}
	};

	@Override
	public void onQuickMenuItemClick(View v, int position) {
		switch (position) {
		case 0:
			if(mActivity.getTabHost().getCurrentFragment() instanceof InfoFragment){
				InfoFragment infoFragment = (InfoFragment) (mActivity.getTabHost().getCurrentFragment());
				infoFragment.setOnClickCategory(0,0);
				// The concatenation passes the string "-100".
				infoFragment.setHotView(-100+"");
				mActivity.getTabHost().popToRootFragment();
			}else{
				mActivity.getTabHost().popToRootFragment();
				mActivity.getTabHost().setCurrentTabByTag(R.id.info);
			}
			break;
		case 1:
			// The note is prefilled according to the current fragment's type. For InfoFragment and
			// ConcernFragment it is prefilled only when both the parameter and the info list are
			// non-empty; otherwise an empty note is pushed.
			NoteAddFragment add = new NoteAddFragment();
			if(this instanceof InfoDetailFragment ){
				InfoDetailFragment fragment = (InfoDetailFragment) this;
					ArrayList<Info> infos = new ArrayList<Info>();
					infos.add(fragment.getInfo());
					add.setInfo("", infos);
			}else if(this instanceof QuotationDetailFragment){
				QuotationDetailFragment fragment = (QuotationDetailFragment) this;
				add.setBitmap( fragment.getBitmap());
				add.setSecu(fragment.getSecu());
			}else if(this instanceof F10Fragment){
				F10Fragment fragment = (F10Fragment) this;
				add.setBitmap( fragment.getBitmap());
				add.setSecu(fragment.getCurSecu());
			}else if(this instanceof InfoFragment){
				InfoFragment fragment = (InfoFragment) this;
				if(fragment.getParameter()!=null&& fragment.getParameter().length()>0){
				ArrayList<Info> infos = new ArrayList<Info>();
				infos = fragment.getDateInfoList();
					if(infos!=null&&infos.size()!=0) {
						add.setInfo(fragment.getParameter(), infos);
					}
				}
			}else if(this instanceof ConcernFragment){
				ConcernFragment fragment = (ConcernFragment) this;
				if(fragment.getParameter()!=null&& fragment.getParameter().length()>0){
				ArrayList<Info> infos = new ArrayList<Info>();
				infos = fragment.getDateInfoList();
					if(infos!=null&&infos.size()!=0) {
						add.setInfo(fragment.getParameter(), infos);
					}
				}
			}
			mActivity.getTabHost().pushFragment(add, true);
			break;
		case 2:
			mQuickMenu.twoClick(onNetRequest);
			break;
		case 3:
			mActivity.getTabHost().setCurrentTabByTag(R.id.search);
			break;
		case 4:
			mActivity.getTabHost().setCurrentTabByTag(R.id.shop_city);
			break;
		}
	}

	public void initLeftTitleUser(){
		// A label still attached to a parent cannot be reused, so it is dropped and a new one is
		// inflated for this title bar.
		if(userView != null && userView.getParent() != null) {
			userView = null;
		}
		if(userView == null) {
			userView = (TextView) LayoutInflater.from(mTitleBar.getLeftTitle().getContext()).inflate(
					R.layout.title_button, mTitleBar.getLeftTitle(), false);
			userView.setText(UserInfo.getCurUserInfo(mActivity).getUserName());
			userView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user type of 0 gets a prompt that opens the login dialog; any other type
					// opens the account info page.
					if(UserInfo.getCurUserInfo(mActivity).getUserType() == 0){
						Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LoginDialog loginDialog = new LoginDialog();
								loginDialog.setmActivity(mActivity);
								loginDialog.show(mActivity.getSupportFragmentManager(), "login");
								dialog.dismiss();
							}
						});
					}else{
						mActivity.getTabHost().pushFragment(new MoreAccountInfoFragment(), true);
					}
				}
			});
		}
		mTitleBar.getLeftTitle().setView(userView);
	}
	
	/**
	 * Runs on every onCreateView. It shows this fragment's bottom bar type, refetches the shared
	 * title bar and quick menu, clears the left title and rebuilds the menu.
	 */
	public void initMenu() {
		mActivity.showBottom(mBottomType);
		mTitleBar = mActivity.getTitleBar();
		mQuickMenu = mActivity.getQuickMenu();
		mTitleBar.getLeftTitle().setView(null);
		initQuickMenu();
	}

	public void startBottomQuotation(Secu secu) {
		mActivity.startQuotation(secu);
	}

	@Override
	public void onDestroy() {
		for (Request obj : mRequests) {
			// Only tasks whose status is RUNNING are cancelled, and cancel(false) does not
			// interrupt a thread that is already working.
			if (obj.getStatus() == AsyncTask.Status.RUNNING) {
				obj.cancel(false);
			}
		}
		mView = null;
		super.onDestroy();
		System.gc();
	}

	/**
	 * Does nothing while Util.networkAvailable is false. params[0] must be a RequestData; an
	 * optional params[1] of type OnRequestSuccess receives the result, as in request(data,
	 * callback).
	 */
	public void request(Object... params) {
		if(Util.networkAvailable){
			RequestData data = (RequestData) params[0];
			Request request = new Request(this, data.getType());
			mRequests.add(request);
			request.execute(params);
		}
	}

	@Override
	public Response doRequest(Request request, Object... params) {
		RequestData d = (RequestData) params[0];
		// requests of type 1414 are delayed before being sent
		if (request.getType() == 1414) {
			try {
				// The sleep blocks whatever thread calls doRequest. If it is interrupted, the
				// stack trace is printed and the request is still sent.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return new DataRequest(getActivity()).request(d);
	}

	@Override
	public void requestStart(Request request) {
		((MainActivity)getActivity()).waitLoad(request);
	}

	@Override
	public void requestCancel(Request request) {

	}

	@Override
	public void requestFinished(Request request, Response result) {
		((MainActivity)getActivity()).notifyLoad();
		// && binds tighter than ||, so this accepts ids 0 to 4999 and also 5501. For example, 5501
		// is handled here, 5000 falls to the message branch and 5102 to the login branch.
		if (result.getResultId() < 5000 && result.getResultId() >= 0 || result.getResultId() == 5501) {
			if(mOldParams != null){
				request((Object[])mOldParams);
			}
			if(request.getParams().length > 1 && request.getParams()[1] instanceof OnRequestSuccess){
				((OnRequestSuccess)request.getParams()[1]).OnSuccess(request, result);
			}else {
				requestSuccessed(request, result);
			}
		} else if(result.getResultId() >= 5100 && result.getResultId() <= 5103) {
			// The dialog opens only while the counter is 0, and the increment stops later ids in
			// this range from opening another one.
			if(Util.LOGIN_DIALOG == 0) {
				Util.LOGIN_DIALOG ++;
				LoginDialog loginDialog = new LoginDialog();
				loginDialog.setmActivity(mActivity);
				loginDialog.show(getActivity().getSupportFragmentManager(), "login");
			}
		} else {
			Util.showMsg(getActivity(), result.getResultMsg());
		}
	}

	/**
	 * Receives successful results of requests made without an OnRequestSuccess callback.
	 */
	public abstract void requestSuccessed(Request request, Response result);
	
	/**
	 * The default does nothing, and subclasses may override it.
	 */
	public void requestFailed(Request request,Response result){
		
	}
}
