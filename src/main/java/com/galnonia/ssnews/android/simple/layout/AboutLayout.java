/*
 * Builds a version and contact information page as a vertical stack of rows. Most rows pair a
 * label with an orange, right-aligned value; two action rows hold an icon, a caption and a button.
 * Every call to createReq runs onInit, which throws away the current views, builds all fourteen
 * rows and both images, and then adds only the subset chosen by Rc.cfg.QuanShangID, in that
 * branch's order. The phone button's listener reads m_mobile, which only the switch at the end of
 * onInit assigns. The back key clears the views before the base class leaves the page.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

/**
 * A page with no server data: every row is built locally from literals, string resources or values
 * held on record.
 */
public class AboutLayout extends LayoutBase{
	 
	/**
	 * Row containers. Rows 1 to 4 take their text from string resources and from record, rows 7 to
	 * 14 hold literal text, and rows 5 and 6 are the action rows for the phone number and the web
	 * link.
	 */
	private LinearLayout m_child1Layout;
	private LinearLayout m_child2Layout;
	private LinearLayout m_child3Layout;
	private LinearLayout m_child4Layout;
	private LinearLayout m_child5Layout;
	private LinearLayout m_child6Layout;
	private LinearLayout m_child7Layout;
	private LinearLayout m_child8Layout;
	private LinearLayout m_child9Layout;
	private LinearLayout m_child10Layout;
	private LinearLayout m_child11Layout;
	private LinearLayout m_child12Layout;
	private LinearLayout m_child13Layout;
	private LinearLayout m_child14Layout;
	
	/**
	 * Icons for the two action rows. The banner images further down are shown only by the 1600
	 * branch.
	 */
	private ImageView m_webImageView;
	private ImageView m_phoneImageView;
	private TextView	m_CompanyTextView;//公司名称
	private TextView	m_CompanyInfoTextView;
	private TextView	m_CompanyNameTitleTextView;//中文名称
	private TextView	m_CompanyInfoNameTileTextView;
	private TextView	m_CompanyNameNumTitle;//产品版本号
	private TextView	m_CompanyInfoNameNumTitle;
	private TextView	m_CompanyInNameNumTitle;//产品升级版本号
	private TextView	m_CompanyInfoInNameNumTitle;
	private ImageView   mImgHtscTopView;
	private ImageView	mImgHtscBottomView;
	private TextView	m_CompanyHuanYinTextView;//欢迎语
	private TextView	m_CompanyInfoPhoneTextView;
	private Button		m_CompanyPhoneButton;
	private Button		m_CompanyWebButton;
	private TextView	m_m_CompanyZhuChiTextView;//技术支持
	private TextView	m_m_CompanyInfoZhuChiTextView;
	private TextView	m_CompanyBanQuanTextView;//版权所有
	private TextView	m_CompanyInfoBanQuanTextView;
	private TextView	m_CompanyQQTextView;//QQ号
	private TextView	m_CompanyInfoQQTextView;//QQ
	private TextView	m_CompanyEmailTextView;//电子邮件
	private TextView	m_CompanyInfoEmailTextView;
	private TextView	m_m_CompanyMoblieTextView;//手机号码
	private TextView	m_m_CompanyInfoMoblieTextView;
	private TextView	m_m_CompanyAddressTextView;//公司地址
	private TextView	m_m_CompanyInfoAddressTextView;//公司地址
	private TextView	m_m_CompanyWebTextView;//公司网址
	private TextView	m_m_CompanyInfoMSNTextView;//MSN
	private TextView	m_m_CompanyMSNTextView;//MSN
	
    /**
     * Number passed to ActionCall when the phone button is tapped. It is empty until onInit's
     * switch runs, and each of the three branches assigns it.
     */
    private String m_mobile="";
	/**
	 * 构造方法
	 */
	public AboutLayout(Activity act, View pView,int nPageType,CRect pBodyRect) {
		// setTitle writes pageInfo.m_sTitle, so it must run only after the base constructor has
		// finished.
		super(act, pView, pBodyRect, nPageType, true);//创建界面整体布局
		setTitle();		
	}
	
    /**
     * 创建请求
     */
    @Override
    public void createReq(boolean Isbg)
    {
		// The Isbg flag is ignored. The page is rebuilt from scratch on every request, and the
		// layout is finished before createReqWithoutLink is called.
		onInit();  
		createReqWithoutLink();    	
    }
	
