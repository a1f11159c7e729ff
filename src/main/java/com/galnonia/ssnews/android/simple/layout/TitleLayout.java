/*
 * Builds and drives the title bar shown above each page: a horizontal row holding a logo, a back
 * button, previous and next arrows, the centre title (or a title image), a search or favourite
 * button and a setting button. onInit creates every child view and sizes it from the bar height
 * and the bitmaps, and createReq calls it before each request. doDealAfterGetData then reapplies
 * the show/hide and label rules from the main page type and Rc.cfg.QuanShangID. The button
 * handlers find the current content view through PhoneViewGroup.m_vCommView, unwrapping a
 * MyScrollView, and ask it to change page, go back, step records or reload another stock.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.PhoneViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.compages.HqViewFlow;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * 标题栏
 *
 */
public class TitleLayout extends LayoutBase {
	public LinearLayout m_Layout;						//容器
	public Button m_btnBack;							//返回
	public Button m_btnSetting;						//设置
	public Button m_btnSearchStock;					//查询
	public Button m_btnNextStock;						//下一只股票
	public Button m_btnProStock;						//前一只股票
	public ImageView m_imgICO;							//ico
	public ImageView m_imagetitle;
	public TextView m_CenterTitleTextView;				//中间提示信息框
	public String m_sTitleLeft;
	public String m_sTitleMid;
	public String m_sTitleRight;
	/**
	 * Refreshed from getMainPageType on every doDealAfterGetData, so it follows the page currently
	 * shown rather than the page type passed to the constructor.
	 */
	public int nPageType;								//当前分页Id
	/**
	 * True when the last touch on the centre title landed in its right half; the title's click
	 * handler then steps forward, otherwise back.
	 */
	public boolean m_nNextStock;				//下一只、前一只
	/**
	 * Starting value only; onInit overwrites it with the average of the back and search bitmap
	 * widths.
	 */
	public int nBtnWidth = record.Dip2Pix(61);					//按钮宽度

