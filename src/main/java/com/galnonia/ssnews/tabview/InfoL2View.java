/*
 * Shows one news column in two modes switched by a radio group: a list of the column's
 * second-level categories (flipper child 0) and a news list for one day (flipper child 1).
 * Requests for the day list go out through the OnNetRequest set by setOnNetRequest, and results
 * come back through OnSuccess or OnFailed. Each result fills the day list, wires its drop gestures
 * to fetch the next or previous day, and passes the list and a comma-joined parameter string to
 * the InfoFragment or ConcernFragment on MainActivity's current tab. mDate is shared state: the
 * date picker sets it, drop gestures shift it by a day, and a server-returned news date overwrites
 * it. initCategory must run before any request, because the request code, both callbacks and the
 * grouping all read mCategory.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.InfoL2DateCache;
import com.galnonia.ssnews.cache.MyInfoL2DateCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.ShoppingPartFragment;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listview.Bounce2ListView;
import com.galnonia.ssnews.listview.InfoL2DateListView;
import com.galnonia.ssnews.listview.InfoL2ListView;
import com.galnonia.ssnews.net.Refresh;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBuyItemNewView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.su.wheelview.DatePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 按照日期显示的列表视图，由中间的滑动，点击单选显示切换列表或日期
 * 
 * */
public class InfoL2View extends LinearLayout implements CategoryView, Refresh{
	private Category mCategory;	//这个View显示的栏目分类.
	private Button date;
	private ImageView image;
	private RadioGroup radioGroup;
	private ImageLoader imageLoader = ImageLoader.getInstance();//图片下载
	private DisplayImageOptions options;
	private ViewFlipper flipper;
	/**
	 * Stays null until setOnNetRequest, and while it is null request does nothing, so the radio
	 * listener and the date picker cannot send anything before a sender is attached.
	 */
	private OnNetRequest mOnNetRequest;
	/**
	 * Read again from the settings each time a list is filled, so a changed font setting takes
	 * effect on the next load.
	 */
	private String defaultFont;
	
	/**
	 * Purchase prompt, hidden after inflation; initCategory shows it only for columns the reader
	 * cannot read.
	 */
	private InfoBuyItemNewView infoBuyItemNewView;
	
	/**
	 * Set by startRefresh and cleared on the next OnSuccess or OnFailed, so only a user-started refresh shows
	 * the success or failure toast.
	 */
	private Boolean refresh=false;
	//当前取数据的方式
	private final int NOW=0;
	/**
	 * The four fetch modes map to the backOrForword parameter: NOW sends 0, DOWN sends -1,
	 * DROPDOWN sends 1 after moving mDate one day later, and DROPUP sends -1 after moving mDate
	 * one day earlier.
	 */
	private final int DOWN=1;
	private final int DROPDOWN=2;
	private final int DROPUP=3;
	//查询的日期
	private String mDate;
	
	public InfoL2View(Context context) {
		this(context,null);
	}
	
	/**
	 * mDate starts as today in Util.sdfS format, so the first request and the date button both use
	 * the current day.
	 */
	public InfoL2View(Context context, AttributeSet attrs) {
		super(context, attrs);
		//初始化mdata为当前日期
		mDate=Util.sdfS.format(new Date());
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		// This cancels only this view's pending logo load, so other views that use the shared ImageLoader are unaffected.
		imageLoader.cancelDisplayTask(image);
		super.finalize();
	}