	/**
	 * 初始化View
	 */
	@Override
	public void onInit()
	{		
		// Clears the previous children so that calling onInit again replaces the rows instead of
		// appending a second copy of them.
		removeAllViews();
		// Row 7 is a single centred welcome line. It uses the header background because it opens
		// the group of rows 7 to 14.
		m_child7Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child7Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child7Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child7Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"));
		// Left and right padding is three border units, top is two and bottom is one; with
		// m_nBorderPadding at 4 px that gives 12, 8, 12 and 4 px. All the table rows use the same
		// padding.
		m_child7Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyHuanYinTextView = new TextView(Rc.m_pActivity);
 		// The label gets weight 2 and the value weight 3. Because both widths are WRAP_CONTENT,
 		// only the space left over after measuring the texts is split 2:3; 100 px to spare gives
 		// the label 40 px and the value 60 px.
 		m_CompanyHuanYinTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyHuanYinTextView.setTextSize(record.m_nMainFont);
 		m_CompanyHuanYinTextView.setText("感谢您使用示例android软件！");
 		m_child7Layout.addView(m_CompanyHuanYinTextView);
 		
		m_child8Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child8Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child8Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		// Rows 8 to 13 use the center background between header row 7 and footer row 14. Rows 1 to
		// 4 follow the same header, center, footer pattern.
		m_child8Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child8Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_m_CompanyInfoMoblieTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyInfoMoblieTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_m_CompanyInfoMoblieTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyInfoMoblieTextView.setText("手机号码");
 		m_m_CompanyMoblieTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyMoblieTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_m_CompanyMoblieTextView.setTextSize(record.m_nMainFont);
 		// Every value column uses this same opaque ARGB colour, which sets it apart from the label
 		// in the default colour.
 		m_m_CompanyMoblieTextView.setTextColor(0xFFFF9600);
 		// Right gravity pushes the value text to the right edge of its weighted share, so the
 		// values line up down the table.
 		m_m_CompanyMoblieTextView.setGravity(Gravity.RIGHT);
 		// Literal sample contact text. Rows 8 to 14 are added to the page only by the 1002 branch.
 		m_m_CompanyMoblieTextView.setText("13800000000");
 		m_child8Layout.addView(m_m_CompanyInfoMoblieTextView);
 		m_child8Layout.addView(m_m_CompanyMoblieTextView);
 		
		m_child9Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child9Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child9Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child9Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child9Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoEmailTextView = new TextView(Rc.m_pActivity);
 		m_CompanyInfoEmailTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoEmailTextView.setTextSize(record.m_nMainFont);
 		m_CompanyInfoEmailTextView.setText("E-mail");
 		m_CompanyEmailTextView = new TextView(Rc.m_pActivity);
 		m_CompanyEmailTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyEmailTextView.setTextSize(record.m_nMainFont);
 		m_CompanyEmailTextView.setTextColor(0xFFFF9600);
 		m_CompanyEmailTextView.setGravity(Gravity.RIGHT);
 		m_CompanyEmailTextView.setText("contact@company.example");
 		m_child9Layout.addView(m_CompanyInfoEmailTextView);
 		m_child9Layout.addView(m_CompanyEmailTextView);

		m_child10Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child10Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child10Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child10Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child10Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_m_CompanyInfoMSNTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyInfoMSNTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_m_CompanyInfoMSNTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyInfoMSNTextView.setText("MSN");
 		m_m_CompanyMSNTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyMSNTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_m_CompanyMSNTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyMSNTextView.setTextColor(0xFFFF9600);
		m_m_CompanyMSNTextView.setGravity(Gravity.RIGHT);
		m_m_CompanyMSNTextView.setText("demo_user@hotmail.com");
		m_child10Layout.addView(m_m_CompanyInfoMSNTextView);
		m_child10Layout.addView(m_m_CompanyMSNTextView);
 		
 		
		m_child11Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child11Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child11Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child11Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child11Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoQQTextView = new TextView(Rc.m_pActivity);
 		m_CompanyInfoQQTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoQQTextView.setTextSize(record.m_nMainFont);
 		m_CompanyInfoQQTextView.setText("QQ");
 		m_CompanyQQTextView = new TextView(Rc.m_pActivity);
 		m_CompanyQQTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyQQTextView.setTextSize(record.m_nMainFont);
 		m_CompanyQQTextView.setTextColor(0xFFFF9600);
 		m_CompanyQQTextView.setGravity(Gravity.RIGHT);
 		m_CompanyQQTextView.setText("123456789");
 		m_child11Layout.addView(m_CompanyInfoQQTextView);
 		m_child11Layout.addView(m_CompanyQQTextView);
 		
		m_child12Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child12Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child12Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child12Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child12Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_m_CompanyInfoAddressTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyInfoAddressTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_m_CompanyInfoAddressTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyInfoAddressTextView.setText("地址");
 		m_m_CompanyAddressTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyAddressTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_m_CompanyAddressTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyAddressTextView.setTextColor(0xFFFF9600);
 		m_m_CompanyAddressTextView.setGravity(Gravity.RIGHT);
 		m_m_CompanyAddressTextView.setText("示例市示例区示例路1号示例大厦1楼 邮编：000000");
 		m_child12Layout.addView(m_m_CompanyInfoAddressTextView);
 		m_child12Layout.addView(m_m_CompanyAddressTextView);
		
 		
		m_child13Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child13Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child13Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child13Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child13Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoBanQuanTextView = new TextView(Rc.m_pActivity);
 		m_CompanyInfoBanQuanTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoBanQuanTextView.setTextSize(record.m_nMainFont);
 		m_CompanyInfoBanQuanTextView.setText("版权所有");
 		m_CompanyBanQuanTextView = new TextView(Rc.m_pActivity);
 		m_CompanyBanQuanTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyBanQuanTextView.setTextSize(record.m_nMainFont);
 		m_CompanyBanQuanTextView.setTextColor(0xFFFF9600);
 		m_CompanyBanQuanTextView.setGravity(Gravity.RIGHT);
 		m_CompanyBanQuanTextView.setText("示例科技有限公司");
 		m_child13Layout.addView(m_CompanyInfoBanQuanTextView);
 		m_child13Layout.addView(m_CompanyBanQuanTextView);

		m_child14Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child14Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child14Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child14Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellfooter"));
		m_child14Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_m_CompanyInfoZhuChiTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyInfoZhuChiTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_m_CompanyInfoZhuChiTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyInfoZhuChiTextView.setText("技术支持");
 		m_m_CompanyZhuChiTextView = new TextView(Rc.m_pActivity);
 		m_m_CompanyZhuChiTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_m_CompanyZhuChiTextView.setTextSize(record.m_nMainFont);
 		m_m_CompanyZhuChiTextView.setTextColor(0xFFFF9600);
 		m_m_CompanyZhuChiTextView.setGravity(Gravity.RIGHT);
 		m_m_CompanyZhuChiTextView.setText("示例信息技术股份有限公司 0000-00000000");
 		m_child14Layout.addView(m_m_CompanyInfoZhuChiTextView);
 		m_child14Layout.addView(m_m_CompanyZhuChiTextView);
 		
 		// Full-width banner images, added above and below the rows only by the 1600 branch.
 		mImgHtscTopView = new ImageView(getContext()); 
 		mImgHtscTopView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 		mImgHtscTopView.setImageResource(Pub.getDrawabelID(getContext(),"tztinfoaboutup"));
 		
 		mImgHtscBottomView = new ImageView(getContext());
 		mImgHtscBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 		mImgHtscBottomView.setImageResource(Pub.getDrawabelID(getContext(),"tztinfoaboutdown"));
 		
		// Row 1 opens the resource-driven group. Its label and value are looked up by resource
		// name through Pub.getStringID.
		m_child1Layout	= new LinearLayout( Rc.m_pActivity);		
		// 为Layout设置属性参数
		m_child1Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child1Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child1Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"));
		m_child1Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);
		