	public TitleLayout(Activity m_pParent, View pView, int nPageType,
		CRect pBodyRect) 
	{
			// The page type goes to the base constructor and is also stored in
			// pageInfo.m_nPageType.
			super(m_pParent,pView,pBodyRect, nPageType,false);
			pageInfo.m_nPageType = nPageType;
	}
	@Override
	public void createReq(boolean IsBg){
		// Rebuilds every child view before the request, so fields set by an earlier onInit are
		// replaced and any listeners attached to the old views are dropped.
		onInit();
		createReqWithoutLink();
	}
	/**
	 * 设置标题栏信息
	 * @param sTitleLeft 左标题栏文字
	 * @param sTitleMid 中间标题栏文字
	 * @param sTitleRight 右标题栏文字
	 */
	@Override
	public void setTitle(String sTitleLeft, String sTitleMid, String sTitleRight){
		// An empty argument keeps the previous text, so a caller can update one part without
		// clearing the others; use resetTitle to blank all three.
		if(!Pub.IsStringEmpty(sTitleLeft))
			m_sTitleLeft = sTitleLeft;
		if(!Pub.IsStringEmpty(sTitleMid))
			m_sTitleMid = sTitleMid;
		if(!Pub.IsStringEmpty(sTitleRight))
			m_sTitleRight=sTitleRight;
		try{
			// Passes a new Req to the base dealAfterGetData so the visibility rules are applied
			// again with the new text; any exception is logged and swallowed.
			dealAfterGetData(new Req(0, 0, this));
		}catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}
	/**
	 * 设置标题栏
	 */
	@Override
	public void doDealAfterGetData(int ntAnsCount) {
		m_CenterTitleTextView.setText(m_sTitleMid);
		nPageType=getMainPageType();
		// The computed width is not stored here; the centre view keeps the width it was given in
		// onInit.
		getCenterTitleTextViewWidth(nBtnWidth);
		// 8 is View.GONE; the setting button stays hidden unless the 1962/1964 case below shows
		// it.
		m_btnSetting.setVisibility(8); //默认隐藏“编辑”
		m_btnSearchStock.setVisibility(View.INVISIBLE);
		switch (nPageType) {
		case 1000:				//根据券商ID决定显示logo或标题图片
			// QuanShangID 1500–1599 shows the title image instead of the text, and onInit adds
			// that image to the row only for this range. 2200–2299 hides the logo and back button,
			// and every other value shows the logo in place of the back button.
			if (Rc.cfg.QuanShangID >= 1500 && Rc.cfg.QuanShangID < 1600) {
				m_imagetitle.setVisibility(View.VISIBLE);
				m_btnBack.setVisibility(View.INVISIBLE);
				m_imgICO.setVisibility(View.GONE);
				m_CenterTitleTextView.setVisibility(View.GONE);
			}else if (Rc.cfg.QuanShangID >= 2200 && Rc.cfg.QuanShangID < 2300) {
				m_imagetitle.setVisibility(View.GONE);
				m_btnBack.setVisibility(View.GONE);
				m_imgICO.setVisibility(View.INVISIBLE);
				m_btnSearchStock.setVisibility(View.INVISIBLE);
			} else {
				m_imagetitle.setVisibility(View.GONE);
				m_imgICO.setVisibility(View.VISIBLE);
				m_btnBack.setVisibility(View.GONE);
			}

			break;
		case 1587:		//显示标题，返回按钮，不显示logo
		case 1588:
			m_CenterTitleTextView.setVisibility(View.VISIBLE);
			m_imagetitle.setVisibility(View.GONE);
			m_imgICO.setVisibility(View.GONE);
			m_btnBack.setVisibility(View.VISIBLE);
			m_btnBack.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarbackbg"));
			m_btnBack.setText("返回");
			break;
		case 1962://显示设置按钮
		case 1964:
			m_btnSetting.setVisibility(View.VISIBLE);
			m_btnSetting.setText(m_sTitleRight);
			m_CenterTitleTextView.setVisibility(View.VISIBLE);
			m_imagetitle.setVisibility(View.GONE);
			m_imgICO.setVisibility(View.GONE);
			m_btnBack.setVisibility(View.VISIBLE);
			m_btnBack.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarbackbg"));
			m_btnBack.setText("返回");
			m_btnSearchStock.setVisibility(View.GONE);
			break;
		default://显示返回按钮，不显示logo
			m_CenterTitleTextView.setVisibility(View.VISIBLE);
			m_imagetitle.setVisibility(View.GONE);
			m_imgICO.setVisibility(View.GONE);
			m_btnBack.setVisibility(View.VISIBLE);
			m_btnBack.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarbackbg"));
			m_btnBack.setText("返回");
			//查询按钮背景
			m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearch"));
			m_btnSearchStock.setText("查询");
			break;
		}


		// The second switch decides only the search button and relies on fall-through. Case 1000
		// stops early for QuanShangID 2200–2299 and otherwise runs on into default. Default makes
		// the button visible and then falls into the 1962/1964 body, which sets its background,
		// label and press listeners. For 1962/1964 the first switch has already set the button
		// GONE, so only its look is set.
		switch (nPageType) {
			case 1107:
			case 1587:
			case 1588:
				m_btnSearchStock.setVisibility(View.INVISIBLE);
				m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearch"));
				break;
			case 1000:
				if (Rc.cfg.QuanShangID >= 2200 && Rc.cfg.QuanShangID < 2300) {
					break;
				}
			default:
				m_btnSearchStock.setVisibility(View.VISIBLE);
			case 1962:
			case 1964:
			m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearch"));
			m_btnSearchStock.setText("查询");
			m_btnSearchStock.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearchdown"));
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_titlesearch"));
							break;
						case MotionEvent.ACTION_MOVE:
							v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearchdown"));
							break;
					}
					return false;
				}
			});
			m_btnSearchStock.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						v.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_titlesearch"));
					}
				}
			});
			break;
			case 1152:
			case 1153:
			case 1192:
			case 1200:
			case 1634:
			case 1635:
			case 1636:
				// For QuanShangID 2700 on page 1200 the button is hidden and no listeners are
				// attached.
				if (Rc.cfg.QuanShangID == 2700 && nPageType == 1200) {
					m_btnSearchStock.setVisibility(View.INVISIBLE);
					break;
				}
				m_btnSearchStock.setVisibility(View.VISIBLE);
				m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarleftbg"));
				m_btnSearchStock.setTextColor(0xfff0f0f0);
				// Pages 1152, 1153, 1634, 1635 and 1636 label the button as a favourite button. Of
				// 1192 and 1200, only 1192 reaches the 2700 branch, because 1200 with 2700 has
				// already left above. Otherwise 1192 and 1200 get the search look, although the
				// touch listener below still swaps in the left-bar backgrounds.
				if (nPageType != 1200 && nPageType != 1192) {
					if (nPageType == 1152 || nPageType == 1153 || nPageType == 1634
							|| nPageType == 1635 || nPageType == 1636) {
						m_btnSearchStock.setText("收藏");
					}
				} else if (Rc.cfg.QuanShangID == 2700) {
					m_btnSearchStock.setVisibility(View.INVISIBLE);
				} else {
					m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearch"));
					m_btnSearchStock.setText("查询");
				}
				m_btnSearchStock.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbardownleftbg"));
								break;
							case MotionEvent.ACTION_UP:
								v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarleftbg"));
								break;
							case MotionEvent.ACTION_MOVE:
								v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbardownleftbg"));
								break;
						}
						return false;
					}
				});
				m_btnSearchStock.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarleftbg"));
						}
					}
				});
				break;
		}


		// Runs after both switches, so for QuanShangID 1100 the search button is hidden whatever
		// the page type set.
		switch (Rc.cfg.QuanShangID) {
			case 1100:
				m_btnSearchStock.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}

		// The arrows make sense only for stock quote views and news content. A MyScrollView is
		// unwrapped first so that the view inside it is the one tested.
		Object obj = ((PhoneViewGroup)m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView)obj;
			obj = mScrollView.m_pView;
		}
		if (obj instanceof HqViewFlow || obj instanceof LandScapeLayout
				|| obj instanceof InfoContent) {
			m_btnNextStock.setVisibility(View.VISIBLE);
			m_btnProStock.setVisibility(View.VISIBLE);
		} else {
			m_btnNextStock.setVisibility(View.INVISIBLE);
			m_btnProStock.setVisibility(View.INVISIBLE);
		}
		RefreshLayout();

	}
	/**
	 * 重置标题栏信息
	 */
	public void resetTitle()
	{
		m_sTitleLeft="";
		m_sTitleMid="";
		m_sTitleRight="";
	}
	public int getCenterTitleTextViewWidth(int nBtnWidth) {
		// Leaves room for one button width on each side plus a fixed margin. For example, with a
		// body width of 480, a button width of 100 and Dip2Pix(48) giving 72, the centre width is
		// 480 − 200 − 72 = 208.
		return GetBodyWidth() - (nBtnWidth * 2) - record.Dip2Pix(48);
	}
	/**
	 * 初始化标题栏
	 */
	@Override
	public void onInit()
	{
		removeAllViews();
		// Falls back to 40 only when there is no parent view; otherwise the parent is cast to
		// ViewGroupBase and its title bar rectangle supplies the height.
		int nTitleHeight = 40;//标题栏高度默认值
		if(m_pView != null){
			nTitleHeight= ((ViewGroupBase)m_pView).m_pTitleBarRect.Height();
		}
		//保证按钮比例为左右一致为设计时的以此
		Image imgBack = new Image(Rc.m_pActivity,
				Pub.getDrawabelID(getContext(), "tzt_navbarbackbg"));
		Image imgSearch = new Image(Rc.m_pActivity,
				Pub.getDrawabelID(getContext(), "tzt_titlesearch"));

		int nBackWidth = 0;
		// A bitmap taller than the body is scaled down to the body height with its aspect kept.
		// For example, a 120×60 image in a body 40 high gives a width of 40·120/60 = 80. A shorter
		// image keeps its own width.
		if(imgBack.getHeight() > GetBodyHeight()){
			nBackWidth = GetBodyHeight() * imgBack.getWidth() / imgBack.getHeight();
		}else{
			nBackWidth = imgBack.getWidth();
		}
		int nSearchWidth = 0;
		if(imgSearch.getHeight() > GetBodyHeight()){
			nSearchWidth = GetBodyHeight() * imgSearch.getWidth() / imgSearch.getHeight();
		}else{
			nSearchWidth =imgSearch.getWidth();
		}

		// Averaging the two widths gives one width used on both sides, so the centre title stays
		// centred even when the back and search bitmaps differ.
		nBtnWidth = (nBackWidth + nSearchWidth)/2;
		//设置标题父框

		m_Layout = new LinearLayout(Rc.m_pActivity);
		m_Layout.setLayoutParams(new LinearLayout.LayoutParams(m_pBodyRect.Width(), nTitleHeight));
		m_Layout.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlebarbg"));
		m_Layout.setOrientation(LinearLayout.HORIZONTAL);
		m_Layout.setGravity(Gravity.CENTER);
		// 中心标题框
		int w = getCenterTitleTextViewWidth(nBtnWidth);

		m_CenterTitleTextView = newTextView("",
				Color.WHITE, record.m_nMainFont + 2, w,
				3);
		m_CenterTitleTextView.setTextColor(0xfff0f0f0);
		m_CenterTitleTextView.setGravity(Gravity.CENTER);
		m_CenterTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		//加黑标题栏处理
		TextPaint tpaint = m_CenterTitleTextView.getPaint();
		tpaint.setFakeBoldText(true);
		// The click reuses the side chosen by the touch listener below, which has run on the same
		// gesture before the click fires. Taps are ignored while a request is in progress.
		m_CenterTitleTextView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				if (!record.IsRequestData(m_pView))
					OnNextBack(m_btnNextStock, m_nNextStock);
			}
		});
		//获取中间标题栏点击位置,根据点击位置返回上一个股票或者下一个股票
		m_CenterTitleTextView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (m_btnNextStock!=null&&m_btnNextStock.getVisibility()==View.VISIBLE) {
					int nClickX = (int) event.getX();
					// For example, with a title 300 wide, a touch at x = 180 sets next (180 ≥ 150)
					// and a touch at x = 100 sets previous. The flag changes only while the next
					// arrow is visible, and returning false lets the click still fire.
					m_nNextStock = nClickX >= m_CenterTitleTextView.getWidth()/2 ? true : false;
				}
				return false;
			}
		});
		//设置标题图片
		m_imagetitle = new ImageView(getContext());
		Image imagetitle = new Image(Rc.m_pActivity,"tzt_imagetitle");
		// The image is fitted inside the centre width w and the bar height without changing its
		// shape. wbh holds width/height ×100. For example, a 400×100 image has wbh 400; with w =
		// 200 and a bar 40 high, the width 200 gives a height of 50, which is over 40, so the
		// height becomes 40 and the width 160.
		if(imagetitle.bitmap != null){
			//宽高比，乘以100
			float wbh = imagetitle.getWidth() * 100 / imagetitle.getHeight();
			int nImgTitleWidth;
			int nImgTitleHeight;
			if(imagetitle.getWidth() > w){
				//中间框不够大时，按它最大算并进行处理
				nImgTitleWidth = w;
				nImgTitleHeight = (int)(nImgTitleWidth * 100/wbh);
				if(nImgTitleHeight > nTitleHeight){
					//处理计算出来的还是超出nTitleHeight
					nImgTitleHeight = nTitleHeight;
					nImgTitleWidth = (int)(nImgTitleHeight * wbh / 100.0f);
				}
			}else  if(imagetitle.getHeight() > nTitleHeight){
				nImgTitleHeight = nTitleHeight;
				nImgTitleWidth = (int)(nImgTitleHeight * wbh/100);
				if(nImgTitleWidth > w){
					nImgTitleWidth = w;
					nImgTitleHeight = (int)(nImgTitleWidth * 100/wbh);
				}
			}else{
				//图片比框小显示原值
				nImgTitleWidth = imagetitle.getWidth();
				nImgTitleHeight = imagetitle.getHeight();
			}
			//头部两边距
			int i = (w - nImgTitleWidth)/2;

			m_imagetitle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The view takes the whole centre width, and CENTER_INSIDE centres the bitmap inside
			// it at the computed height.
			m_imagetitle.setLayoutParams(new LinearLayout.LayoutParams(w,nImgTitleHeight));
			m_imagetitle.setImageBitmap(imagetitle.bitmap);
		}

		//返回按钮
		m_btnBack = new Button(Rc.m_pActivity);
		// The back button takes the width computed from its bitmap. The setting button below
		// reuses this same params object.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(nBackWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_btnBack.setLayoutParams(lp);
		m_btnBack.setGravity(Gravity.CENTER);
		m_btnBack.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_navbarbackbg"));
		m_btnBack.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps to the pressed bitmap on down and move and restores it on up. The focus
				// listener restores it as well, so the button is not left showing the pressed
				// state when the touch ends somewhere else.
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						v.setBackgroundResource(Pub.getDrawabelID(
								getContext(), "tzt_navbarbackdownbg"));break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundResource(Pub.getDrawabelID(
								getContext(), "tzt_navbarbackbg"));break;
					default:break;
				}
				return false;
			}

		});
		m_btnBack.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					v.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_navbarbackbg"));
				}
			}
		});
		m_btnBack.setTextSize(record.m_nMainFont);
		m_btnBack.setText("返回");
		m_btnBack.setTextColor(0xfff0f0f0);
		m_btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				if (!record.IsRequestData(m_pView))
					OnLeftBtn();
			}
		});
		m_imgICO = new ImageView(getContext());
		m_imgICO.setLayoutParams(new LinearLayout.LayoutParams(nBackWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		// QuanShangID 1600 shows its logo as a background; every other value sets the logo as the
		// image content.
		if (Rc.cfg.QuanShangID == 1600){
			m_imgICO.setBackgroundResource(Pub.getDrawabelID(getContext(), "tztnavbarlogbg"));
		} else {
			m_imgICO.setImageResource(Pub.getDrawabelID(getContext(), "tzt_logo"));
		}

		m_imgICO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only QuanShangID 2700 opens the icon menu; for other values the click does
				// nothing.
				if (Rc.cfg.QuanShangID == 2700) {
					OnHuaxiIconMenu();
				}
			}
		});

		//查询按钮
		m_btnSearchStock = new Button(Rc.m_pActivity);
		LinearLayout.LayoutParams lSearParams = new LinearLayout.LayoutParams(nSearchWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_btnSearchStock.setLayoutParams(lSearParams);
		m_btnSearchStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_titlesearch"));
		m_btnSearchStock.setGravity(Gravity.CENTER);
		m_btnSearchStock.setPadding(0, 0, 0, 0);
		m_btnSearchStock.setTextColor(0xfff0f0f0);
		m_btnSearchStock.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				if (!record.IsRequestData(m_pView))
					OnRightBtn();
			}
		});


		//下一只股票跳转
		m_btnNextStock = new Button(Rc.m_pActivity);
		// Both arrow buttons share this 25×40 dip params object.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(record.Dip2Pix(25), record.Dip2Pix(40));
		m_btnNextStock.setLayoutParams(lp2);
		m_btnNextStock.setGravity(Gravity.CENTER);
		m_btnNextStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_rightarrow"));
		m_btnNextStock.setPadding(0, 0, 0, 0);
		m_btnNextStock.setTextSize(12);
		m_btnNextStock.setText("下一只");

		m_btnNextStock.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				OnNextBack(m_btnProStock, true);
			}
		});
		//前一只股票跳转
		m_btnProStock = new Button(Rc.m_pActivity);
		m_btnProStock.setLayoutParams(lp2);
		m_btnProStock.setGravity(Gravity.CENTER);
		m_btnProStock.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_leftarrow"));
		m_btnProStock.setPadding(0, 0, 0, 0);
		m_btnProStock.setTextSize(12);
		m_btnProStock.setText("上一只");
		m_btnProStock.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				OnNextBack(m_btnProStock, false);
			}
		});
		//设置按钮
		m_btnSetting = new Button(Rc.m_pActivity);
		m_btnSetting.setLayoutParams(lp);
		m_btnSetting.setTextColor(0xfff0f0f0);
		m_btnSetting.setGravity(Gravity.CENTER);
		m_btnSetting.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_userstockeditbg"));
		m_btnSetting.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				OnRightBtn();
			}
		});
		
		//添加到布局中
		m_Layout.addView(m_imgICO);
		m_Layout.addView(m_btnBack);
		m_Layout.addView(m_btnProStock);
		if (Rc.cfg.QuanShangID >= 1500 && Rc.cfg.QuanShangID < 1600) {
			m_Layout.addView(m_imagetitle);
		}
		m_Layout.addView(m_CenterTitleTextView);
		m_Layout.addView(m_btnNextStock);
		m_Layout.addView(m_btnSearchStock);
		m_Layout.addView(m_btnSetting);
		addView(m_Layout);
	}
	/**
	 * 返回上一页
	 */
	public void OnLeftBtn() {
		int nPageType = getMainPageType();
		Object obj = ((PhoneViewGroup) m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView) obj;
			obj = mScrollView.m_pView;
		}
		if (obj != null) {
			switch (nPageType)
			{
			// On page 1000 the back button opens page 1527 instead of going back; every other page
			// asks the content view to go back.
			case 1000:
				((CanvasInterface) obj).ChangePage(
						1527, true);
				break;
			default:
				((CanvasInterface) obj).BackPage();
			}
		}
	}


	public void OnRightBtn() {
		int nPageType = getMainPageType();
		Object obj = ((PhoneViewGroup)m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView)obj;
			obj = mScrollView.m_pView;
		}
		if (obj != null) {
			Pub.GetParam("PARAM_PAGETYPE_WST", true);
			switch (nPageType) {
			// Page 1107 does nothing here, and pages 1152–1636 only try to save the current news,
			// and only when the canvas is a WebLayout or InfoContent. Page 1946 is recorded in
			// PARAM_PAGETYPE_WST and then opens page 1107 like the default case.
			case 1107:
				return;
			case 1152:
			case 1153:
			case 1634:
			case 1635:
			case 1636:
				CanvasInterface c = getCanvasInterface();
				if (c != null && (c instanceof WebLayout ||(c instanceof InfoContent))) {
					SetInfoCenterMyNews();//收藏按钮
				}
				return;
			case 1946:
				Pub.SetParam("PARAM_PAGETYPE_WST", "1946");//记录当前分页
				break;
			case 1962:
			case 1964:
				// The page change for 1962/1964 goes through the main canvas interface, not
				// through the content view found above.
				getCanvasInterface().ChangePage(1963, true);
				return;			
			default:
				break;
			}
			
			((CanvasInterface)obj).ChangePage(
					1107, true);
		}
	}
	
	/**
	 * 主页左上角图标菜单
	 */
	public void OnHuaxiIconMenu() {
		Object obj = ((PhoneViewGroup) m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView) obj;
			obj = mScrollView.m_pView;
		}
		if (obj != null){
			// The call returns at once if the content view is already page 1610, so a second tap
			// does not stack another menu.
			if(obj instanceof LayoutBase && ((LayoutBase)obj).pageInfo.m_nPageType == 1610)
				return;

			// The popup starts below the title and status bars, is three title heights wide and
			// holds up to 11 rows of 41 dip. Its bottom is capped so it never passes the body
			// height measured from that top.
			int top = GetBodyHeight() + record.getTopStatusHeight();
			int left = 0, right =Rc.getTitleHeight() * 3;
			int bottom = top + record.Dip2Pix(41) * 11;
			if(bottom > record.getViewGroup(m_pView).m_pBodyRect.Height()+top){
				bottom = record.getViewGroup(m_pView).m_pBodyRect.Height()+top;
			}
			CRect pCustItemRect = new CRect(left, top, right,bottom);
			record.toPopupWindow(1610, null, pCustItemRect,record.getViewGroup(m_pView));
		}
	}

	/**
	 * 收藏资讯
	 */
	public void SetInfoCenterMyNews() {
		String Str = Pub.GetParam("PARAM_STOCKDETAIL_CONTENT", false);
		if (!Pub.IsStringEmpty(Str)) {
			String savedStr = record.GetInfoCenterMyNews();
			// The check is a plain substring test against the whole saved text, so an entry
			// already contained anywhere in it counts as a repeat.
			if(savedStr.indexOf(Str)>=0)
			{
				startDialog(941,"", "收藏重复",3);
			}
			else
			{
				Req l_req = new Req();
				// Counts carriage returns (char 13), treating each as the end of one saved record.
				int nAnsCount = Req.CharCount(savedStr, 13);
				//最多收藏50条
				if (nAnsCount < 50) {
					Str +=savedStr;
				} else {
					pageInfo.m_pDwRect = l_req.parseDealInfo(savedStr, nAnsCount);
					for (int k = 0; k < nAnsCount - 1; k++) {
						for (int i = 0; i < pageInfo.m_pDwRect[k].length; i++) {
							Str += pageInfo.m_pDwRect[k][i] + "|";
						}
						// Rows with six fields are given "||\r\n" before the common "\r\n".
						if (pageInfo.m_pDwRect[k].length == 6) {
							Str += "||\r\n";
						}
						Str += "\r\n";
					}
				}
					
				record.SetInfoCenterMyNews(Str);
				startDialog(941,"", "收藏成功",1);
			}
		}
	}
	
	/**
	 * 股票跳转操作
	 */
	public void OnNextStock(boolean bNextStock) {
		Object obj = ((PhoneViewGroup) m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView) obj;
			obj = mScrollView.m_pView;
		}
		if (obj != null
				&& (obj instanceof HqViewFlow || 
				obj instanceof LandScapeLayout)) {
			String[][] m_pStockCodeList = record.m_pStockCodeList;
			try{
				if (m_pStockCodeList != null) {//获取列表跳转
					int nPos = 0;

					if (!Pub.IsStringEmpty(FormBase.m_StockCode)) {
						//查询列表中是否存在
						String formcode = FormBase.m_StockCode.trim();
						// Finds the current stock by its trimmed code and steps with wrap-around.
						// For example, in a list of 5, next from index 4 goes to 0 and previous
						// from index 0 goes to 4. If the code is not found, or is empty, nPos
						// stays 0 and the first stock is loaded.
						for (int i = 0; i < record.m_pStockCodeList.length; i++) {
							String recordcode = record.m_pStockCodeList[i][0].trim();
							if (formcode.equals(recordcode)) {
								if (bNextStock){
									if((i < record.m_pStockCodeList.length - 1))
										nPos = i + 1; //下一只股票
									else
										nPos = 0;
								}
								else if (i > 0)
									nPos = i - 1;	  //前一只股票
								else
									nPos = record.m_pStockCodeList.length - 1;
								break;
							}
						}
					}
					if (nPos >= record.m_pStockCodeList.length || nPos < 0) {
						nPos = 0;
					}
					if (nPos >= 0) {
						// The chosen row supplies the code, the name and the type in columns 0, 1
						// and 2. The shared FormBase fields are updated before createReq so the
						// new request uses them.
						FormBase.m_StockCode = record.m_pStockCodeList[nPos][0];
						FormBase.m_StockName = record.m_pStockCodeList[nPos][1];
						FormBase.m_byteStockType = (byte) Pub.parseInt(record.m_pStockCodeList
								[nPos][2]);
						((CanvasInterface) obj).createReq(false);
						repaint();
					}
				}
			}catch (Exception e) {
				// Any failure while reading the list, such as a row with too few columns, discards
				// the whole list, so later calls skip stepping until it is set again.
				record.m_pStockCodeList = null;
			}
		}
	}


	/**
	 * 获取当前分页分页ID
	 * @return
	 */
	public int getMainPageType(){
		int nPageType = 0;
		//找到真正的分页
		CanvasInterface mainfb = record.getViewGroup(m_pView).getCanvasInterface(null);
		if(mainfb != null){
			nPageType = mainfb.getPageType();
		}
		return nPageType;
	}
	public  CanvasInterface getCanvasInterface(){
		return record.getViewGroup(m_pView).getCanvasInterface(null);
	}

	/**
	 * 重置字体栏
	 */
	@Override
	public void resetFont() {
		// Only the centre title and the back button follow the main font. The title is kept 2
		// larger, matching onInit.
		m_CenterTitleTextView.setTextSize(record.m_nMainFont + 2);
		m_btnBack.setTextSize(record.m_nMainFont);
	}

	public void OnNextBack(Button btn, boolean bNext) {
		// The visibility of the button passed in acts as the gate. While a request is pending the
		// step is refused, so a second tap cannot start another load before the first finishes.
		if(btn==null || btn.getVisibility()!=View.VISIBLE)
		{
			return;
		}
		//如果个股跳转数据还没请求完毕不能点击
		 if (record.IsRequestData(m_pView)){
			 return;
		 }

		Object obj = ((PhoneViewGroup) m_pView).m_vCommView;
		if (obj instanceof MyScrollView) {
			MyScrollView mScrollView = (MyScrollView) obj;
			obj = mScrollView.m_pView;
		}
		// News content steps between records; any other view falls to OnNextStock, which acts only
		// on HqViewFlow and LandScapeLayout.
		if (obj instanceof InfoContent) {//资讯内容跳转
			if (bNext)
				((InfoContent) obj).NextRecord();
			else
				((InfoContent) obj).PreRecord();
		}else{
			OnNextStock(bNext);//个股跳转
		}
	}
		
}