	/**
	 * Views are looked up here rather than in the constructor because the children exist only
	 * after inflation, so the listeners below must also be attached here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		flipper = (ViewFlipper)findViewById(R.id.flipper);
		date = (Button)findViewById(R.id.date);
		image = (ImageView)findViewById(R.id.image);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		infoBuyItemNewView=(InfoBuyItemNewView) findViewById(R.id.info_buy_item_new);
		
		infoBuyItemNewView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user type of 0 gets a login prompt instead of the shop. Any other type opens a
				// ShoppingPartFragment for the category's package id, which needs initCategory to
				// have set mCategory.
				if(UserInfo.getCurUserInfo(getContext()).getUserType()==0)
				{
					Util.showMsgWithCancel(getContext(), "请以用户身份登录购买", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginDialog loginDialog=new LoginDialog();
							loginDialog.setmActivity((MainActivity)getContext());
							loginDialog.show(((MainActivity)getContext()).getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
				}
				else{
					ShoppingPartFragment shoppingPartFragment= new ShoppingPartFragment();
					shoppingPartFragment.setPacketId(mCategory.getPackageId());
					((MainActivity)getContext()).getTabHost().pushFragment(shoppingPartFragment, true);
				}
			}
		});
		// Hidden by default; initCategory decides whether it shows once the column is known.
		infoBuyItemNewView.setVisibility(View.GONE);
		//radioGorup 点击事件实现
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing the time tab shows the day list and the date button, then calls
				// request(1), which is the DOWN mode. While mOnNetRequest is still null that call
				// returns without doing anything.
				if(checkedId==R.id.time){
					flipper.setDisplayedChild(1);
					date.setVisibility(View.VISIBLE);
					
					
					((MainActivity)getContext()).showBottom(1);
					
					request(1);
				}else if(checkedId==R.id.list){
					// Choosing the list tab reloads child 0 with the column's second-level
					// categories each time, so it needs mCategory to be set.
					flipper.setDisplayedChild(0);
					date.setVisibility(View.GONE);
					View view = flipper.getChildAt(0);
					if(view instanceof InfoL2ListView){
						((InfoL2ListView)view).init(mCategory.getL2List());
					}

					((MainActivity)getContext()).showBottom(0);
				}
			}
		});
		
		//date button显示当前的日期
		date.setText(mDate);
		date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts on the current mDate. Any dismissal copies the picker's date
				// back into mDate and requests that exact day with NOW. The button stays selected
				// while the dialog is open.
				DatePickerDialog dateDialog = new DatePickerDialog.Builder(getContext()).create().init(mDate);	
				date.setSelected(true);
				//设置监听
				dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mDate=dateDialog.getDate();//获得时间
						date.setText(mDate);
						if(mOnNetRequest!=null){
							request(NOW);
						}
						date.setSelected(false);
					}
				});
				dateDialog.show();
			}
		});
	}

	//提供网络请求的方法，根据当前显示的View（哪个ListView显示）,选择id来进行请求
	public void request(int type) {
		// Only the day list (child 1) is fetched here. With the list tab showing, or with no
		// sender attached, the call is ignored.
		if(mOnNetRequest!=null){
			if(flipper.getDisplayedChild()==1){ //如果是其中的第二部分，最新信息列表
				// Offline, the cache is read instead of the network. A cache miss shows an
				// error message and stops the list's refresh state.
				if(!Util.networkAvailable)//无网络情况 取缓存信息
				{
					// Both caches are keyed by column id and date joined with an underscore, so
					// column 7 on day D is "7_D". Columns with ifcharge 1 read the separate cache
					// returned by CacheUtil.getMyCache. OnFailed uses the same lookup.
					InfoL2Response infoL2Response = null;
					if(mCategory.getIfcharge()==1){//收费栏目
						MyInfoL2DateCache myInfoL2DateCache = (MyInfoL2DateCache) CacheUtil.getMyCache(getContext(), 18);
						if(myInfoL2DateCache!=null&&myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate)!=null){
							infoL2Response=myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate);
						}
					}
					else{
						InfoL2DateCache myInfoL2DateCache = (InfoL2DateCache) CacheUtil.getCache(getContext(), 10);
						if(myInfoL2DateCache!=null&&myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate)!=null){
							infoL2Response=myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate);
						}
					}
					
					if(infoL2Response!=null){
						View view = flipper.getChildAt(1);
						if(view instanceof InfoL2DateListView){ //显示取的缓存信息
							ArrayList<Info> infos = getDateInfoList(infoL2Response);
							final String webAccessUrl = infoL2Response.getWebAccessUrl();
							InfoL2DateListView infoL2DateListView = (InfoL2DateListView)view;
							
							infoL2DateListView.initInfos(infos,mCategory);
							// The gesture listeners are set again every time the list is filled,
							// so each drop asks for the day next to whatever mDate holds at that
							// moment.
							infoL2DateListView.setOnDropDownListener(new Bounce2ListView.OnDropDownListener() {
								@Override
								public void OnDropDown() {
									request(DROPDOWN);
								}
							});
							infoL2DateListView.setOnDropUpListener(new InfoL2DateListView.OnDropUpListener() {
								@Override
								public void OnDropUp() {
									request(DROPUP);
								}
							});
							//设置字体
							defaultFont=SettingCache.getByKey(getContext(), "display");
							// Only the big-font setting changes anything here; any other value
							// leaves the list's content size as it is.
							if(defaultFont.equals("大字体")){
								infoL2DateListView.setContentSize(getContext().getResources().getDimensionPixelSize(R.dimen.f_content_big));
							}
			
			
							// Only an InfoFragment or a ConcernFragment on the current tab gets
							// the list and its data; with any other fragment there, the list is
							// filled but nothing is handed over.
							if(((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment() instanceof InfoFragment){
								InfoFragment infoFragment = (InfoFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();
			
			
								infoFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
								infoFragment.setDateInfoList(infos);
								int colnmnId = mCategory.getId();
								String columnName = new String();
			
			
								// Finds the column's name by id in the cached category list. If
								// the id is not found the name stays empty, and the parameter
								// becomes " D,D,url,7" for column 7 on day D.
								CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
								List<Category> list = (List<Category>) categoryCache.getData();
								for (Category category : list) {
									if(category.getId()==colnmnId){
										columnName = category.getName();
										break;
									}
								}
			
								columnName=columnName+" "+mDate;
								infoFragment.setParameter(columnName+","+mDate+","+webAccessUrl+","+colnmnId);
							}else if(((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment() instanceof ConcernFragment){
								ConcernFragment concernFragment = (ConcernFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();
			
			
								concernFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
								concernFragment.setDateInfoList(infos);
								int colnmnId = mCategory.getId();
								String columnName = new String();
			
			
								CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
								List<Category> list = (List<Category>) categoryCache.getData();
								for (Category category : list) {
									if(category.getId()==colnmnId){
										columnName = category.getName();
										break;
									}
								}
			
								columnName=columnName+" "+mDate;
								concernFragment.setParameter(columnName+","+mDate+","+webAccessUrl+","+colnmnId);
							}
						}
					}else{
						// Cache miss while offline: the user sees an error message and the list's
						// refresh state is set to 5, so the list does not stay in its loading
						// state.
						Util.showMsg(getContext(), "网络连接错误，请稍候重试");
						View missView = flipper.getChildAt(1);
						if(missView instanceof InfoL2DateListView){
							((InfoL2DateListView)missView).setRefreshState(5);
						}
					}
				}else{//系统正常情况
				
					//建立网络请求数据
					RequestData requestData = new RequestData(1631,"SSN/webresources/newsListL2ByDateV3",null);
					//设置请求的栏目号
					requestData.addNVP("columnIdL1",mCategory.getId());
					//是否收费
					requestData.addNVP("ifcharge",mCategory.getIfcharge());
					//向前或者向后
					switch (type){
					case NOW://
						requestData.addNVP("backOrForword",0);
						break;
					case DOWN:
						requestData.addNVP("backOrForword",-1);
						break;
					// Example: if mDate is D, a drop-down moves it to the day after D and asks
					// with backOrForword 1. If the stored date cannot be parsed, the stack trace
					// is printed and mDate stays unchanged.
					case DROPDOWN:
						Calendar date = Calendar.getInstance();
						try {
							date.setTime(Util.sdfS.parse(mDate));
							date.add(Calendar.DATE, 1);
							mDate=Util.sdfS.format(new Date(date.getTimeInMillis()));
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						requestData.addNVP("backOrForword",1);
						break;
					// Moves mDate one day earlier but sends the same -1 as DOWN, so the server
					// gets the earlier selDate with the backward flag.
					case DROPUP:
						Calendar nowdate = Calendar.getInstance();
						try {
							nowdate.setTime(Util.sdfS.parse(mDate));
							nowdate.add(Calendar.DATE, -1);
							mDate=Util.sdfS.format(new Date(nowdate.getTimeInMillis()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						requestData.addNVP("backOrForword", -1);
						//DROPUP 相当于向下
						break;
					}
					//设置日期
					requestData.addNVP("selDate",mDate);
					// This check runs after the day shift, so a drop-down from today produces
					// tomorrow. The check then shows a message, resets mDate to today, sets the
					// list's refresh state to 5 and returns without sending. If parsing fails, the
					// request is still sent.
					try {//当用户选择了未来的日期的时候
						if(Util.sdfS.parse(mDate).after(new Date())){//取出当前的时间
							Util.showMsg(getContext(), "选择日期不能超过当天");
							mDate =Util.sdfS.format(new Date());
							View view = flipper.getChildAt(1);
							if(view instanceof InfoL2DateListView){
								InfoL2DateListView infoL2DateListView = (InfoL2DateListView)view;
								infoL2DateListView.setRefreshState(5);
							}
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// The reply arrives through OnSuccess or OnFailed, because this view is passed
					// as the Refresh callback.
					mOnNetRequest.OnRequest(this,requestData);
				}
			}
		}
	}

	/**
	 * Checking the time tab first fires the radio listener while mOnNetRequest may still be null,
	 * so on the first attach that listener's request returns early and only the explicit
	 * request(DOWN) below is sent.
	 */
	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		radioGroup.check(R.id.time);
		mOnNetRequest = onNetRequest;
		//设置完contentListener后就开始请求网络
		if(mOnNetRequest!=null){
			request(DOWN);
		}
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		InfoL2Response infoL2Response = (InfoL2Response) response;
		