 		m_CompanyInfoTextView = new TextView(Rc.m_pActivity);
 		m_CompanyInfoTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoTextView.setTextSize(record.m_nMainFont);
 		m_CompanyInfoTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_UserTitle")));
 		m_CompanyTextView = new TextView(Rc.m_pActivity);
 		m_CompanyTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyTextView.setTextSize(record.m_nMainFont);
 		m_CompanyTextView.setTextColor(0xFFFF9600);
 		m_CompanyTextView.setGravity(Gravity.RIGHT);
 		m_CompanyTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_User")));
 		m_child1Layout.addView(m_CompanyInfoTextView);
 		m_child1Layout.addView(m_CompanyTextView);
 		
		m_child2Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child2Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child2Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child2Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child2Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoNameTileTextView = new TextView(Rc.m_pActivity);
 		m_CompanyInfoNameTileTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoNameTileTextView.setTextSize(record.m_nMainFont);
 		m_CompanyInfoNameTileTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_NameTitle")));
 		m_CompanyNameTitleTextView = new TextView(Rc.m_pActivity);
 		m_CompanyNameTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyNameTitleTextView.setTextSize(record.m_nMainFont);
 		m_CompanyNameTitleTextView.setTextColor(0xFFFF9600);
 		m_CompanyNameTitleTextView.setGravity(Gravity.RIGHT);
 		m_CompanyNameTitleTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Name")));
 		m_child2Layout.addView(m_CompanyInfoNameTileTextView);
 		m_child2Layout.addView(m_CompanyNameTitleTextView);
		
 		
		m_child3Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child3Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child3Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		m_child3Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
		m_child3Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoNameNumTitle = new TextView(Rc.m_pActivity);
 		m_CompanyInfoNameNumTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoNameNumTitle.setTextSize(record.m_nMainFont);
 		m_CompanyInfoNameNumTitle.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_NameNumTitle")));
 		m_CompanyNameNumTitle = new TextView(Rc.m_pActivity);
 		m_CompanyNameNumTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyNameNumTitle.setTextSize(record.m_nMainFont);
 		m_CompanyNameNumTitle.setTextColor(0xFFFF9600);
 		m_CompanyNameNumTitle.setGravity(Gravity.RIGHT);
 		// The value shown here is record.m_sSysVersion, not a string resource.
 		m_CompanyNameNumTitle.setText(record.m_sSysVersion);
 		m_child3Layout.addView(m_CompanyInfoNameNumTitle);
 		m_child3Layout.addView(m_CompanyNameNumTitle);
 		
