package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.layout.TechLayout;
import com.galnonia.ssnews.android.simple.layout.TrendLayout;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import java.util.Vector;

public class Rc 
{
	public boolean m_bUIInterface;
	public String m_sLogvolume;
	
	public StockData m_pStockData;

	public static Activity m_pActivity;
	//手机号码 点买 一变二验证码
	public static String  MOBILECODE ="";
	public static String  CHECKKEY ="";
	//判断是不是验证过了交易密码 平板需要
	public static String PASSWORD ="";
	public static boolean isPWChecked = false;
	public static boolean isTradeLogined = false; //是否交易已经登录
	public static boolean isTradeRZRQLogined = false; //是否融资融券已经登录
	public static Config cfg = new Config();
	
	public static Vector<View> mHideVKVector = null;

	//交易设置界面
	public static int m_iJiaoYiShuoDing = 0;
	//账号保护
	public static int m_iZhangHaoBaoHu = 0;
	public static int m_iBaoHuTime = 0;// 账号保护周期
	//文件下载CRC
	public static int m_iFileDownloadCRC = 0;

	/**
	 * Fills m_pStockData from one quote array. What each index means depends on m_bLocalStockType,
	 * so the same slot (for example 7, 13 or 15) is a price in one branch and a count in another.
	 * A null array leaves m_pStockData untouched. Index 0 is yesterday's close and is the
	 * reference for the price colors.
	 */
	public  void initLonNowData(long[] NewHqData, int m_nPointSize,byte m_bLocalStockType)
	{

		String tmp = "";
		if(NewHqData == null) {
		    return;
		}
		long Close_p = NewHqData[0];
		m_pStockData.setStock_NewPrice(Pub.ToFloatString(NewHqData[4], false,true, (m_nPointSize), m_bLocalStockType));
		m_pStockData.setColor_NewPrice(Pub.GetColor(NewHqData[4], Close_p));
		m_pStockData.setStock_UpDown(Pub.ToFloatString(NewHqData[29], false,false, (m_nPointSize), m_bLocalStockType));//涨跌
		m_pStockData.setColor_UpDown(Pub.GetColor(NewHqData[29], 0));
		m_pStockData.setStock_PriceRange(Pub.GetPercent(NewHqData[30], 10000, false));//涨幅
		m_pStockData.setColor_PriceRange( m_pStockData.getColor_UpDown());
		m_pStockData.setStock_YesTodayPrice(Pub.ToFloatString(NewHqData[0], false,true, (m_nPointSize), m_bLocalStockType));//昨收
		m_pStockData.setColor_YesTodayPrice(Pub.GetColor(Close_p, Close_p));
		m_pStockData.setStock_StartPrice(Pub.ToFloatString(NewHqData[1], false, true, (m_nPointSize),m_bLocalStockType));//开盘
		m_pStockData.setColor_StartPrice(Pub.GetColor(NewHqData[1], Close_p));
		m_pStockData.setStock_MaxPrice(Pub.ToFloatString(NewHqData[2], false, true, (m_nPointSize),m_bLocalStockType));//最高
		m_pStockData.setColor_MaxPrice(Pub.GetColor(NewHqData[2], Close_p));
		m_pStockData.setStock_MinPrice(Pub.ToFloatString(NewHqData[3], false, true, (m_nPointSize),m_bLocalStockType));//最低
		m_pStockData.setColor_MinPrice(Pub.GetColor(NewHqData[3], Close_p));
		// m_bLocalStockType is a signed byte, so only -128 to 127 can arrive. Any value other than
		// 16, 32 or 81 to 83, including negatives, goes to default.
		switch(m_bLocalStockType) {
		case 16:
		case 32:
			// Integer division truncates the shown figure. Over 10000 the volume shows in 万, so
			// 56789 becomes "5万".
			if(NewHqData[5] > 100000000)//成交量
			{
				tmp = String.valueOf(Pub.ToFloatString((NewHqData[5] / 100000),false,true,2,m_bLocalStockType)) + "亿";
			}
			else
			if(NewHqData[5] > 10000)
			{
				tmp = String.valueOf((NewHqData[5] / 10000)) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[5]);
			}
			m_pStockData.setStock_TradingVolume(tmp);
			// The amount thresholds are ten times smaller than the volume ones, and the plain
			// branch multiplies by 10, so this raw amount counts in tens. For example 800 shows as
			// "8000" and 5000 shows as "5万".
			if(NewHqData[6] > 10000000)//成交额
			{
				tmp = String.valueOf(Pub.ToFloatString((NewHqData[6] / 10000),false,true,2,m_bLocalStockType)) + "亿";
			}
			else
			if(NewHqData[6] > 1000)
			{
				tmp = String.valueOf((NewHqData[6] / 1000)) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[6] * 10);//元
			}
			m_pStockData.setStock_TransactionAmount(tmp); 
			// This uses the same 亿/万 scaling as the volume, but with plain integer division and no
			// decimals.
			if(NewHqData[9] > 100000000L)//买量
			{
				tmp = String.valueOf(NewHqData[9] / 100000000L) + "亿";
			}
			else
			if(NewHqData[9] > 10000L)
			{
				tmp = String.valueOf(NewHqData[9] / 10000L) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[9]);
			}
			m_pStockData.setStock_WBuy(tmp);
			if(NewHqData[10] > 100000000)//卖量
			{
				tmp = String.valueOf(NewHqData[10] / 100000000) + "亿";
			}
			else
			if(NewHqData[10] > 10000)
			{
				tmp = String.valueOf(NewHqData[10] / 10000) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[10]);
			}
			m_pStockData.setStock_WSell(tmp);
			m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[13], 10000, false));//委比
			m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[13], 0));
			m_pStockData.setStock_WCha(String.valueOf(NewHqData[14]));//委差
			m_pStockData.setColor_WCha(m_pStockData.getColor_WRange());
			if(NewHqData[7] > 100000000L)//上涨家数
			{
				tmp = String.valueOf(NewHqData[7] / 100000000L) + "亿";
			}
			else
			if(NewHqData[7] > 10000L)
			{
				tmp = String.valueOf(NewHqData[7] / 10000L) + "万";
			}
			else
			{
			
				tmp = String.valueOf(NewHqData[7]);
			}
			m_pStockData.setStock_UpStocks(String.valueOf(NewHqData[7]));
			if(NewHqData[15] > 100000000L)//平盘家数
			{
				tmp = String.valueOf(NewHqData[15] / 100000000L) + "亿";
			}
			else
			if(NewHqData[15] > 10000L)
			{
				tmp = String.valueOf(NewHqData[15] / 10000L) + "万";
				
			}
			else
			if(NewHqData[15] >= 0)
			{
				tmp = String.valueOf(NewHqData[15]);				
			}
			// For the flat count this line alone sets the text passed on. A negative count shows
			// as "--", otherwise the raw number is shown.
			tmp = (NewHqData[15] < 0 ? "--": String.valueOf(NewHqData[15]));
			m_pStockData.setStock_FlatStocks(tmp);
			if(NewHqData[8] > 100000000L)//下跌家数
			{
				tmp = String.valueOf(NewHqData[8] / 100000000L) + "亿";
			}
			else
			if(NewHqData[8] > 10000L)
			{
				tmp = String.valueOf(NewHqData[8] / 10000L) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[8]);
			}
			m_pStockData.setStock_DownStocks(String.valueOf(NewHqData[8]));
			m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[31], 10000, false));//振幅
			m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
			break;
		// For types 81 to 83 the amplitude is read from index 33, while types 16 and 32 read it
		// from index 31. Their volumes are divided by 100, so 12345 shows as "123".
		case 81:
		case 82:
		case 83:
			m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[33], 10000, false));//振幅
			m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
			m_pStockData.setStock_Sell1(Pub.ToFloatString(NewHqData[13],false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
			m_pStockData.setColor_Sell1(Pub.GetColor(NewHqData[13], Close_p));
			m_pStockData.setStock_Sell1Vol(String.valueOf(NewHqData[14] / 100));
			m_pStockData.setStock_Buy1(Pub.ToFloatString(NewHqData[7], false, true, (m_nPointSize),m_bLocalStockType));//买表输入
			m_pStockData.setColor_Buy1(Pub.GetColor(NewHqData[7], Close_p));
			m_pStockData.setStock_Buy1Vol(String.valueOf(NewHqData[8] / 100));
			m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
			break;
		// Every other type shows the first bid and ask level here. The branch below decides
		// whether the rest of the data is treated as stock or as futures.
		default:

			m_pStockData.setStock_Sell1(Pub.ToFloatString(NewHqData[13],false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
			m_pStockData.setColor_Sell1(Pub.GetColor(NewHqData[13], Close_p));
			m_pStockData.setStock_Sell1Vol(String.valueOf(NewHqData[14] / 100));
			m_pStockData.setStock_Buy1(Pub.ToFloatString(NewHqData[7], false, true, (m_nPointSize),m_bLocalStockType));//买表输入
			m_pStockData.setColor_Buy1(Pub.GetColor(NewHqData[7], Close_p));
			m_pStockData.setStock_Buy1Vol(String.valueOf(NewHqData[8] / 100));

			//类型不大于70时显示五档及财务数据，否则显示期货类数据
			if(m_bLocalStockType <= 70)
			{
				m_pStockData.setStock_AveragePrice(Pub.ToFloatString(NewHqData[28], false,true, (m_nPointSize), m_bLocalStockType));//均价
				m_pStockData.setColor_AveragePrice(Pub.GetColor(NewHqData[28], Close_p));
				// Volumes in this branch are shown divided by 100 with truncation. Amount uses
				// 100000000 and 10000 as its thresholds, not the ones used for 16 and 32.
				m_pStockData.setStock_TradingVolume(String.valueOf(NewHqData[5] / 100));//成交量				

				if(NewHqData[6] > 100000000)//成交额
				{
					tmp = (String.valueOf(Pub.ToFloatString((NewHqData[6] / 100000), false, true, (m_nPointSize), m_bLocalStockType)) + "亿");
				}
				else
				if(NewHqData[6] > 10000)
				{
					tmp = (String.valueOf(NewHqData[6] / 10000) + "万");
				}
				else
				{
					tmp = (String.valueOf(NewHqData[6]));
				}
				m_pStockData.setStock_TransactionAmount(tmp);
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
				m_pStockData.setStock_HuanShou(Pub.GetPercent(NewHqData[34], 10000, false));//换手				
				m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[31], 10000, false));//委比
				m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[31], 0));
				m_pStockData.setStock_WCha(String.valueOf(NewHqData[32] / 100));//委差
				m_pStockData.setColor_WCha(m_pStockData.getColor_AveragePrice());
				m_pStockData.setStock_NeiPan(String.valueOf(NewHqData[35] / 100));//内盘
				m_pStockData.setStock_WaiPan(String.valueOf(NewHqData[36] / 100));//外盘

				//卖5//25
				m_pStockData.setStock_Sell5(Pub.ToFloatString(NewHqData[25], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell5(Pub.GetColor(NewHqData[25], Close_p));
				m_pStockData.setStock_Sell5Vol(String.valueOf(NewHqData[26] / 100));
				//卖4//23
				m_pStockData.setStock_Sell4(Pub.ToFloatString(NewHqData[23], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell4(Pub.GetColor(NewHqData[23], Close_p));
				m_pStockData.setStock_Sell4Vol(String.valueOf(NewHqData[24] / 100));
				//卖3//17
				m_pStockData.setStock_Sell3(Pub.ToFloatString(NewHqData[17], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell3(Pub.GetColor(NewHqData[17], Close_p));
				m_pStockData.setStock_Sell3Vol(String.valueOf(NewHqData[18] / 100));
				//卖2//15
				m_pStockData.setStock_Sell2(Pub.ToFloatString(NewHqData[15], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell2(Pub.GetColor(NewHqData[15], Close_p));
				m_pStockData.setStock_Sell2Vol(String.valueOf(NewHqData[16] / 100));
				//买2//9
				m_pStockData.setStock_Buy2(Pub.ToFloatString(NewHqData[9], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy2(Pub.GetColor(NewHqData[9], Close_p));
				m_pStockData.setStock_Buy2Vol(String.valueOf(NewHqData[10] / 100));
				//买3//11
				m_pStockData.setStock_Buy3(Pub.ToFloatString(NewHqData[11], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy3(Pub.GetColor(NewHqData[11], Close_p));
				m_pStockData.setStock_Buy3Vol(String.valueOf(NewHqData[12] / 100));
				//买4//19
				m_pStockData.setStock_Buy4(Pub.ToFloatString(NewHqData[19], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy4(Pub.GetColor(NewHqData[19], Close_p));
				m_pStockData.setStock_Buy4Vol(String.valueOf(NewHqData[20] / 100));
				//买5//21
				m_pStockData.setStock_Buy5(Pub.ToFloatString(NewHqData[21], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy5(Pub.GetColor(NewHqData[21], Close_p));
				m_pStockData.setStock_Buy5Vol(String.valueOf(NewHqData[22] / 100));

				m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[33], 10000, false));//振幅
				m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
				m_pStockData.setStock_IndustryPriceRange(Pub.GetPercent(NewHqData[38], 10000, false));//行业涨幅
				m_pStockData.setStock_VolumeRatio(Pub.GetFormatString(NewHqData[37], 2,2));//量比
				m_pStockData.setStock_PE(Pub.GetFormatString(NewHqData[39], 3,(m_nPointSize)));
				m_pStockData.setStock_MeiGuJingZiChan(Pub.GetFormatString(NewHqData[40], 4, (m_nPointSize)));
				m_pStockData.setColor_MeiGuJingZiChan(Pub.GetColor(NewHqData[40], 0));
				// The raw share capital is in 万. Above 10000 it is shown with 4 places and marked
				// 亿, otherwise it is shown as-is and marked 万.
				m_pStockData.setStock_ZongGuBen(Pub.GetFormatStringByUnit(NewHqData[41],NewHqData[41] > 10000 ? 4:0, (m_nPointSize))+ (NewHqData[41] > 10000 ? "亿":"万") );
				m_pStockData.setStock_LiuTongPan(Pub.GetFormatStringByUnit(NewHqData[42], NewHqData[42] > 10000 ? 4:0, (m_nPointSize)) + (NewHqData[42] > 10000 ? "亿":"万"));

			}
			else
			{

				m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[31], 10000, false));//委比
				m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[31], 0));
				m_pStockData.setStock_WCha(String.valueOf(NewHqData[32] / 100));//委差
                // In the futures layout, index 15, 17, 19, 21 and 23 hold futures fields, not
                // order-book levels.
                m_pStockData.setColor_WCha(m_pStockData.getColor_AveragePrice());
				m_pStockData.setStock_TradingVolume(String.valueOf(NewHqData[5] / 100));//成交量				
				m_pStockData.setStock_ZCVolume(String.valueOf(NewHqData[9] / 100));//增仓量				
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
				m_pStockData.setStock_DayADD(String.valueOf(NewHqData[19]/ 100));
				m_pStockData.setStock_NeiPan(String.valueOf(NewHqData[15]/ 100));
				m_pStockData.setStock_WaiPan(String.valueOf(NewHqData[17]/ 100));

				m_pStockData.setStock_QhYesTodayPrice(String.valueOf(NewHqData[21]/ 100));
				m_pStockData.setStock_TradingPrice(String.valueOf(NewHqData[22]/ 100));
				m_pStockData.setColor_TradingPrice(Pub.GetColor(NewHqData[22], Close_p));
				m_pStockData.setStock_DTK(String.valueOf(NewHqData[23]/ 100));
				m_pStockData.setColor_DTK(Pub.GetColor(NewHqData[23], Close_p));
				m_pStockData.setStock_KTK(String.valueOf(NewHqData[25]/ 100));
				m_pStockData.setColor_KTK(Pub.GetColor(NewHqData[25], Close_p));
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27]/ 100));
			}
			
			break;
		}

	
	}

	
	
	
	/**
	 * Refreshes the top quote bar only for page 1600 (trend) or 1601 (tech). It returns at once
	 * when m_bUIInterface is set. Exceptions are logged, not thrown, so a failed repaint never
	 * reaches the caller.
	 */
	public void repaintTopHq(int nPageType)
	{
		if(m_bUIInterface)
			return;
		try {
			switch(nPageType)
			{
			case 1600:
				TrendLayout.m_vTopQuote.dealAfterGetData(new Req(0, 0, null));
				break;
			case 1601:
				TechLayout.m_vTopQuote.dealAfterGetData(new Req(0, 0, null));
				break;
			default:
			}
		} catch (Exception e) {
			TztLog.e("RC.repaintTopHq",  Log.getStackTraceString(e));
		}
	}

	
	/**
	 * Replaces only the first occurrence of replacestr. If it is not found, Str is returned
	 * unchanged. A null Str or replacestr throws.
	 */
	public static String FormatUrl(String Str, String replacestr, String str)
	{
		int nPos = Str.indexOf(replacestr);
		if (nPos >= 0)
		{
			String SrcStr = String.valueOf(Str.substring(0, nPos)) + str + Str.substring(replacestr.length()+nPos,Str.length());
			return SrcStr;
		}
		else
		{
			return Str;
		}
	}

	/**
	 * An empty code falls back to "1A0001", so the "######" placeholder is always filled.
	 */
	public static String VsatUrl(String Str, String stockcode)
	{
		if (Pub.IsStringEmpty(stockcode))
			stockcode = "1A0001";

		String replacestr = "######";
		return FormatUrl(Str, replacestr, stockcode);
	}


	/**
	 * Broker 1501 always counts as password-verified, whatever isPWChecked says.
	 */
	public static boolean padIsPwd()
	{
		boolean pwstate = isPWChecked;
		//券商1501始终视为已验证交易密码
		if(cfg.QuanShangID == 1501)
		{
			pwstate = true;
		}
		return pwstate;
	}
	
	public void setViewGroupBase(ViewGroupBase viewGroup) 
	{
		tztMsgService.setViewGroup(viewGroup);
		if(!CrashHandler.isNull())
		{
			CrashHandler.getInstance().setViewGroup(viewGroup);
		}
	}
	
	/**
	 * Every entry is cast to EditText, so the vector must hold only EditTexts or nulls. Views
	 * without a window token are skipped, because hiding needs an attached window.
	 */
	public void CloseSysKeyBoard()
	{
		if(mHideVKVector != null && mHideVKVector.size() > 0)
		{
			InputMethodManager mInputMethod = (InputMethodManager) m_pActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(mInputMethod != null)
			{
				EditText mInputVK = null;
				for(int i = 0 ;i < mHideVKVector.size();i++)
				{
					mInputVK = (EditText) mHideVKVector.get(i);
					if(mInputVK != null && mInputVK.getWindowToken() != null)
					{
						mInputMethod.hideSoftInputFromWindow(mInputVK.getWindowToken(), 0);
					}
				}
			}

		}
	}

	
	/**
	 * All login state is cleared before switching to page 1000, so the new page never sees an old
	 * session.
	 */
	public void setAllLgoinExit(View m_pView)
	{
		isPWChecked = false;
		isTradeLogined = false;
		isTradeRZRQLogined = false;
		m_sLogvolume = "";

		//交易部分 二次验证和一变二登录信息清空
		MOBILECODE = "";
		CHECKKEY = "";
		PASSWORD = "";

		// getViewGroup is called twice. Both calls must resolve to the same group for the page
		// change to apply there.
		getViewGroup(m_pView).getCanvasInterface(getViewGroup(m_pView).m_vCommView).ChangePage(1000,false);
	}



    /**
     * Sends the user to the right login page after a trade request needs a login. Action 223 does
     * nothing beyond the broker-2700 reset above it.
     */
    public void setTradeLogin(Req req) {
		// Broker 2700 drops both logins for any request, even for action 223.
		if(cfg.QuanShangID == 2700)
		{
			Rc.isTradeLogined = false;
			Rc.isTradeRZRQLogined = false;
		}

		if(req.action != 223)
		{
			//需要登陆 到login 界面
			int nPageType = 2050;
			if(Pub.IsRzrqAction(req.action))
			{
				Rc.GetIns().ExitRZRQ();
				nPageType = 4020;
				// Brokers 1500 to 1599 use the normal login page 2050 for margin trading too.
				// PARAM_TRADE_LOGINTYPE "1" marks it as a margin login, and "0" marks an ordinary
				// one.
				if(cfg.QuanShangID >= 1500 && cfg.QuanShangID < 1600)
				{
					nPageType = 2050;
					Pub.SetParam("PARAM_TRADE_LOGINTYPE", "1");
				}
			}
			else
			{
				Rc.isTradeLogined = false;
				if(cfg.QuanShangID >= 1500 && cfg.QuanShangID < 1600)
				{
					Pub.SetParam("PARAM_TRADE_LOGINTYPE", "0");
				}
			}
			// Phones switch page in place, and only when req.cif is present. Other devices open
			// the login as a popup, and only when req.cif is a CanvasInterface.
			if (cfg.IsPhone) 
			{
				if (req.cif != null) {
					req.cif.ChangePage(nPageType,true);
				}
			} 
			else 
			{
				
				if (req.cif instanceof CanvasInterface
				) {
					GetIns().toPopupWindow(nPageType, null, null,getViewGroup(req.cif.getM_pView()));

				}
			}
		}
	
	}
	
	/**
	 * Reads the whole file and loads four static settings from it. The first two default to -1 and
	 * the last two to 0 when missing. On any exception the error is logged and whatever str held
	 * by then is returned, which is "" if reading failed.
	 */
	public static String GtjaReadConfig(String filname, Rc rc) 
	{
		String str = "";
		try 
		{
			CYlsFileBase InitInfoFile = new CYlsFileBase(filname, false); 
			// 读取指定文件中的指定内容
			str = InitInfoFile.readString(0, InitInfoFile.length());
			
			//交易设置界面
			m_iJiaoYiShuoDing = rc.GetIntValueByName(str, "jiaoyishuoding", -1);
			//账号保护
			m_iZhangHaoBaoHu = rc.GetIntValueByName(str, "zhanghaobaohu", -1);
			
            m_iBaoHuTime = rc.GetIntValueByName(str, "baohutime", 0);
            
            m_iFileDownloadCRC = rc.GetIntValueByName(str, "filedownloadcrc", 0);
            
			InitInfoFile.close();
		} 
		catch (Exception e) 
		{ 
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return str;
	}
	

	
	
}
