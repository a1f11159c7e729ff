/*
 * Search screen with three pager pages whose hints cover info, quotes and notes. Swiping and the
 * TopTabView move together: left, middle and right map to pages 0, 1 and 2. curIndex mirrors the
 * selected page and decides which keyboard a touch brings up and what the search button does. Page
 * 1 looks up securities in a local cache opened in onCreate and closed in onDestroy, and refreshes
 * on every text change and on focus; pages 0 and 2 search only when the button is pressed. List
 * views send their network calls through onNetRequest to this fragment's request method.
 */
package com.galnonia.ssnews.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.listview.SearchInfoListView;
import com.galnonia.ssnews.listview.SearchMyNoteListView;
import com.galnonia.ssnews.listview.StockListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.SearchPagerAdapter;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.KeyboardUtil;
import com.galnonia.ssnews.view.OnCheckedChangeListener;
import com.galnonia.ssnews.view.TopTabView;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment{
	/**
	 * Last text submitted with the search button; a page change clears only the edit box, not this
	 * field.
	 */
	private String keywords=null;
	/**
	 * Index of the selected pager page, updated in onPageSelected and read by the touch and button
	 * handlers.
	 */
	private int curIndex;
	private EditText searchText;
	private Button searchButton;
	private SearchPagerAdapter searchPagerAdapter;
	/**
	 * Opened in onCreate and closed and nulled in onDestroy; displaySecuList queries it for each
	 * lookup on the quotes page.
	 */
	private SQLiteDatabase dbSecuCache;	
	
	//top 控件
	private TopTabView topTab;
	private ViewPager searchPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbSecuCache = SecuCache.getCacheDatabase(mActivity);
	}
	
	/**
	 * Attached only while page 1 is selected, so focusing the box reruns the securities lookup for
	 * its current text.
	 */
	private View.OnFocusChangeListener secuTextOnFocusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				displaySecuList(searchText.getText().toString());
			}
		}		
	}; 	
	/**
	 * Added when page 1 is selected and removed for pages 0 and 2, so live lookup happens only on
	 * the quotes page.
	 */
	private TextWatcher secuTextWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			displaySecuList(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	};
	private ViewPager.OnPageChangeListener concernOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab highlight in step with swipes; this relies on the tab's children being
			// in the same order as the pages.
			topTab.onChecked(topTab.getChildAt(position).getId());
			curIndex = position;
			// The box is cleared before the watcher is removed or added, so a watcher left from
			// page 1 still sees this change.
			searchText.setText("");
			mActivity.hideKeyWord();
			switch(position){
			case 0:
				if(mActivity.getKeyboardView().getVisibility() == View.VISIBLE){
					mActivity.getKeyboardView().setVisibility(View.GONE);
				}
				searchText.setHint(R.string.search_info_hint);
		
				searchText.removeTextChangedListener(secuTextWatcher);
				searchText.setOnFocusChangeListener(null);
				break;
			case 1:
				searchText.setHint(R.string.search_quotation_hint);
			
				searchText.addTextChangedListener(secuTextWatcher);
				searchText.setOnFocusChangeListener(secuTextOnFocusChangeListener);
				String lastCheckTime=SecuCache.getLastCheckTime(mActivity);
				// The stock list check is requested only when no last check time is stored or
				// SecuCache.check is false; a missing time is sent as an empty string. This
				// fragment's requestSuccessed does nothing with the reply.
				if (lastCheckTime==null||!SecuCache.check) {
					RequestData requestData=new RequestData(1710,"SSN/webresources/checkStockList",null);
					requestData.addNVP("lastCheckTime",lastCheckTime==null?"":lastCheckTime);
					request(requestData);
				}
				displaySecuList(searchText.getText().toString());
				break;
			case 2:
				if(mActivity.getKeyboardView().getVisibility() == View.VISIBLE){
					mActivity.getKeyboardView().setVisibility(View.GONE);
				}
				searchText.setHint(R.string.search_note_hint);
				
				searchText.removeTextChangedListener(secuTextWatcher);
				searchText.setOnFocusChangeListener(null);
				break;
			}					
		}	
	};
	
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.search);
		mTitleBar.getRightTitle().setView(null);
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		
		View view = inflater.inflate(R.layout.search, container,false);
		//top
		topTab = (TopTabView)view.findViewById(R.id.top_tab);
		topTab.setTitle(R.string.search_info, R.string.search_quotation, R.string.search_note);
		topTab.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(int checkedId) {
				switch(checkedId){
				case R.id.left:
					searchPager.setCurrentItem(0);
					break;
				case R.id.right:
					searchPager.setCurrentItem(2);
					break;
				case R.id.middle:
					searchPager.setCurrentItem(1);
					break;
				}
			}
		});					
		
		searchText = (EditText) view.findViewById(R.id.search_text);
		searchText. setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On the quotes page the input type is set to 0 before KeyboardUtil shows the
				// custom keyboard view; inputback is read after that assignment, so it holds 0.
				if(curIndex==1){
					searchText.setInputType(0);
					int inputback=searchText.getInputType();
					KeyboardUtil keyboardUtil = new KeyboardUtil(mActivity.getKeyboardView(),getActivity(), searchText,SearchFragment.this);
					keyboardUtil.showKeyboard();
					searchText.setInputType(inputback);
				}else{
					// Other pages use input type 1, hide the custom keyboard view and call
					// mActivity.displayKeyWord instead.
					searchText.setInputType(1);
					if(mActivity.getKeyboardView().getVisibility() == View.VISIBLE){
						mActivity.getKeyboardView().setVisibility(View.GONE);
					}
					mActivity.displayKeyWord();
				}
				// Returning false lets the EditText go on handling the touch itself.
				return false;
			}
		});
		searchText.setHint(R.string.search_info_hint);
		searchButton = (Button) view.findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input does nothing; otherwise both keyboards are hidden before the search
				// for the current page runs.
				if(!TextUtils.isEmpty(searchText.getText()))
				{				
					keywords = searchText.getText().toString();
					if(mActivity.getKeyboardView().getVisibility() == View.VISIBLE){
						mActivity.getKeyboardView().setVisibility(View.GONE);
					}
					InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);			
					switch(curIndex){
					case 0:
							// The primary item is cast to the list type used on this page, and a
							// null item skips the search.
							SearchInfoListView searchInfoListView=(SearchInfoListView)searchPagerAdapter.getPrimaryItem();
							if(searchInfoListView != null){
								searchInfoListView.initKeyowrds(keywords);
								searchInfoListView.setOnNetRequest(onNetRequest);
							}
							break;
					case 1:
							displaySecuList(searchText.getText().toString());
						break;
					case 2:
							SearchMyNoteListView searchMyNoteListView=(SearchMyNoteListView)searchPagerAdapter.getPrimaryItem();
							if(searchMyNoteListView != null){
								searchMyNoteListView.init(keywords);
							}
						break;
					}
				}
			}
		});
						
		searchPager = (ViewPager) view.findViewById(R.id.search_pager);
		searchPagerAdapter = new SearchPagerAdapter(mActivity);
		searchPager.setAdapter(searchPagerAdapter);
		searchPager.setOnPageChangeListener(concernOnPageChangeListener);
		// Starts on the middle quotes page; the tab is checked directly and the pager is moved to
		// index 1 to match.
		topTab.onChecked(R.id.middle);//默认选中中间的行情页
		searchPager.setCurrentItem(1);
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
	}
	
	
	/**
	 * Does nothing unless the pager's primary item is a StockListView. A non-empty keyword, even
	 * one character, is looked up in the cache and the matches are shown, while empty text shows
	 * the history.
	 */
	public void displaySecuList(String keyword){
		View view = (View)searchPagerAdapter.getPrimaryItem();
		if(view instanceof StockListView){
			StockListView stockListView=(StockListView)view;
			stockListView.setOnNetRequest(onNetRequest);
			if(keyword.length()!=0){
				ArrayList<Secu> secuList = SecuCache.findSecu(dbSecuCache,keyword);
				stockListView.init(secuList);
			}else{
				stockListView.initHistory();
			}
		}
	
	}
	
	/**
	 * Bridges list views to this fragment's request method and passes along the success callback
	 * each list supplies with its request.
	 */
	private OnNetRequest onNetRequest=new OnNetRequest() {
		
		@Override
		public void OnRequest(OnRequestSuccess onRequestSuccess,
				RequestData requestData) {
			request(requestData, onRequestSuccess);
		}
	};
	
	@Override
	public void onPause() {
		if(mActivity.getKeyboardView().getVisibility() == View.VISIBLE){
			mActivity.getKeyboardView().setVisibility(View.GONE);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Closes the cache only if it is still open, and nulls the field so the closed handle is
		// not reused.
		if ((dbSecuCache != null) && dbSecuCache.isOpen()) {
			dbSecuCache.close();
			dbSecuCache = null;
		}
		super.onDestroy();
	};
	
}