		m_child4Layout	= new LinearLayout( Rc.m_pActivity);				
		m_child4Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_child4Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		// Row 4 closes the group of rows 1 to 4 with the footer background. The 1002 branch swaps
		// this background to the center one.
		m_child4Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellfooter"));
		m_child4Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);		
		m_CompanyInfoInNameNumTitle = new TextView(Rc.m_pActivity);
 		m_CompanyInfoInNameNumTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,2));
 		m_CompanyInfoInNameNumTitle.setTextSize(record.m_nMainFont);
 		// Both texts in row 4 are top-aligned because the value can span two lines, which keeps
 		// the label level with the first of them.
 		m_CompanyInfoInNameNumTitle.setGravity(Gravity.TOP);
 		m_CompanyInfoInNameNumTitle.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_InNameNumTitle")));
 		m_CompanyInNameNumTitle = new TextView(Rc.m_pActivity);
 		m_CompanyInNameNumTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
 		m_CompanyInNameNumTitle.setTextSize(record.m_nMainFont);
 		m_CompanyInNameNumTitle.setTextColor(0xFFFF9600);
 		m_CompanyInNameNumTitle.setGravity(Gravity.TOP|Gravity.RIGHT);
 		// For ID 1600 only the bracketed prefix follows the upgrade version. indexOf("]") is 9 in
 		// this literal, so substring(0, 10) keeps "[20130710]" and drops "001". If the literal
 		// ever lacks a ']', indexOf returns -1 and substring(0, 0) appends an empty string.
 		if(Rc.cfg.QuanShangID == 1600)
 		{
 			// 只显示方括号内的日期部分
            String sUid = "[20130710]001";
            m_CompanyInNameNumTitle.setText(record.m_sUpVersion + sUid.substring(0, sUid.indexOf("]") + 1));
 		}
 		else
 		{
 			// For every other ID a newline puts the full literal on a second line below
 			// m_sUpVersion, which is why this row uses TOP gravity.
 			String align1="";
 			align1 = "\n";
 			m_CompanyInNameNumTitle.setText(record.m_sUpVersion + align1 + "[20130710]001");
 		}
 		m_child4Layout.addView(m_CompanyInfoInNameNumTitle);
 		m_child4Layout.addView(m_CompanyInNameNumTitle);
		
		m_child5Layout	= new LinearLayout( Rc.m_pActivity);				
 	 	m_child5Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_child5Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
 	 	// Action rows have no table background. They use 20 dp of top padding to stand apart from
 	 	// the table and two border units at the sides instead of three.
 	 	m_child5Layout.setPadding(m_nBorderPadding*2, record.Dip2Pix(20), m_nBorderPadding*2, m_nBorderPadding);
 	 	m_phoneImageView = new ImageView(Rc.m_pActivity);
 	 	m_phoneImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_phoneImageView.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_infoaboutphone"));
		m_CompanyInfoPhoneTextView = new TextView(Rc.m_pActivity);
 	 	// Fixed widths, with 90 dp for the caption and 150 dp for the button, converted to pixels
 	 	// by record.Dip2Pix so the two action rows line up with each other.
 	 	m_CompanyInfoPhoneTextView.setLayoutParams(new LinearLayout.LayoutParams(record.Dip2Pix(90), LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_CompanyInfoPhoneTextView.setTextSize(record.m_nHqFont);
 	 	m_CompanyInfoPhoneTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
 	 	// The caption is set here, but the 1002 branch overwrites both it and the button text
 	 	// later in onInit.
 	 	m_CompanyInfoPhoneTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_KeFu")));
 	 	
 	 	m_CompanyPhoneButton = new Button(Rc.m_pActivity);
 	 	m_CompanyPhoneButton.setLayoutParams(new LinearLayout.LayoutParams(record.Dip2Pix(150),LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_CompanyPhoneButton.setTextSize(record.m_nHqFont);
 	 	m_CompanyPhoneButton.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
 	 	m_CompanyPhoneButton.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Phone")));
 	 	// Only ID 1600 swaps in a custom button drawable; the other IDs keep the platform's
 	 	// default button look.
 	 	if(Rc.cfg.QuanShangID == 1600)
 	 	{
 	 		m_CompanyPhoneButton.setBackgroundResource(Pub.getDrawabelID(getContext(), "tztloginbg"));
 	 	}
 	 	// m_mobile is read when the button is tapped, not when the listener is created, so the
 	 	// value the switch assigns later in onInit is the one dialled.
 	 	m_CompanyPhoneButton.setOnClickListener(new View.OnClickListener() {
 	 		
 	 		@Override
			public void onClick(View v) {
 	 		// If record finds no view group for m_pView, the tap does nothing.
 	 		if(record.getViewGroup(m_pView)!=null)
			{
				record.getViewGroup(m_pView).ActionCall(m_mobile);
			}
				
 	 		}
 	 	  
 	 	});
 	 	
 	 	m_child5Layout.addView(m_phoneImageView);
 	 	m_child5Layout.addView(m_CompanyInfoPhoneTextView);
 	 	m_child5Layout.addView(m_CompanyPhoneButton);

 	 	
		m_child6Layout	= new LinearLayout( Rc.m_pActivity);				
 	 	m_child6Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_child6Layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
 	 	m_child6Layout.setPadding(m_nBorderPadding*2, record.Dip2Pix(20), m_nBorderPadding*2, m_nBorderPadding);
 	 	m_webImageView = new ImageView(Rc.m_pActivity);
 	 	m_webImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	// Row 6 mirrors row 5, but its button opens a web address instead of placing a call.
 	 	m_webImageView.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_infoaboutnet"));
 	 	m_m_CompanyWebTextView = new TextView(Rc.m_pActivity);
 	 	m_m_CompanyWebTextView.setLayoutParams(new LinearLayout.LayoutParams(record.Dip2Pix(90), LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_m_CompanyWebTextView.setTextSize(record.m_nHqFont);
 	 	m_m_CompanyWebTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
 	 	m_m_CompanyWebTextView.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_PhoneNet")));
 	 	m_CompanyWebButton = new Button(Rc.m_pActivity);
 	 	m_CompanyWebButton.setLayoutParams(new LinearLayout.LayoutParams(record.Dip2Pix(150),LinearLayout.LayoutParams.WRAP_CONTENT));
 	 	m_CompanyWebButton.setTextSize(record.m_nHqFont);
 	 	m_CompanyWebButton.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
 	 	if(Rc.cfg.QuanShangID == 1600)
 	 	{
 	 		m_CompanyWebButton.setBackgroundResource(Pub.getDrawabelID(getContext(), "tztloginbg"));
 	 	}
 	 	// The button label is the same resource that the click handler turns into the URL, so the
 	 	// text shown is the address that is opened.
 	 	m_CompanyWebButton.setText(getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Href")));
 	 	m_CompanyWebButton.setOnClickListener(new View.OnClickListener() {
 	 		
 	 		@Override
			public void onClick(View v) {
 	 			String url = getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Href"));
 	 			url = url.toLowerCase();
 	 			if (!url.startsWith("http")) {
					url="http://"+url;
				}
 	 			// The configured home page, read from the map under "tzthomepage", gets the same
 	 			// prefix but is not lowercased. Since equals is case-sensitive, the two match only
 	 			// when the configured value is already lower case.
 	 			String WapWebsite = Rc.getMapValue().get("tzthomepage", 1);
 	 			if (!WapWebsite.startsWith("http")) {
 	 				WapWebsite = "http://" + WapWebsite;
 	 			}
 	 			// 与首页地址相同时直接切换页面，否则打开网页
 	 			if (url.equals(WapWebsite)) {
 	 				// When the link is the app's own home page, the app switches to that page in
 	 				// place instead of opening a browser view.
 	 				ChangePage(1011, true);
				}else {
					// Any other address is handed to record.startWeb together with this page's
					// view group.
					record.startWeb(Rc.m_pActivity, url, false, record.getViewGroup( m_pView));
				}
 	 		}
 	 	  
 	 	});
 	 	m_child6Layout.addView(m_webImageView);
 	 	m_child6Layout.addView(m_m_CompanyWebTextView);
 	 	m_child6Layout.addView(m_CompanyWebButton);
		
 	 	
		
	    // All rows were built above whatever the ID. This switch alone decides which rows appear
	    // and in what order; rows that are left out stay in their fields but are never shown.
	    switch(Rc.cfg.QuanShangID)
	    {
	    	// Branch 1002 shows the welcome line, the two version rows and contact rows 8 to 14,
	    	// followed by the phone row. It leaves out rows 1 and 2 and the web row.
	    	case 1002:
	    									
				addView(m_child7Layout);
				addView(m_child3Layout);
				// Here rows 8 to 14 follow row 4, so the footer background is swapped for the
				// center one to keep the group continuous down to footer row 14.
				m_child4Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"));
				m_child4Layout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding);	
				addView(m_child4Layout);
				addView(m_child8Layout);
				addView(m_child9Layout);
				addView(m_child10Layout);
				addView(m_child11Layout);
				addView(m_child12Layout);
				addView(m_child13Layout);
				addView(m_child14Layout);
				// The button text, the caption and m_mobile are all set to the same literal, so
				// the number shown is the number dialled.
				m_CompanyPhoneButton.setText("021-00000001");
				m_CompanyInfoPhoneTextView.setText("电话号码");
				m_mobile="021-00000001";
				addView(m_child5Layout);
				break;
			// Branch 1600 frames rows 1 to 6 with the two banner images. Its action buttons also
			// carry the custom background set earlier.
			case 1600:
				addView(mImgHtscTopView);
				addView(m_child1Layout);
				addView(m_child2Layout);
				addView(m_child3Layout);
				addView(m_child4Layout);
				// m_mobile comes from the same resource as the phone button's label, so a tap
				// dials the text shown on the button.
				m_mobile = getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Phone"));
				addView(m_child5Layout);
				addView(m_child6Layout);
				addView(mImgHtscBottomView);
				break;
	    	// Any other ID gets the same rows as 1600 but without the banners, and its buttons
	    	// keep the default style.
	    	default:
	    		addView(m_child1Layout);
	    		addView(m_child2Layout);
	    		addView(m_child3Layout);
				addView(m_child4Layout);
				m_mobile = getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzt_CompanyInfo_Phone"));
				addView(m_child5Layout);
				addView(m_child6Layout);
				break;
	    }		
	}

	/**
	 * Every key press is reported as handled and does nothing here; the key is acted on in
	 * onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int nKeyCode) {
		return true;
	}

	/**
	 * 键盘结束响应事件
	 */
	@Override
	public boolean onKeyUp(int nKeyCode)
	{
		// Only the back key has an effect. Every key, including unknown ones, returns true, so
		// none of them passes on to other handlers.
		switch(nKeyCode)
		{
		case KeyEvent.KEYCODE_BACK ://返回键
			BackPage();
			break;
		default:
			break;	
		}
		return true;
	}
	
	/**
	 * The views are removed before the base class handles the return; the page is rebuilt by the
	 * next createReq through onInit.
	 */
	@Override
	/**
	 * 页面返回
	 */
	public void BackPage()
	{
		removeAllViews();
		super.BackPage();
	}

	/**
	 * Called from the constructor. It fixes the title text and then applies it through
	 * setSelfTitle.
	 */
	@Override
	public void setTitle() {
		pageInfo.m_sTitle= "版本信息";
		setSelfTitle();
	}
	
	/**
	 * Reapplies the stored title with two empty strings as the other arguments, so the title can
	 * be shown again without resetting the text.
	 */
	public void setSelfTitle(){
		setTitle(pageInfo.m_sTitle, "", "");
	}

	
}