		// A non-empty news date from the server replaces mDate. The date button and any later drop
		// gesture then work from the day the server returned, not the day that was asked for.
		if(infoL2Response.getNewsDate()!=null&&infoL2Response.getNewsDate().length()>0){//网络返回的更新时间
			mDate=infoL2Response.getNewsDate();
		}
		date.setText(mDate);
		
		//分类新信息
		ArrayList<Info> infos = getDateInfoList(infoL2Response);
		
		
		final String webAccessUrl = infoL2Response.getWebAccessUrl();
		//设置到对应的列表上
		
		View view = flipper.getChildAt(1);
		// The list is filled and rewired before the result id is checked, so whatever infos the
		// response holds are shown even when the server refuses access.
		if(view instanceof InfoL2DateListView){
			//设置列表数据
			InfoL2DateListView infoL2DateListView = (InfoL2DateListView)view;
			infoL2DateListView.initInfos(infos, mCategory);
			//设置监听
			infoL2DateListView.setOnDropDownListener(new Bounce2ListView.OnDropDownListener() {
				@Override
				public void OnDropDown() {
					request(DROPDOWN);
				}
			});
			infoL2DateListView.setOnDropUpListener(new InfoL2DateListView.OnDropUpListener() {
				@Override
				public void OnDropUp() {
					request(DROPUP);
				}
			});
			//字体设置
			defaultFont=SettingCache.getByKey(getContext(), "display");
			if(defaultFont.equals("大字体")){
				infoL2DateListView.setContentSize(getContext().getResources().getDimensionPixelSize(R.dimen.f_content_big));
			}
			
			
			// Ids 1000 and 2000 hand the list, the infos and the parameter string "name
			// D,D,url,id" to the current fragment. They then set refresh state 4 on the list.
			if (response.getResultId() == 1000 || response.getResultId() == 2000) {//最新信息或者缓存信息
				if ((((MainActivity) getContext()).getTabHost().getCurrentTabSpec().getFragment()) instanceof InfoFragment) {
					InfoFragment infoFragment=(InfoFragment)((MainActivity) getContext()).getTabHost().getCurrentTabSpec().getFragment();

					infoFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
					infoFragment.setDateInfoList(infos);
					int colnmnId = mCategory.getId();
					String columnName = new String();


					CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
					List<Category> list = (List<Category>) categoryCache.getData();
					for (Category category : list) {
						if(category.getId()==colnmnId){
							columnName = category.getName();
							break;
						}
					}

					columnName=columnName+" "+mDate;
					infoFragment.setParameter(columnName+","+mDate+","+webAccessUrl+","+colnmnId);
				} else if ((((MainActivity) getContext()).getTabHost().getCurrentTabSpec().getFragment()) instanceof ConcernFragment) {
					ConcernFragment concernFragment=(ConcernFragment)((MainActivity) getContext()).getTabHost().getCurrentTabSpec().getFragment();

					concernFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
					concernFragment.setDateInfoList(infos);
					int colnmnId = mCategory.getId();
					String columnName = new String();


					CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
					List<Category> list = (List<Category>) categoryCache.getData();
					for (Category category : list) {
						if(category.getId()==colnmnId){
							columnName = category.getName();
							break;
						}
					}

					columnName=columnName+" "+mDate;
					concernFragment.setParameter(columnName+","+mDate+","+webAccessUrl+","+colnmnId);
				}

				if(refresh){//刷新成功
					Toast.makeText(getContext(), "刷新成功 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
					refresh=false;
				}
				
				// Set only on this path; the refusal branch below uses state 5.
				infoL2DateListView.setRefreshState(4);
			}
			else if (response.getResultId()==2010||response.getResultId()==2013||response.getResultId()==2014) {	//无权阅读或者密码过期需要修改,或者账号锁定

				// For ids 2010, 2013 and 2014 the server's message is shown. The fragment gets a
				// null info list and a parameter with an empty URL slot, for example "N D,D,,7"
				// for column 7 named N.
				Util.showMsg(getContext(), response.getResultMsg());
				
				if(((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment() instanceof InfoFragment){
					InfoFragment infoFragment = (InfoFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();


					infoFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
					infoFragment.setDateInfoList(null);
					int colnmnId = mCategory.getId();
					String columnName = new String();


					CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
					List<Category> list = (List<Category>) categoryCache.getData();
					for (Category category : list) {
						if(category.getId()==colnmnId){
							columnName = category.getName();
							break;
						}
					}

					columnName=columnName+" "+mDate;
					// The URL slot is left empty, so the comma count matches the success format.
					infoFragment.setParameter(columnName+","+mDate+","+","+colnmnId);
				}else if(((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment() instanceof ConcernFragment){
					ConcernFragment concernFragment = (ConcernFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();


					concernFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
					concernFragment.setDateInfoList(null);
					int colnmnId = mCategory.getId();
					String columnName = new String();


					CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
					List<Category> list = (List<Category>) categoryCache.getData();
					for (Category category : list) {
						if(category.getId()==colnmnId){
							columnName = category.getName();
							break;
						}
					}

					columnName=columnName+" "+mDate;
					concernFragment.setParameter(columnName+","+mDate+","+","+colnmnId);
				}

				if(refresh){
					Toast.makeText(getContext(), "刷新成功 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
					refresh=false;
				}

				infoL2DateListView.setRefreshState(5);
			}
			else {

				// Any other result id only clears the refresh flag with a failure toast when the
				// user started the refresh. The list's data and listeners were already set above.
				if(refresh){//刷新失败
					Toast.makeText(getContext(), "刷新失败 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
					refresh=false;
				}
			}			
		}
	}

	/**
	 * A failed request falls back to the cached response for the current column and mDate, using
	 * the same key as the offline path.
	 */
	@Override
	public void OnFailed(Request request, Response response) {
		InfoL2Response infoL2Response = null;
		if(mCategory.getIfcharge()==1){
			MyInfoL2DateCache myInfoL2DateCache = (MyInfoL2DateCache) CacheUtil.getMyCache(getContext(), 18);
			if(myInfoL2DateCache!=null&&myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate)!=null){
				infoL2Response=myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate);
			}
		}
		else{
			InfoL2DateCache myInfoL2DateCache = (InfoL2DateCache) CacheUtil.getCache(getContext(), 10);
			if(myInfoL2DateCache!=null&&myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate)!=null){
				infoL2Response=myInfoL2DateCache.getData().get(mCategory.getId()+"_"+mDate);
			}
		}
		
		// On a cache hit the list is filled and rewired as in OnSuccess, and an InfoFragment on
		// the current tab is given the list view.
		if(infoL2Response!=null){
			View view = flipper.getChildAt(1);
			if(view instanceof InfoL2DateListView){
				InfoL2DateListView infoL2DateListView = (InfoL2DateListView)view;
				
				//设置列表数据
				infoL2DateListView.initInfos(getDateInfoList(infoL2Response),mCategory);
				//设置监听
				infoL2DateListView.setOnDropDownListener(new Bounce2ListView.OnDropDownListener() {
					@Override
					public void OnDropDown() {
						request(DROPDOWN);
					}
				});
				infoL2DateListView.setOnDropUpListener(new InfoL2DateListView.OnDropUpListener() {
					@Override
					public void OnDropUp() {
						request(DROPUP);
					}
				});
				defaultFont=SettingCache.getByKey(getContext(), "display");
				if(defaultFont.equals("大字体")){
					infoL2DateListView.setContentSize(getContext().getResources().getDimensionPixelSize(R.dimen.f_content_big));
				}
				

				if(((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment() instanceof InfoFragment){
					InfoFragment infoFragment = (InfoFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();
					infoFragment.setDateList((InfoL2DateListView)flipper.getChildAt(1));
				}
			}
		}
		// With no cached data the list gets refresh state 5. With cached data it keeps the state
		// its refill left it in.
		View failedView = flipper.getChildAt(1);
		if(infoL2Response==null&&failedView instanceof InfoL2DateListView){
			((InfoL2DateListView)failedView).setRefreshState(5);
		}
		if(refresh){//刷新失败
			Toast.makeText(getContext(), "刷新失败 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
			refresh=false;
		}
	}

	/**
	 * Sets the column that every later request and grouping reads. It also shows the purchase
	 * prompt, with the trimmed remark when one exists, when the column id is not in the readable
	 * set, and hides it otherwise.
	 */
	@Override
	public void initCategory(Category category) {
		this.mCategory = category;
		if(!ReadableColumn.getReadable(getContext()).contains(category.getId())){
			if(category.getRemark()!=null){
				infoBuyItemNewView.setDescText(category.getRemark().trim());
			}
			infoBuyItemNewView.setVisibility(View.VISIBLE);
		}else if(ReadableColumn.getReadable(getContext()).contains(category.getId())){
			infoBuyItemNewView.setVisibility(View.GONE);
		}
		// The logo is loaded only when a URL exists. finalize cancels this display task.
		if(category.getLogoUrl() != null)
			imageLoader.displayImage(category.getLogoUrl(), image, options);
	}

	@Override
	public View getView() {
		return this;
	}
	
	/**
	 * 返回日期列表的信息信息
	 * 注意：L1和L2栏目的情况不一样，L1还有二级栏目列表
	 * @param infoL2Response
	 * @return
	 */
	private ArrayList<Info> getDateInfoList(InfoL2Response infoL2Response){
		// Groups the response's infos against the column's second-level categories. Column type 1
		// yields groups in category order, type 2 yields the response's own list with sources
		// renamed, and any other type or a null input yields an empty list.
		ArrayList<Info> info2ls = infoL2Response.getInfoList();//返回的二级栏目信息
		List<CategoryL2> l2List = mCategory.getL2List(); //二级栏目列表
		
		ArrayList<Info> arrInfo = new ArrayList<Info>();
		// Example for type 1: categories A(id 1) and B(id 2) with infos x(2), y(1), z(2), where
		// getInfos2L returns null, give [y, x, z]. The source of y becomes "A" and the source of x
		// becomes "B", while z keeps its own. Infos that match no category are dropped.
		if(mCategory.getColumnType()==1){//L1栏目有二级栏目
			if(info2ls==null||l2List==null)
				return arrInfo;
			
			//分组信息，按二级栏目分组，新建分组时第一条信息的来源设为二级栏目名
			for (CategoryL2 categoryL2 : l2List) {
				//分组
				ArrayList<Info> infos = categoryL2.getInfos2L();
				// When getInfos2L already returns a list, matches are appended to that list after
				// its existing items and no source is renamed, because the rename happens only
				// where a new list is created.
				for (Info info : info2ls) {
					if(categoryL2.getId()==info.getColumnL2Id()){
						if(infos==null){
							infos = new ArrayList<Info>();
							info.setSource(categoryL2.getName());
						}
						infos.add(info);
					}
				}
				if(infos!=null&&infos.size()>0)
					arrInfo.addAll(infos); //合成返回列表数据
			}
		}else if(mCategory.getColumnType()==2){ //2栏目显示规则是，所有信息在一页显示，二级栏目名放在来源列上
			if(info2ls==null||l2List==null){ //信息为空或者二级栏目为空
				return arrInfo;
			}else{
				// Every info whose L2 id matches gets that category's name as its source. These
				// Info objects are changed in place, and infos that match no category keep their
				// original source.
				for (CategoryL2 categoryL2 : l2List) {
					for (Info info : info2ls) {
						if(categoryL2.getId()==info.getColumnL2Id()){
							info.setSource(categoryL2.getName());
						}
					}
				}
				arrInfo=info2ls;
			}
		}
		
		return arrInfo;
	}

	/**
	 * A user-started reload of the current mDate with backOrForword 0. It skips the offline cache
	 * check and the future-date check, and needs initCategory and setOnNetRequest to have run,
	 * because mCategory and mOnNetRequest are used directly.
	 */
	@Override
	public void startRefresh() {
		// Tells the next OnSuccess or OnFailed to show a timed success or failure toast.
		refresh=true;
		RequestData requestData = new RequestData(1631,"SSN/webresources/newsListL2ByDateV3",null);
		//设置请求的栏目号
		requestData.addNVP("columnIdL1",mCategory.getId());
		//是否收费
		requestData.addNVP("ifcharge",mCategory.getIfcharge());
		//设置日期
		requestData.addNVP("selDate",mDate);
		//查询方式（NOW）
		requestData.addNVP("backOrForword",0);
		

		mOnNetRequest.OnRequest(this,requestData);
		
	}

	@Override
	public void finishRefresh() {
	}
}
