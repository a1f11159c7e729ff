/*
 * Collects process-wide shared state and helpers as static members of one final class: ARGB
 * colours, image and link slots, integer page and action IDs, parameter key names and quote-label
 * tables. One string, m_sParam, serves as a key-value store of name=value entries each ended by
 * "@#", written by SetParam and read by GetParam. The number formatters scale a long by powers of
 * ten from g_lMulti, and ToFloatString, LongToString and GetPercent all end in GetFormatString.
 * SplitStr2Array chains btnStr2MenuStr into parseStr2Array to turn "|"- and ","-delimited text
 * into a table; the rest covers validation, date stepping, blocking HTTP reads, a scroll timer and
 * resource lookup.
 */
package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so one copy of each mutable field (the colours that are not final, the
 * Image and Link slots, m_sParam, m_Log, ScrollTimer) is shared by all callers in the process.
 */
public final class Pub {
	/**
	 * Package name handed to Resources.getIdentifier by getDrawabelID, getLayoutID, getViewID and
	 * getStringID, so those lookups resolve against this fixed package rather than the calling
	 * Context's own package name.
	 */
	private static String m_strPakage="com.galnonia.ssnews";
	public static String getPackageName(){
		return m_strPakage;
	}

	/**
	 * Backing text of the parameter store. Entries are concatenated as name=value@#, for example
	 * "a=1@#b=2@#"; only SetParam and resetParam replace it, and GetParam reads it.
	 */
	private static String m_sParam="";
	/**
	 * Accumulated log text. Log appends two lines per call and nothing in this class shortens it,
	 * so it keeps growing until some caller assigns a new value.
	 */
	public static String m_Log="";
	/**
	 * Colour values in this class are 32-bit ARGB ints whose top byte is alpha, so 0xff in that
	 * byte means fully opaque.
	 */
	public static int SelItemBgColor=0xff00587e;//选择项Item背景色

	public static final char SPLIT_CHAR_VLINE='|';
	public static final char SPLIT_CHAR_COMMA=',';

	/**
	 * Not final, so these can be reassigned at run time; GetColor reads them on every call, so a
	 * new value changes what GetColor returns from then on.
	 */
	public static int UpPriceColor=0xffff0000;
	public static int DownPriceColor=0xff00ff33;

	public static final int BlackColor =0;
	public static final int GrayColor=0xffcccccc;
	public static final int PadTableBgColor=0xff000000;
	public static final int InfoCenterInfoReadColor=0xff767676;

	public static final int YellowColor=0xFFFFFF00;
	public static final int PingPanColor=0xFFFFFCF3;
	public static final int TitleColor=0xFFFFFFFF;
	public static final int BgColor=0xff1a1a1a;
	public static final int SelItemBoderColor=0xff60709f;
	public static final int FrameBoderColor=0xff2b2b2b;
	public static final int GridBaseLineColor=0xff2b2b2b;
	public static final int PadLeftMenuBgColor=0xff1c1c1c;
	/**
	 * Alias of YellowColor; both names hold the same value.
	 */
	public static final int LableColor=YellowColor;
	public static final int TrendFrameBoderColor=0xff6d0606;
	public static final int TrendBoderColor=0xffFF0000;
	public static final int VolumeColor=0xffffaa00;
	public static final int TurnoverColor=0xff11ffff;
	public static final int fontColor=0xfff0f0f0;
	public static final int SelectFontColor =0xffffffff;
	public static final int UnSelectFontColor =0xff9f9f9f;
	public static final int XinXiDiLeiColor=0xffff00ff;

	/**
	 * Shared image slots; this class declares them but never assigns them, so as static object
	 * fields they are null until some code sets them.
	 */
	public static Image BgImage;
	public static Image HLIQLoginImg;
	public static Image HLIQLogoutImg;
	public static Image HLIQSysInfoImg;
	public static Image Ico;
	public static Image IcoSelectImg;
	public static Image ListSelectImg;
	public static Image QuestionMarkImg;
	public static Image TitleBgImg;
	public static Image ToolBgImg;
	public static Image TztPadScoolImg;
	public static Image TztZhiShuImg;

	/**
	 * Shared Link slots, one per name; like the images above they start as null and are not
	 * assigned anywhere in this class.
	 */
	public static Link linkhqthread;
	public static Link linkinfothread;
	public static Link linkjhthread;
	public static Link linktradethread;

	/**
	 * Page and action IDs follow. Values are not unique across groups: HQ_Start, QSID_TouZiTang
	 * and Nine_Palace_Grid are all 1000, and UpPage and QSID_DongBeiSC are both 1100, so an int
	 * alone cannot tell such names apart and they cannot appear as separate cases of one switch.
	 */
	public static final int InfoCenterMenuList=1150;//菜单列表;
	public static final int InfoCenterInfoList=1151;//信息列表;
	public static final int InfoCenterWebContent=1152;//web显示;
	public static final int InfoCenterInfoContent=1153;//信息列表详细页面;
	public static final int InfoCenterNoReadList=1154;//未读信息列表;
	public static final int InfoCenterSavedList=1155;//收藏信息列表;
	public static final int InfoCenterDelSavedList=1156;//删除收藏信息列表;
	public static final int InfoCenterDelNoReadList=1157;//删除未读信息列表;
	public static final int InfoCenterDealPush=1158;//处理推送信息回调;
	public static final int InfoCenterDoSavedList=1159;//打开收藏信息列表;

	public static final int DialogJyType=928;//登录切换对话框
	public static final int DialogInputValue=929;//输入/新增对话框
	public static final int DialogLoginFiald=930;//登录失败
	public static final int DialogInputInTime=931;//设置预警、止损、止盈时的确认输入对话框
	public static final int DialogYuJing=932;//预警对话框
	public static final int DialogForceUpdate=934;//强制更新对话框
	public static final int DialogAdviceUpdate=935;//建议(可选)更新对话框
	public static final int DialogSelectAccount=936;//选择交易账户对话框
	public static final int DialogTrue=937;//确认(是)对话框
	public static final int DialogFalse=938;//取消(否)对话框
	public static final int DialogSystemQiut=939;//系统退出对话框
	public static final int DialogSetSMSReq=940;//设置短信交易
	public static final int DialogInputTimeSpan=942;//输入和设定时间段
	public static final int DialogChaoGenShare=943;//炒跟组合分享对话框
	public static final int DialogChaoGen=944;//炒跟登录账单查询对话框

	public static final int CZ_ChongZhiList=1210;//充值列表
	public static final int CZ_ChongZhiNote=1211;//充值说明
	public static final int CZ_ShenZhouXingCard=1212;//神州行充值

	public static final int CZ_TZTChongZhiCard=1213;//充值卡

	public static final int WST_WebChaiJinZhongXin=1943;

	public static final int WST_NeiChan=1944;//内嵌;
	public static final int WST_ZhiFuFangShi=1945;//支付方式;
	public static final int WST_F10=1946;
	public static final int WST_ZhuCe=1947;//注册账号;

	public static final int Web_YingYeWangDian=1951;//营业网点;
	public static final int Web_FuWuTiaoKuan=1950;
	public static final int Web_ChaoGen=1962;//炒跟首页;
	public static final int Web_TouZiZheBaoHu=1960;//投资者保护页面;
	public static final int Web_GongGao=1961;//信息公告页面;
	public static final int Web_ChaoGenSetting=1963;//设置页面;
	public static final int Web_ChaoGenGoTo=1964;

	public static final int Web_Gtja_Index=1984;//首页;
	public static final int Web_Gtja_JinPinZhiXun=1979;//金品资讯;
	public static final int Web_Gtja_YiYangZhiJieShao=1980;//介绍;
	public static final int Web_Gtja_YiYangZhiFengXian=1981;//风险;
	public static final int Web_Gtja_YiYangZhiZhuYe=1982;//主页;
	public static final int Web_Gtja_YiYangZhiWeiBo=1983;//微博页面;

	public static final int GreenSoftware_new=1285;
	public static final int GreenSoftware_phone=1286;
	public static final int GridTrade=1287;
	public static final int GridHelp=1048;

	public static final int PadInterfaceStockDetail=1603;	//平板的个股详情
	/**
	 * Fills 941, so the dialog IDs run without gaps from 928 to 944 except for 933.
	 */
	public static final int DialogDoNothing=941;	//平板的不动作操作
	/**
	 * Info-centre actions share the 410xx block: DealInfoCenterAction 41033, SetInfoCenterAction
	 * 41034, InfoCenterAction 41035, GetInfoCenterAction 41037, ErrorReportAction 41040,
	 * InfoCenterDetailAction 41048 and PromptFriendAction 41049.
	 */
	public static final int DealInfoCenterAction=41033;

	public static final int TechPagoda=1033;
	public static final int TechRich=1031;
	public static final int TechWealth=1032;

	//智能组合
	public static final int ZhuHeFnud=1120;

	public static final int OperationMarket=1119;

	public static final int MultBankBalance=2138;//银行余额查询EX
	public static final int MultMoneyCollection=2139;//多报价回购
	public static final int MultMoneyAllocate=2140;//多报价回购申报
	public static final int MultAllocateDetail=2141;//多报价回购金额调配查询
	public static final int MultBackSecuritTransfer=2134;//回购质押券转
	public static final int MultBackTransferToSecurit=2135;//回购质押券转入
	public static final int MultSecuritTransferToBack=2136;//回购质押券转出
	public static final int MultTransferDetail=2137;//正逆回购质押券划转查询

	public static final int TradeReLogin=2147;
	public static final int TradeUserInfoChange=2148;


	/********实时排名********/
	public static final int PadTradePaiMing=2100;
	//市价委托
	public static final int Trade_ShiJia_Buy=2151;
	public static final int Trade_ShiJia_Sell=2152;


	public static final int TradeFXPC=2150;//ID

	/**
	 * SanBan page IDs run contiguously from 3000 to 3013, with SanBan_Start as the lowest value.
	 */
	public static final int SanBan_Start=3000;
	public static final int SanBan_Cxwt=3001;
	public static final int SanBan_Ccwt=3002;
	public static final int SanBan_Wtcd=3003;
	public static final int SanBan_Sbhq=3004;
	public static final int SanBan_YxBuy=3005;
	public static final int SanBan_YxSell=3006;
	public static final int SanBan_DjBuy=3007;
	public static final int SanBan_DjSell=3008;
	public static final int SanBan_QrBuy=3009;
	public static final int SanBan_QrSell=3010;
	public static final int SanBan_Grid=3011;
	public static final int SanBan_Type=3012;
	public static final int SanBan_Cjcx=3013;


	public static final int TechIndicate = 1539;//长短线云
	public static final int TechCircle = 1538;  //行业板块云
	public static final int QiHuoJvJiao = 1542; //期货聚焦
	public static final int WebSDYJ = 1544;     //速递研究
	public static final int ShiShiJiePan = 1537;  //实时界盘
	public static final int KeFu_My = 1535;  //我的客服
	public static final int KeFu_OnLine = 1534;  //在线客服
	public static final int KeFu_HotLine = 1536;   //热线电话
	public static final int KeFu_QA = 1533;

	public static final int Local_KeFu_My=1546;//我的客服
	public static final int Local_KeFu_OnLine=1545;//在线客服
	public static final int Local_KeFu_Tel=1549;//电话客服
	public static final int Local_KeFu_WSTW=1548;//问题列表
	public static final int Local_KeFu_HotLine=1547;//热线客服

	public static final int HQ_Start=1000;

	public static final int QSID_TouZiTang=1000;
	public static final int DownPage=1101;
	public static final int ToLeft=1102;
	public static final int ToRight=1103;
	public static final int DoEnter=1104;
	public static final int Doback=1105;
	public static final int DoOption=1106;
	public static final int Refresh=1108;
	public static final int ForwardRecord=1113;
	public static final int NextRecord=1114;


	public static final int HQ_KlineType_putong=1281;
	public static final int HQ_KlineType_baota=1282;
	public static final int HQ_KlineType = 1280;
	public static final int ShenChenQinDan = 1121;
	public static final int InfoContent = 1513;

	public static final int HQ_Login = 2001;
	public static final int Tech_5Min=1240;
	public static final int Tech_30Min=1242;
	public static final int Tech_15Min=1241;
	public static final int KlineSettings=1283;
	public static final int PeriodOfValidity=1284;

	public static final int PadToolBar=1504;
	public static final int PadTitleBar=1503;
	public static final int PadKeyBoard=1512;
	public static final int PadPaiMing=1505;

	public static final int QSID_DongBeiSC=1100;
	public static final int UpPage=1100;
	public static final int QSID_DongGuanSCPad=1201;
	public static final int QSID_DongGuanSC=1200;
	public static final int QSID_GuangZhouSC=1400;
	public static final int QSID_GuoJinSC=1300;
	public static final int QSID_GuoJinSCPad=1301;
	public static final int QSID_GuoLianSC=1500;
	public static final int QSID_GuoLianSCInterFace=1501;
	public static final int QSID_HuaTaiSC=1600;
	public static final int QSID_JiangHaiSC=1700;
	public static final int QSID_LuZhengQiHuo=1800;
	public static final int QSID_NanJingSC=1900;
	public static final int QSID_QiLuSC=2000;
	public static final int QSID_XiBuSC=2100;
	public static final int QSID_XiangCaiSC=2200;
	public static final int QSID_ZhongXinJinTongSC=2300;
	public static final int QSID_ZhongYuanSC=2400;
	public static final int QSID_VsatPhone=1002;
	public static final int QSID_VsatPad=1003;
	public static final int QSID_HuaLinSC_D300=2501;
	public static final int QSID_HuaLinSC=2500;
	public static final int QSID_HuaLinSC_Pad=2502;
	public static final int QSID_TouZiTong=1001;
	public static final int QSID_HontTaSCPhone=1004;
	
	public static final int QSID_GuoTaiSCPhone=2800;
	public static final int QSID_HuaXiSCPhone=2700;
	public static final int QSID_HXQFInterFace=2600;
	public static final int QSID_ShangZhengBaoInterFace=2900;

	// 以下主要用于首选项
	public static final int UserStock=1001;
	/**
	 * Preference IDs overlap broker IDs: as UserStock above equals QSID_TouZiTong (1001),
	 * QuotePrice, Trend and Tech equal QSID_VsatPhone, QSID_VsatPad and QSID_HontTaSCPhone (1002
	 * to 1004).
	 */
	public static final int QuotePrice=1002;
	public static final int Trend=1003;
	public static final int Tech=1004;
	public static final int ComprehensiveRank=1005;
	public static final int ServerCenter=1006;
	public static final int GlobalMarket=1007;
	public static final int DapanIndex=1008;
	public static final int RecentVisit=1009;
	public static final int WapWebsite=1011;
	public static final int InformationCenter=1012;
	public static final int SoftwareResult=1013;
	public static final int NetConnect=1014;
	public static final int QuotesSettings=1015;
	public static final int RegisterPassword=1016;
	public static final int DisplaySettings=1017;
	public static final int Disclaimer=1018;
	public static final int AboutSoftware=1019;
	public static final int Details=1020;
	public static final int F10=1021;
	public static final int UserStock2=1022;
	public static final int UserStock3=1023;
	public static final int MinPrice=1024;
	public static final int Finance=1025;
	public static final int ServerSetting=1026;
	public static final int AddUserStock=1027;
	public static final int DelUserStock=1028;
	public static final int DelRecentVisit=1029;
	public static final int TechAction=93;
	public static final int PromptFriend=1034;
	public static final int InfoCenterAction=41035;
	public static final int IndicateSetting=1035;
	public static final int RestoreDefault=1036;
	public static final int BankSecurit=1037;
	public static final int FlowStatistics=1038;
	public static final int EditServerPort=1039;
	public static final int SortUpRange=1040;
	public static final int SortZhenFu=1041;
	public static final int SortVolume=1042;
	public static final int SortLiangBi=1043;
	public static final int SortZongJinE=1044;
	public static final int SortWeiBi=1045;
	public static final int SortHuanShouLv=1046;
	public static final int SortBaoJia=1047;
	public static final int SetInfoCenterAction=41034;
	public static final int PromptFriendAction=41049;

	/**
	 * Key names whose text equals the constant's own name, except PARAM_DEFAULT_SORT; none
	 * contains "=" or "@#", which matters if a name is used in the m_sParam format, where "@#"
	 * ends an entry.
	 */
	public static final String PARAM_GTJAYONGHULINPAI_PAGETYPE="PARAM_GTJAYONGHULINPAI_PAGETYPE";
	public static final String PARAM_GTJA_YINYIEBUXIANSHI="PARAM_GTJA_YINYIEBUXIANSHI";
	public static final String PARAM_GTJA_XINKAIHUIGOU="PARAM_GTJA_XINKAIHUIGOU";
	public static final String PARAM_MENU_PAGETYPE="PARAM_MENU_PAGETYPE";
	public static final String PARAM_STOCKDETAIL_ACTION="PARAM_STOCKDETAIL_ACTION";

	//菜单对应打开Action;
	public static final String PARAM_HQMENUACTION="PARAM_HQMENUACTION";
	public static final String PARAM_HQMENUParentID="PARAM_HQMENUParentID";
	//本地菜单数组;
	public static final String PARAM_HQMENUBUTTONS="PARAM_HQMENUBUTTONS";

	public static final String PARAM_YIJIAN_PAGETYPE="PARAM_YIJIAN_PAGETYPE";
	public static final String PARAM_YIJIAN_ZHUHEDAIMA="PARAM_YIJIAN_ZHUHEDAIMA";
	public static final String PARAM_YIJIAN_ZHUHEMINCHENG="PARAM_YIJIAN_ZHUHEMINCHENG";
	public static final String PARAM_YIJIAN_ZHUHESHUJU="PARAM_YIJIAN_ZHUHESHUJU";
	public static final String PARAM_YIJIAN_FUNDGS="PARAM_YIJIAN_FUNDGS";
	public static final String PARAM_YIJIAN_FUNDCODE="PARAM_YIJIAN_FUNDCODE";
	public static final String PARAM_YIJIAN_XIANSHI="PARAM_YIJIAN_XIANSHI";
	
	
	
	public static final String PARAM_JIJIN_GONGSIDAIMA="PARAM_JIJIN_GONGSIDAIMA";
	public static final String PARAM_JIJIN_GONGSIMINGCHEN="PARAM_JIJIN_GONGSIMINGCHEN";
	public static final String PARAM_JIJIN_CHAXUNDAIMA="PARAM_JIJIN_CHAXUNDAIMA";
	public static final String PARAM_JIJIN_COUNT="PARAM_JIJIN_COUNT";
	
	public static final String PARAM_YIJIAN_QUANZHONGJINE="PARAM_YIJIAN_QUANZHONGJINE";

	/**
	 * The one key whose text differs from its constant name: the stored key is "PARAM_SORT".
	 */
	public static final String PARAM_DEFAULT_SORT="PARAM_SORT";

	public static final String PARAM_MatchingMultiple="PARAM_MatchingMultiple";
	public static final String PARAM_STOCKCODE="PARAM_STOCKCODE";
	public static final String PARAM_DATE_BEGIN="PARAM_DATE_BEGIN";
	public static final String PARAM_DATE_END="PARAM_DATE_END";
	public static final String PARAM_INFO_HSSTRING="PARAM_INFO_HSSTRING";
	public static final String PARAM_INFO_SELEETED="PARAM_INFO_SELEETED";
	public static final String PARAM_INFOSTRING="PARAM_INFOSTRING";
	public static final String PARAM_TITLE="PARAM_TITLE";
	public static final String PARAM_BJHGSTOCKCODE="PARAM_BJHGSTOCKCODE";
	public static final String PARAM_TECH_TYPE="PARAM_TECH_TYPE";
	public static final String PARAM_DATE="PARAM_DATE";
	public static final String PARAM_RESET_LOGIN="PARAM_RESET_LOGIN";
	public static final String PARAM_TRADE_ACCOUNTTYPE="PARAM_TRADE_ACCOUNTTYPE";	//帐户类型
	public static final String PARAM_TRADE_ACCOUNTTYPENAME="PARAM_TRADE_ACCOUNTTYPENAME";
	public static final String PARAM_LOGIN_AUTOLOGIN="PARAM_LOGIN_AUTOLOGIN";
	public static final String PARAM_ACCOUNT_TYPE="PARAM_ACCOUNT_TYPE";
	public static final String PARAM_ACCOUNT_COMPANY="PARAM_ACCOUNT_COMPANY";
	public static final String PARAM_ACCOUNT_NeedCompw="PARAM_ACCOUNT_NeedCompw";
	public static final String PARAM_ACCOUNT_DEPART="PARAM_ACCOUNT_DEPART";
	public static final String PARAM_TRADE_FUND_NAME="PARAM_TRADE_FUND_NAME";
	public static final String PARAM_TRADE_FUND_TYPE="PARAM_TRADE_FUND_TYPE";
	public static final String PARAM_TRADE_FUND_SHUOYING="PARAM_TRADE_FUND_SHUOYING";
	public static final String PARAM_TRADE_FUND_STATUS="PARAM_TRADE_FUND_STATUS";

	public static final String PARAM_SANBAN_TYPE="PARAM_SANBAN_TYPE";
	public static final String PARAM_ORDERCANCLE_SELECT="PARAM_ORDERCANCLE_SELECT";
	public static final String PARAM_HTTPSERVER_PARAM="PARAM_HTTPSERVER_PARAM";
	public static final String PARAM_HTTPServer="PARAM_HTTPServer";

	public static final String PARAM_QUICKKEY_INFOSTRING="PARAM_QUICKKEY_INFOSTRING";
	public static final String PARAM_STOCKDETAIL_CONTENT="PARAM_STOCKDETAIL_CONTENT";
	//期货方向
	public static final String PARAM_QH_DRECTION="PARAM_QH_DRECTION";
	public static final String PARAM_QH_KP_DRECTION="PARAM_QH_KP_DRECTION";
	public static final String PARAM_PAGETYPE_WST="PARAM_PAGETYPE_WST";

	public static final String PARAM_PUSH_STOCK="PARAM_PUSH_STOCK";
	public static final String PARAM_PUSH_TITLE="PARAM_PUSH_TITLE";
	public static final String PARAM_PUSH_MESSAGE="PARAM_PUSH_MESSAGE";

	public static final int GetInfomationAction = 40130;
	public static final int HQRegisterAction=206;
	public static final int HQNewLoginAction = 10000;// 新的行情服务器
	public static final int HQNewOnlyOneLoginAction=40100;
	public static final int HQLoginAction=204;
	public static final int HQReqSMSAction=224;
	public static final int HQActiveAction=223;
	public static final int Trade_Login_Action=100;
	
	/**
	 * Action codes are not unique either: UserStockAction and ComprehensiveRankAction are both 89.
	 */
	public static final int UserStockAction=89;
	public static final int QuotePriceAction=43;
	public static final int InternationalCriticalIndex_Action=20400; //国际指数;
	public static final int InternationalCriticalIndex1_Action=20401; //国际指数;

	public static final int L2ggjkAction=20116;
	public static final int L2mmdlAction=20115;
	public static final int L2qpjkAction=20117;
	public static final int L2zjlxAction=20118;
	public static final int L2ddjkAction=20119;

	public static final int ShanghaiShenzhenStockAction=80;
	public final static int F10Action = 81;
	public final static int F10EnterAction = 82;
	public static final int SearchStockAction=32;
	public static final int RecentVisitAction=60;
	public static final int Nine_Palace_Grid=1000; //九宫格界面
	public final static int NewTecdAction = 64;
	public final static int NewTrendAction = 20109;

	public static final int HuaxiIMIndex=1617;
	public static final int HuaxiIMInfo=1618;
	public static final int HuaxiSecver=1614;
	public static final int HuaxiIconMenu=1610;
	public static final int HuaxiInfoCenter=1612;
	public static final int HuaxiPhoneIndexPage=1609;
	public final static int HttpServer=1608;
	public final static int QSTrend=1605;		//分时
	public final static int QSTech=1604;		//技术
	public final static int QSAvg5Tech=1607;	//技术
	/**
	 * Shares 3010 with SanBan_QrSell, so the two cannot be distinguished by value.
	 */
	public final static int HttpServerWebUpVersionAction=3010;	//web更新检测
	public final static int Hor=39;
	public final static int VipNews=1511; //特色资讯
	public final static int VipNews1=1528; //特色资讯
	public final static int NewStockInfo=1529; //新股信息

	public static final int Trade_ChaoGenStockDetail=1965;//组合个股详情
	public static final int tzt_cg_tradestockDetail=41104;//组合跟踪的个股详情

    public static int m_nStartHomePage;

	public static final int SetUserStockAction=41;

	public static final int AddDelUserStockAction=47;
	public static final int AutoPushMsgConfirm=20251;
	public static final int AutoPushMsgLogin=20250;
	public static final int BackSecuritTransfer=2129;
	public static final int BackToHome=2127;
	public static final int BackTransferSecurit_Action=126;
	public static final int BackTransferToSecurit=2130;
	public static final int BalancedAction=2;
	public static final int BankBalance=2133;
	public static final int BankBalance_Action=128;
	public static final int BlockZhishu=1208;
	public static final int CGTech=1606;
	public static final int ChangeHQPage=1116;
	public static final int ChangeTradeType=1111;
	public static final int CheckLink=2008;
	public static final int ClearLocalUserStock=1517;
	public static final int ClearTradeData=1112;
	public static final int ClearTztLog=1526;
	public static final int CommonHqMenu=1209;
	public static final int CommonHqMenuAction=20190;
	public static final int ComprehensiveRankAction=89;
	/**
	 * Shares 1979 with Web_Gtja_JinPinZhiXun declared above.
	 */
	public static final int DGZQ_CFT_CCXXINFO=1979;
	public static final int DGZQ_CaiFuInfo=1973;
	public static final int DGZQ_DZDXInfo=1976;
	public static final int DGZQ_DongZhengInfo=1972;
	public static final int DGZQ_JHCPInfo=1978;
	public static final int DGZQ_JJDTInfo=1977;
	public static final int DGZQ_LiCaiGrid=1974;
	public static final int DGZQ_RMJJInfo=1975;
	public static final int DOWN=20;
	public static final int DaPanCangWei=1540;
	public static final int DaPanCangWeiAction=20124;
	public static final int DefultInfo=1218;
	public static final int DefultStock=1219;
	public static final int DetailsAction=44;
	public static final int DoOrderCancel_Action=120;
	public static final int DoQuery=1109;
	public static final int Dollar=2113;
	public static final int DongGuanGongGaoAction=44001;
	public static final int DownLoadUserStock=1520;
	public static final int ETF_InquireEntrustAction=522;
	public static final int ETF_InquireFundAction=523;
	public static final int ETF_InquireStockAction=524;
	public static final int ETF_StockBuyAction=521;
	public static final int ErrorReport=1523;
	public static final int ErrorReportAction=41040;
	public static final int F10Layout=1602;
	public static final int F9=1510;
	public static final int FinanceAction=37;
	public static final int FullScreenTech=1588;
	public static final int FullScreenTrend=1587;
	public static final int GetActiveSMSInfo=20290;
	public static final int GetBankAccount_Action=181;
	public static final int GetHelpAction=10116;
	public static final int GetInfoCenterAction=41037;
	public static final int GetUrlHelp=1524;
	public static final int GreenSoftwareAction=10124;
	public static final int Gtja_FileDownload=255;
	public static final int Gtja_FundDSDEZZCY=1994;
	public static final int Gtja_FundXJGJHBCP=1993;
	public static final int Gtja_JiaoYiJieSuo=1988;
	public static final int Gtja_JiaoYiShuoDing=1985;
	public static final int Gtja_MergeuserAccountAction=10214;
	public static final int Gtja_QuDiQvLieBiao_Action=26501;
	public static final int Gtja_QuYinYeBu_Action=26502;
	public static final int Gtja_ShuJvHeBin=1990;
	public static final int Gtja_ShuJvQinChu=1991;
	public static final int Gtja_TradeFundDianZiHeTongQianShuAction=550;
	public static final int Gtja_TradeFundDianZiHeTongQueryAction=556;
	public static final int Gtja_TradeFundDingShiDingEQianYueAction=557;
	public static final int Gtja_TradeFundDingShiDingEQueryAction=558;
	public static final int Gtja_TradeFundFxcpRightAction=188;
	public static final int Gtja_TradeFundFxcpSumCommitAction=560;
	public static final int Gtja_TradeFundFxjssCommitAction=510;
	public static final int Gtja_TradeFundInfoQueryAction_More=10213;
	public static final int Gtja_TradeFundInfoQueryAction_Only=10109;
	public static final int Gtja_TradeFundJJFlagWithJJCodeAction=561;
	public static final int Gtja_TradeFundMoneyChanPinQueryAction=554;
	public static final int Gtja_TradeFundMoneyChanPinSetAction=555;
	public static final int Gtja_Trade_DanBaoZhuanXinYong=1989;
	public static final int Gtja_TrendLayout=1995;
	public static final int Gtja_YongHuLinPai=1992;
	public static final int Gtja_YuYueKaiHu_Action=26500;
	public static final int Gtja_ZhangHaoBaoHu=1986;
	public static final int Gtja_ZhangHaoQieHuan=1987;
	public static final int Gtja_ZhiJinDaDanMaiMaiMingXi=1999;
	public static final int Gtja_ZhiJinDaDanMaiMaiMingXiAction=44333;
	public static final int Gtja_ZhiJinDangRiMaiMaiZhiJinFenBu=1996;
	public static final int Gtja_ZhiJinDangRiMaiMaiZhiJinFenBuAction=44330;
	public static final int Gtja_ZhiJinDangRiMeiXiaoShi=1997;
	public static final int Gtja_ZhiJinDangRiMeiXiaoShiAction=44331;
	public static final int Gtja_ZhiJinLuiRuLuiChu=1998;
	public static final int Gtja_ZhiJinLuiRuLuiChuAction=44332;
	public static final int HK=2114;
	public static final int HL_Education=1530;
	public static final int HL_HQ_Grid=1522;
	public static final int HL_MachineSetting=1532;
	public static final int HQ_Activity=2003;
	public static final int HQ_Balanced=2000;
	public static final int HQ_GetSMS=2006;
	public static final int HQ_GetSMSError=2007;
	public static final int HQ_HeadPage=2004;
	public static final int HQ_NetType=2002;
	public static final int HQ_Register=2005;
	public static final int HQ_StartHq=2049;
	public static final int HTSCCaiJingYaoWen=1551;
	public static final int HTSCXinGuOnLine=1553;
	public static final int HTSCZhuLiZhuiZong=1552;
	public static final int HqMenu20191Action=20191;
	public static final int HqMenu20192Action=20192;
	public static final int HqMenu20193Action=20193;
	public static final int HqMenu20194Action=20194;
	public static final int HqMenu20195Action=20195;
	public static final int HqMenu20196Action=20196;
	public static final int HqMenu20197Action=20197;
	public static final int HqMenu20198Action=20198;
	public static final int HqMenu20199Action=20199;
	public static final int HqMenu20600Action=20600;
	public static final int HqMenu20699Action=20699;
	public static final int HqMenuDapanZhishu=1194;
	public static final int HqMenuFund=1199;
	public static final int HqMenuFuture=1197;
	public static final int HqMenuGlobal=1207;
	public static final int HqMenuHKStock=1196;
	public static final int HqMenuHotFocus=1205;
	public static final int HqMenuHuangjin=1193;
	public static final int HqMenuKeFu=1192;
	public static final int HqMenuOutExchange=1198;
	public static final int HqMenuPadHQMenu=1202;
	public static final int HqMenuPadRZRQTrade=1201;
	public static final int HqMenuPadService=1204;
	public static final int HqMenuPadStockTrade=1203;
	public static final int HqMenuPadZhpm=1195;
	public static final int HqMenuPaiMing=1206;
	public static final int HqMenuPhoneService=1200;
	public static final int HqViewFlow=1599;
	public static final int HuanQiuGuShi=1550;
	public static final int HuangJinInfo=1970;
	public static final int HuxXiSCGeGuPingCe=25020;
	public static final int IM_HisHistoryMsgList_Action=24;
	public static final int IM_HistoryMsgList_Action=25;
	public static final int IM_Login_Action=20;
	public static final int IM_ReqKeFuHao_Action=22;
	public static final int IM_SendMessage_Action=21;
	public static final int IM_Service_Action=23;
	public static final int InfoCenterDetailAction=41048;
	public static final int InfoCenterSetting=1140;
	/**
	 * Range starts coincide with page and broker IDs: JJ_Start equals TradeFund_Grid and
	 * QSID_HuaLinSC (2500), JY_Start equals HQ_Balanced and QSID_QiLuSC (2000), and QS_Start
	 * equals QSID_GuoLianSC (1500).
	 */
	public static final int JJ_Start=2500;
	public static final int JY_Start=2000;
	public static final int LEFT=21;
	public static final int LocalUserStock=1516;
	public static final int ManageUserStock=1518;
	public static final int MinPriceAction=35;
	public static final int MoNiJiaoYiAjax=1624;
	public static final int ModifyPassWord=2117;
	public static final int MoneyAllocate_Action=196;
	public static final int MoneyCollection=2142;
	public static final int MoneyCollection_Grid=2145;
	public static final int MoneyCollects_Action=195;
	public static final int MultAllocateDetail_Action=197;
	public static final int MultBackTransferSecuritSearch_Action=340;
	public static final int MultBackTransferSecurit_Action=345;
	public static final int MultBankBalance_Action=346;
	public static final int MultMoneyAllocate_Action=344;
	public static final int MultMoneyCollects_Action=343;
	public static final int MultSearchAvailableMoney_Action=194;
	public static final int MultTransferDetail_Action=341;
	public static final int MultipleStock=1115;
	public static final int NewToolBarHqGroup=1131;
	public static final int NewToolBarInfoGroup=1132;
	public static final int NewToolBarTradeGroup=1130;
	public static final int OrderCancel=2105;
	public static final int OrderCancel_Action=152;
	public static final int PadHQMenu=1507;
	public static final int PadLeftF10Info=1216;
	public static final int PadLeftInfo=1214;
	public static final int PadRightF10Info=1217;
	public static final int PadRightInfo=1215;
	public static final int PopWndMenu=1514;
	public static final int PushHeartAction=42004;
	public static final int QS_Start=1500;
	public static final int QiHuoInfo=1971;
	public static final int QueRen=1122;
	public static final int QueryMyStock=2107;
	public static final int QueryValidityPeriodProductAction=10125;
	public static final int Queryfunds=2106;
	public static final int Queryfunds_Action=116;
	public static final int QuitTrade=2128;
	public static final int RIGHT=22;
	public static final int RZRQ_BankBalanceEXAction=427;
	public static final int RZRQ_BankExchangeEXAction=425;
	public static final int RZRQ_BankFundHistoryEXEXAction=426;
	public static final int RZRQ_CHANGEPASSWORDEXAction=432;
	public static final int RZRQ_DirectRepayMoneyAction=421;
	public static final int RZRQ_DirectRepaystockAction=422;
	public static final int RZRQ_EntrustStockAction=400;
	public static final int RZRQ_INQUIRESELLMAXNUMAction=435;
	public static final int RZRQ_InquireAccountAction=441;
	public static final int RZRQ_InquireBDQAction=448;
	public static final int RZRQ_InquireBalanceAction=406;
	public static final int RZRQ_InquireCommonAccountAction=447;
	public static final int RZRQ_InquireContractAction=455;
	public static final int RZRQ_InquireCreditAction=442;
	public static final int RZRQ_InquireCreditContactAction=439;
	public static final int RZRQ_InquireCreditStockAction=438;
	public static final int RZRQ_InquireCreditassetAction=437;
	public static final int RZRQ_InquireDayLiabilitiesAction=454;
	public static final int RZRQ_InquireDealEXAction=405;
	public static final int RZRQ_InquireDealHistoryAction=433;
	public static final int RZRQ_InquireDeliveryEXAction=412;
	public static final int RZRQ_InquireEarnestMoneyAction=456;
	public static final int RZRQ_InquireEntrustAction=404;
	public static final int RZRQ_InquireEntrustHistoryAction=446;
	public static final int RZRQ_InquireFZLSAction=419;
	public static final int RZRQ_InquireFinanceBDQAction=415;
	public static final int RZRQ_InquireFinanceMXAction=417;
	public static final int RZRQ_InquireFinanceSituationAction=407;
	public static final int RZRQ_InquireFundAction=402;
	public static final int RZRQ_InquireFundHistoryEXAction=434;
	public static final int RZRQ_InquireFundLSEXAction=411;
	public static final int RZRQ_InquireFundbalAction=409;
	public static final int RZRQ_InquireGHEntrustAction=420;
	public static final int RZRQ_InquireHYPCAction=445;
	public static final int RZRQ_InquireHZLSAction=413;
	public static final int RZRQ_InquireKeQuMaxNumAction=428;
	public static final int RZRQ_InquireMaxNumAction=410;
	public static final int RZRQ_InquireSellAction=443;
	public static final int RZRQ_InquireSellMaxNumAction=429;
	public static final int RZRQ_InquireStatementAction=463;
	public static final int RZRQ_InquireStockAction=403;
	public static final int RZRQ_InquireSurplusSecuritiesAction=461;
	public static final int RZRQ_InquiredbpAction=414;
	public static final int RZRQ_InquiremarginBDQAction=416;
	public static final int RZRQ_InquiremarginMXAction=418;
	public static final int RZRQ_InquiremarginSituationAction=408;
	public static final int RZRQ_InquirestockhqAction=436;
	public static final int RZRQ_InquiryCreditBalanceAction=462;
	public static final int RZRQ_LoginAction=104;
	public static final int RZRQ_SurplusSecuritiesTransferAction=460;
	public static final int RZRQ_TransfercollateralAction=430;
	public static final int RZRQ_VotingAction=440;
	public static final int RZRQ_WithDrawEXAction=401;
	public static final int RZRQ_WithDrawTransferAction=431;
	public static final int RegisterPasswordAction=205;
	public static final int Renminbi=2112;
	public static final int ReqActivityCodeAction=10112;
	public static final int ReqClientNumAction=213;
	public static final int ReqServerAddAction=25026;
	public static final int ResetLogin=1515;
	public static final int SOFT1=23;
	public static final int SOFT2=4;
	public static final int SanBan_CancellationAction=198;
	public static final int SanBan_CommissionedInquiryAction=179;
	public static final int SanBan_ConcludeTransactionAction=347;
	public static final int SanBan_EntrustAction=178;
	public static final int SanBan_QuotationAction=199;
	public static final int ScollBar=1099;
	public static final int ScollBar2=1098;
	public static final int SearchDealDetail=2122;
	public static final int SearchDeliveryDetail=2124;
	public static final int SearchDeliveryDetail_Action=121;
	public static final int SearchDistributionDetail=2125;
	public static final int SearchDistributionDetail_Action=123;
	public static final int SearchHistoryDealDetail=2121;
	public static final int SearchHistoryDealDetail_Action=115;
	public static final int SearchMoneyDetail=2123;
	public static final int SearchMoneyDetail_Action=125;
	public static final int SearchSelDate=2116;
	public static final int SearchStock=1107;
	public static final int SearchStock_Action=117;
	public static final int SecuritTransferToBack=2131;
	public static final int SendMessageAction=48;
	public static final int ShareholdersMaterial=2126;
	public static final int ShareholdersMaterial_Action=122;
	public static final int SortForeignExchange=1174;
	public static final int SortFund=1179;
	public static final int SortFuturesAndOuterPlate=1173;
	public static final int SortGold=1180;
	public static final int SortHongkongStock=1178;
	public static final int SortHuShenStock=1172;
	public static final int SortLittleStock=1176;
	public static final int SortMiddleStock=1177;
	public static final int SortOuterPlate=1171;
	public static final int SortPlateConcept=1175;
	public static final int StockDetail=2115;
	/**
	 * TRADEBJHG page IDs lie between 3500 and 3529. Their _ACTION codes are a separate numbering
	 * with two collisions: TRADEBJHG_ADVANCESTOP_ACTION and TRADEBJHG_UNEXPIREDQUERY_ACTION are
	 * both 388, and TRADEBJHG_OPTIONALPRO_ACTION and TRADEBJHG_BUY_QUERYCODEINFO_ACTION are both
	 * 380.
	 */
	public static final int TRADEBJHG_ADVANCESTOP=3502;
	public static final int TRADEBJHG_ADVANCESTOP_ACTION=388;
	public static final int TRADEBJHG_ADVANCESTOP_GOUHUI_ACTION=384;
	public static final int TRADEBJHG_BJHGInquireBusinessAction=373;
	public static final int TRADEBJHG_BJHGInquireContractAction=372;
	public static final int TRADEBJHG_BJHGInquireDLWTKTAction=377;
	public static final int TRADEBJHG_BJHGInquireDLWTQLFAction=376;
	public static final int TRADEBJHG_BJHGInquireTQGHAction=370;
	public static final int TRADEBJHG_BJHGInquireTQGHYYAction=371;
	public static final int TRADEBJHG_BJHGInquireZYQAction=374;
	public static final int TRADEBJHG_BJHGStopDoAction=375;
	public static final int TRADEBJHG_BUY=3501;
	public static final int TRADEBJHG_BUY_ACTION=382;
	public static final int TRADEBJHG_BUY_QUERYBALANCE_ACTION=381;
	public static final int TRADEBJHG_BUY_QUERYCODEINFO_ACTION=380;
	public static final int TRADEBJHG_BuZhaiXvZhuo=3521;
	public static final int TRADEBJHG_CheDan=3529;
	public static final int TRADEBJHG_DEALQUERY=3504;
	public static final int TRADEBJHG_DEALQUERY_ACTION=4;
	public static final int TRADEBJHG_DaiLiWeiTuo=3524;
	/**
	 * Each range end equals the next range start: BJHG 3500 to 4000, RZRQ 4000 to 4100, XJLC 4100
	 * to 4150, ZJLC 4150 to 4200, DGZQ 4200 to 4250, ETF 4250 to 4350, JhjhAndTty 4350 to 4450,
	 * Zqhg 4450 to 4500 and Gtja 4500 to 4600. A range test must therefore be half-open, start ≤
	 * id < end, or a boundary ID such as TRADERZRQ_GRID (4000) falls in two ranges.
	 */
	public static final int TRADEBJHG_END=4000;
	public static final int TRADEBJHG_EXTENCONTRACTQUERY=3513;
	/**
	 * Shares 13 with TradeStock_ChangeUserInfo_Action.
	 */
	public static final int TRADEBJHG_EXTENCONTRACTQUERY_ACTION=13;
	public static final int TRADEBJHG_GRID=3515;
	public static final int TRADEBJHG_HISDEALQUERY=3506;
	public static final int TRADEBJHG_HISDEALQUERY_ACTION=6;
	public static final int TRADEBJHG_HISWTQUERY=3505;
	public static final int TRADEBJHG_HISWTQUERY_ACTION=389;
	public static final int TRADEBJHG_HeYueChaXun=3517;
	public static final int TRADEBJHG_LARGERESERSTOP=3511;
	public static final int TRADEBJHG_LARGERESERSTOP_ACTION=391;
	public static final int TRADEBJHG_LARGERESERSTOP_STOP_ACTION=385;
	public static final int TRADEBJHG_MENU=3514;
	public static final int TRADEBJHG_OPTIONALPRO=3508;
	public static final int TRADEBJHG_OPTIONALPRO_ACTION=380;
	public static final int TRADEBJHG_RESERSTOPWITHDRAW=3512;
	public static final int TRADEBJHG_RESERSTOPWITHDRAW_ACTION=392;
	public static final int TRADEBJHG_SEQUELSTOP=3510;
	public static final int TRADEBJHG_SEQUELSTOP_ACTION=390;
	public static final int TRADEBJHG_START=3500;
	public static final int TRADEBJHG_TiQianGouHui=3522;
	public static final int TRADEBJHG_TiQianGouHuiYuYue=3523;
	public static final int TRADEBJHG_UNEXPIREDQUERY=3507;
	public static final int TRADEBJHG_UNEXPIREDQUERY_ACTION=388;
	public static final int TRADEBJHG_WIWITHDRAWQUERY_ACTION=393;
	public static final int TRADEBJHG_WTQUERY=3503;
	public static final int TRADEBJHG_WTQUERY_ACTION=387;
	public static final int TRADEBJHG_WTWITHDRAW=3509;
	public static final int TRADEBJHG_WTWITHDRAW_ACTION=383;
	public static final int TRADEBJHG_WeiTuoKaiTong=3527;
	public static final int TRADEBJHG_WeiTuoQuXiao=3528;
	public static final int TRADEBJHG_XingKaiHuiGou=3520;
	public static final int TRADEBJHG_XingKaiHuiGouShuRu=3525;
	public static final int TRADEBJHG_YeWuChaXun=3518;
	public static final int TRADEBJHG_YuLuiJinE=3526;
	public static final int TRADEBJHG_ZHIYADETAIL=3516;
	public static final int TRADEBJHG_ZHIYAMINGXIQUERY_ACTION=394;
	public static final int TRADEBJHG_ZhiYaQuanChaXun=3519;
	public static final int TRADEETF_END=4350;
	public static final int TRADEETF_GRID=4251;
	public static final int TRADEETF_START=4250;
	public static final int TRADEETF_STOCKRENGOU=4253;
	public static final int TRADEETF_WTWITHDRAW=4254;
	public static final int TRADEETF_XIANJINRENGOU=4252;
	public static final int TRADERESETCOMMPWD=2061;
	public static final int TRADERESETCOMMPWD_FIRST=2062;
	public static final int TRADERESETCOMMPWD_FOUR=2065;
	public static final int TRADERESETCOMMPWD_SECOND=2063;
	public static final int TRADERESETCOMMPWD_THIRD=2064;
	public static final int TRADERZRQ_ACCOUNTMONEYQUERY=4008;
	public static final int TRADERZRQ_BDZQQUERY=4037;
	public static final int TRADERZRQ_BUYCOUPONTOCOUPON=4005;
	public static final int TRADERZRQ_BaoZhenJin=4063;
	public static final int TRADERZRQ_COUPON_SELL=4004;
	public static final int TRADERZRQ_DANBAOBUY=4022;
	public static final int TRADERZRQ_DANBAOSELL=4023;
	public static final int TRADERZRQ_DANBAOTRAFSER=4026;
	public static final int TRADERZRQ_DANBAOTRAFSERWITHDRAW=4028;
	public static final int TRADERZRQ_DANBAOZQQUERY=4038;
	public static final int TRADERZRQ_DETAIL=4042;
	public static final int TRADERZRQ_DRCJQUERY=4011;
	public static final int TRADERZRQ_DZDDOWNLOAD=4041;
	public static final int TRADERZRQ_DZDQUERY=4040;
	public static final int TRADERZRQ_DanBaoBiLv=4059;
	public static final int TRADERZRQ_DangRiFuZhaiLiuShui=4061;
	public static final int TRADERZRQ_END=4100;
	public static final int TRADERZRQ_FINANCING_BUY=4003;
	public static final int TRADERZRQ_GRID=4000;
	public static final int TRADERZRQ_GRID_OTHER=4048;
	public static final int TRADERZRQ_GRID_QUERY=4046;
	public static final int TRADERZRQ_GRID_QUERYMORE=4047;
	public static final int TRADERZRQ_GRID_WT=4045;
	public static final int TRADERZRQ_HISCJQUERY=4029;
	public static final int TRADERZRQ_HISWTQUERY=4030;
	public static final int TRADERZRQ_HeTongChaXun=4062;
	public static final int TRADERZRQ_JGDQUERY=4039;
	public static final int TRADERZRQ_KeHuTouPiao=4060;
	public static final int TRADERZRQ_LOGIN=4020;
	public static final int TRADERZRQ_MONEYFUZHAI=4012;
	public static final int TRADERZRQ_NORMAL_BUY=4001;
	public static final int TRADERZRQ_NORMAL_SELL=4002;
	public static final int TRADERZRQ_PWDUPDATE=4015;
	public static final int TRADERZRQ_QUITTRADE=4043;
	public static final int TRADERZRQ_RONGQUANQUERY=4014;
	public static final int TRADERZRQ_RONGZIQUERY=4013;
	public static final int TRADERZRQ_SELLCOUPONTOMONEY=4006;
	public static final int TRADERZRQ_START=4000;
	public static final int TRADERZRQ_STOCKQUERY=4009;
	public static final int TRADERZRQ_TodayEntrust=4010;
	public static final int TRADERZRQ_Trade_LOGIN=4058;
	public static final int TRADERZRQ_WEICHANGHUAN=4044;
	public static final int TRADERZRQ_WEIPCHYQUERY=4033;
	public static final int TRADERZRQ_WITHDRAW=4007;
	public static final int TRADERZRQ_WT_BDQUANQUERY=4051;
	public static final int TRADERZRQ_WT_HEYUECHANGE=4055;
	public static final int TRADERZRQ_WT_HZLS=4050;
	public static final int TRADERZRQ_WT_KERONGQUERY=4052;
	public static final int TRADERZRQ_WT_NOTWT=4056;
	public static final int TRADERZRQ_WT_RONGQUANDETAIL=4054;
	public static final int TRADERZRQ_WT_RONGZIDETAIL=4053;
	public static final int TRADERZRQ_WT_XINGQUAN=4049;
	public static final int TRADERZRQ_WT_ZIJINHISQUERY=4057;
	public static final int TRADERZRQ_XIANQUANTOQUAN=4025;
	public static final int TRADERZRQ_XYFZQUERY=4036;
	public static final int TRADERZRQ_XYMAXQUERY=4035;
	public static final int TRADERZRQ_XYZCQUERY=4032;
	public static final int TRADERZRQ_YIJINGPCHYQUERY=4034;
	public static final int TRADERZRQ_YUQUANTRAFSER=4027;
	public static final int TRADERZRQ_YZZZBANKTOSC=4016;
	public static final int TRADERZRQ_YZZZBANKYUE=4021;
	public static final int TRADERZRQ_YZZZSCTOBANK=4017;
	public static final int TRADERZRQ_YZZZYGRID=4019;
	public static final int TRADERZRQ_YZZZYUEQUERY=4018;
	public static final int TRADERZRQ_ZHIJIETOMONEY=4024;
	public static final int TRADERZRQ_ZJLSQUERY=4031;
	public static final int TRADEXJLC_CONTRACTCANCEL=4109;
	public static final int TRADEXJLC_CONTRACTOPEN=4103;
	public static final int TRADEXJLC_CONTRACTQUERY=4102;
	public static final int TRADEXJLC_END=4150;
	public static final int TRADEXJLC_GRID=4101;
	public static final int TRADEXJLC_HT_CANCELLICAI=4115;
	public static final int TRADEXJLC_HT_CANCELTELLERMONEY=4116;
	public static final int TRADEXJLC_HT_CHANGEMONEY=4112;
	public static final int TRADEXJLC_HT_INQUIRYTELLERMONEY=4117;
	public static final int TRADEXJLC_HT_OPENLICAI=4110;
	public static final int TRADEXJLC_HT_QUERYSTATE=4113;
	public static final int TRADEXJLC_HT_SERVERCELUE=4111;
	public static final int TRADEXJLC_HT_TELLERMONEY=4114;
	public static final int TRADEXJLC_SETEDU=4104;
	public static final int TRADEXJLC_SETSTATES=4105;
	public static final int TRADEXJLC_START=4100;
	public static final int TRADEXJLC_TELLERMONEY=4107;
	public static final int TRADEXJLC_TELLERWITHRDRAW=4108;
	public static final int TRADEXJLC_WTQUERY=4106;
	public static final int TRADEZJLC_CXCHICANG=4159;
	public static final int TRADEZJLC_ChaCeWeiTuo=4156;
	public static final int TRADEZJLC_END=4200;
	public static final int TRADEZJLC_FENHONGSET=4160;
	public static final int TRADEZJLC_GRID=4151;
	public static final int TRADEZJLC_HISCJ=4157;
	public static final int TRADEZJLC_HISWT=4158;
	public static final int TRADEZJLC_JiJinKaiHu=4161;
	public static final int TRADEZJLC_RENGOU=4152;
	public static final int TRADEZJLC_SHENGOU=4153;
	public static final int TRADEZJLC_SHUHUI=4154;
	public static final int TRADEZJLC_START=4150;
	public static final int TRADEZJLC_TodayEntrust=4155;
	public static final int TRADE_STOCK_GRID=2118;
	public static final int TRADYIJIAN_KaiHu=2612;
	public static final int TRADYIJIAN_ZuHeShenGou=2608;
	public static final int TRADYIJIAN_ZuHeShenGouXiaDan=2610;
	public static final int TRADYIJIAN_ZuHeShenGouXiaDanTable=2613;
	public static final int TRADYIJIAN_ZuHeShuHui=2609;
	public static final int TRADYIJIAN_ZuHeShuHuiXiaDan=2611;
	public static final int TRADYIJIAN_ZuHeShuHuiXiaDanTable=2614;
	public static final int TRADYIJIAN_ZuHeShuoMin=2615;
	public static final int TRAD_DGZQ_CFT_CCXX=2153;
	public static final int TRAD_DGZQ_CFT_GRID=4201;
	public static final int TRAD_DGZQ_DGY=4206;
	public static final int TRAD_DGZQ_END=4250;
	public static final int TRAD_DGZQ_HDPT=4208;
	public static final int TRAD_DGZQ_LCSP=4209;
	public static final int TRAD_DGZQ_LCY_CCCP=4204;
	public static final int TRAD_DGZQ_LCY_GRID=4203;
	public static final int TRAD_DGZQ_LCY_SHCP=4205;
	public static final int TRAD_DGZQ_START=4200;
	public static final int TRAD_DGZQ_YYBDH=4207;
	public static final int TRAD_DGZQ_YYBDHLIST=4210;
	public static final int TRAD_END=2200;
	public static final int TableSortOption=1118;
	public static final int TechLayout=1601;
	public static final int TestInputUrlAjax=1625;
	public static final int TestNetAction=46;
	public static final int TitleBar=1501;
	public static final int TodayClinchDeal=2109;
	public static final int TodayClinchDeal_Action=114;
	public static final int TodayEntrust=2108;
	public static final int TodayEntrust_Action=113;
	public static final int ToolBar=1502;
	public static final int TouZhiKuaiDiAjax=1630;
	public static final int TouZhiKuaiDiContentAjax=1634;
	public static final int TouZhiKuaiDiMyAjax=1632;
	public static final int TouZhiKuaiDiSaveAjax=1631;
	public static final int TouZhiKuaiDiTextPushAjax=1636;
	public static final int TouZhiKuaiDiUrlPushAjax=1635;
	public static final int TradeFund_AvailableMoney_Action=132;
	public static final int TradeFund_ChaCeWeiTuo=2519;
	public static final int TradeFund_ChacheWeituo_Action=157;
	public static final int TradeFund_ChaiFen_Action=633;
	public static final int TradeFund_ChiCang_Action=137;
	public static final int TradeFund_DingTouKaiHu=2604;
	public static final int TradeFund_DingTouKaiHuModify=2605;
	public static final int TradeFund_DingTouKaiHu_Action=551;
	public static final int TradeFund_DingTouModify_Action=615;
	public static final int TradeFund_DingTouSearch=2602;
	public static final int TradeFund_DingTouXiaoHu=2606;
	public static final int TradeFund_DingTouXiaoHu_Action=552;
	public static final int TradeFund_DoOrderCancel_Action=141;
	public static final int TradeFund_FenHong=2516;
	public static final int TradeFund_FenHongSearch=2515;
	public static final int TradeFund_FenHong_Action=142;
	public static final int TradeFund_FengXianTable=2529;
	public static final int TradeFund_FengXian_Action=189;
	public static final int TradeFund_GL_HuoBi_DangRiWeiTuo=2654;
	public static final int TradeFund_GL_HuoBi_Grid=2650;
	public static final int TradeFund_GL_HuoBi_LiShiWeiTuo=2655;
	public static final int TradeFund_GL_HuoBi_RenGou=2651;
	public static final int TradeFund_GL_HuoBi_ShenGou=2652;
	public static final int TradeFund_GL_HuoBi_ShuHui=2653;
	public static final int TradeFund_GL_LOF_CheDan=2625;
	public static final int TradeFund_GL_LOF_DangRiChenJiao=2622;
	public static final int TradeFund_GL_LOF_DangRiWenTuo=2624;
	public static final int TradeFund_GL_LOF_Grid=2620;
	public static final int TradeFund_GL_LOF_HeBinCaiFen=2621;
	public static final int TradeFund_GL_LOF_LiShiChenJiao=2626;
	public static final int TradeFund_GL_LOF_LiShiWenTuo=2623;
	public static final int TradeFund_GongSiTable=2530;
	public static final int TradeFund_Grid=2500;
	public static final int TradeFund_HeBin_Action=632;
	public static final int TradeFund_HuoBi_DangRiWeiTuo_Action=643;
	public static final int TradeFund_HuoBi_ShenGuo_Action=641;
	public static final int TradeFund_HuoBi_ShuHui_Action=642;
	public static final int TradeFund_In_Grid=2600;
	public static final int TradeFund_JiHe_InquireDangRiChenJiao_Action=357;
	public static final int TradeFund_JiHe_InquireDangRiWeiTuo_Action=356;
	public static final int TradeFund_JiHe_InquireFenE_Action=355;
	public static final int TradeFund_JiHe_InquireFund_Action=352;
	public static final int TradeFund_JiHe_InquireRenGou_Action=353;
	public static final int TradeFund_JiHe_InquireShenGou_Action=354;
	public static final int TradeFund_JiJinKaiHu=2526;
	public static final int TradeFund_JiJinKaiHuAffirm=2527;
	public static final int TradeFund_JiJinKaiHu_Action=154;
	public static final int TradeFund_JiJinKaiHu_In_Action=153;
	public static final int TradeFund_JingZhi=2525;
	public static final int TradeFund_JingZhiSearch=2514;
	public static final int TradeFund_KaiHuSearch=2518;
	public static final int TradeFund_KeDingTouSearch=2603;
	public static final int TradeFund_KeDingTouSearch_Action=616;
	public static final int TradeFund_KeGouMaiSearch=2670;
	public static final int TradeFund_KeGouMai_Action=191;
	public static final int TradeFund_KeRenGou_Action=664;
	public static final int TradeFund_KeShenGou_Action=665;
	public static final int TradeFund_KeShuHui_Action=666;
	public static final int TradeFund_LOF_CheDan_Action=638;
	public static final int TradeFund_LOF_DangRiChenJiao_Action=635;
	public static final int TradeFund_LOF_DangRiWenTuo_Action=637;
	public static final int TradeFund_LOF_LiShiChenJiao=634;
	public static final int TradeFund_LOF_LiShiWenTuo_Action=636;
	public static final int TradeFund_LiShiChengJiao=2521;
	public static final int TradeFund_LiShiChengJiao_Action=136;
	public static final int TradeFund_LiShiWeiTuo=2520;
	public static final int TradeFund_LiShiWeiTuo_Action=135;
	public static final int TradeFund_RenGou=2501;
	public static final int TradeFund_RenGouFundQuery=2534;
	public static final int TradeFund_RenGou_Action=144;
	public static final int TradeFund_RenGou_IN=2504;
	public static final int TradeFund_RenGou_In_Action=146;
	public static final int TradeFund_SearchChanPin=2146;
	public static final int TradeFund_SearchFund=2533;
	public static final int TradeFund_SearchFund_Action=145;
	public static final int TradeFund_ShenGou=2502;
	public static final int TradeFund_ShenGouFundQuery=2535;
	public static final int TradeFund_ShenGou_Action=139;
	public static final int TradeFund_ShenGou_IN=2505;
	public static final int TradeFund_ShenGou_In_Action=147;
	public static final int TradeFund_ShuHui=2503;
	public static final int TradeFund_ShuHui_Action=140;
	public static final int TradeFund_ShuHui_IN=2506;
	public static final int TradeFund_ShuHui_In_Action=148;
	public static final int TradeFund_TodayChengJiao=2523;
	public static final int TradeFund_TodayChengJiao_Action=639;
	public static final int TradeFund_TodayEntrust=2522;
	public static final int TradeFund_TodayEntrust_Action=134;
	public static final int TradeFund_YeWuShuoMin_Web=2671;
	public static final int TradeFund_YiDingTouSearch=2607;
	public static final int TradeFund_YiDingTouSearch_Action=553;
	public static final int TradeFund_YiKaiHuFund=2528;
	public static final int TradeFund_YiKaiHuFund_Action=149;
	public static final int TradeFund_ZhuanHuan=2517;
	public static final int TradeFund_ZhuanHuanTable=2524;
	public static final int TradeFund_Zhuanhuan_Action=143;
	public static final int TradePassword_Action=112;
	public static final int TradeStock_ChangeUserInfo_Action=13;
	public static final int TradeStock_GetDtkl_Action=395;
	public static final int TradeStock_GetUserInfo_Action=187;
	public static final int TradeStock_SetUserInfo_Action=185;
	public static final int TradeTSXY=2149;
	public static final int Trade_AddAcc_Enter_Action=208;
	public static final int Trade_AddAcc_QS_Action=200;
	public static final int Trade_AddAcc_YYB_Action=201;
	public static final int Trade_AddAccount=2051;
	public static final int Trade_Buy=2103;
	public static final int Trade_BuyRequest_Action=150;
	public static final int Trade_BuySell_Action=110;
	public static final int Trade_DaiLiWeiTuoCheDan_Action=111;
	public static final int Trade_DelAccount_Action=209;
	public static final int Trade_DianZiHeTong_TableQuery_Action=647;
	public static final int Trade_ETF_GuFenRenGouShenKuaShi=4258;
	public static final int Trade_ETF_KuaShiGrid=4263;
	public static final int Trade_ETF_RenGouQueryHuKuaShi=4260;
	public static final int Trade_ETF_RenGouQueryShenKuaShi=4262;
	public static final int Trade_ETF_RenGouWithDrawHuKuaShi=4259;
	public static final int Trade_ETF_RenGouWithDrawShenKuaShi=4261;
	public static final int Trade_ETF_StockRenGouHuKuaShi=4257;
	public static final int Trade_ETF_StockRenGouQuery=4264;
	public static final int Trade_ETF_StockRenGouWithDraw=4266;
	public static final int Trade_ETF_XianJinRenGouKuaShi=4256;
	public static final int Trade_ETF_XianJinRenGouQuery=4255;
	public static final int Trade_ETF_XianJinRenGouWithDraw=4265;
	public static final int Trade_Etf_GuFenRenGouQueryShenKuaShiAction=661;
	public static final int Trade_Etf_GuFenRenGouQueryShenKuaShiKeCheAction=671;
	public static final int Trade_Etf_GuFenRenGouShenKuaShiAction=660;
	public static final int Trade_Etf_WangXiaGuFenRenGouAction=669;
	public static final int Trade_Etf_WangXiaGuFenRenGouQueryAction=670;
	public static final int Trade_Etf_WangXiaGuFenRenGouQueryKeCheAction=673;
	public static final int Trade_Etf_WangXiaXianJinRenGouAction=667;
	public static final int Trade_Etf_WangXiaXianJinRenGouQueryAction=668;
	public static final int Trade_Etf_WangXiaXianJinRenGouQueryKeCheAction=672;
	public static final int Trade_GL_LiCai_CeDan=4124;
	public static final int Trade_GL_LiCai_ChanPinDaiMa=4127;
	public static final int Trade_GL_LiCai_DangRi=4126;
	public static final int Trade_GL_LiCai_FengE=4125;
	public static final int Trade_GL_LiCai_Grid=4120;
	public static final int Trade_GL_LiCai_RenGou=4121;
	public static final int Trade_GL_LiCai_SenGou=4122;
	public static final int Trade_GL_LiCai_TuiCu=4123;
	public static final int Trade_Gtja_DsdeTransfer_JieYue=4502;
	public static final int Trade_Gtja_DsdeTransfer_JieYueConfirm=4504;
	public static final int Trade_Gtja_DsdeTransfer_QianYue=4501;
	public static final int Trade_Gtja_DsdeTransfer_QianYueConfirm=4503;
	public static final int Trade_Gtja_End=4600;
	public static final int Trade_Gtja_JiuJinYinYeBu=4602;
	public static final int Trade_Gtja_Start=4500;
	public static final int Trade_Gtja_YinYeWangDianChaXun=4603;
	public static final int Trade_Gtja_YinYeWangDianXianShi=4604;
	public static final int Trade_Gtja_YuYueKaiHu=4601;
	/**
	 * Equal to Trade_Gtja_End (4600), so a half-open test places it outside the Gtja range.
	 */
	public static final int Trade_Gtja_YuYueStrart=4600;
	public static final int Trade_Huishou_Action=351;
	public static final int Trade_JYS_JJRGSH=2119;
	public static final int Trade_JhjhAndTty_DianZiHeTong=4351;
	public static final int Trade_JhjhAndTty_DianZiHeTongQianShu=4382;
	public static final int Trade_JhjhAndTty_End=4450;
	public static final int Trade_JhjhAndTty_FengXianCePing=4380;
	public static final int Trade_JhjhAndTty_FengXianJieShiShu=4381;
	public static final int Trade_JhjhAndTty_QueryLiuShui=4352;
	public static final int Trade_JhjhAndTty_QueryState=4353;
	public static final int Trade_JhjhAndTty_Start=4350;
	public static final int Trade_Jhjh_ChengJiaoQuery=4363;
	public static final int Trade_Jhjh_FenEQuery=4361;
	public static final int Trade_Jhjh_FenHongQuery=4360;
	public static final int Trade_Jhjh_Grid=4354;
	public static final int Trade_Jhjh_HuaZhuan=4359;
	public static final int Trade_Jhjh_RenGou=4355;
	public static final int Trade_Jhjh_ShenGou=4356;
	public static final int Trade_Jhjh_ShuHui=4357;
	public static final int Trade_Jhjh_WTQuery=4362;
	public static final int Trade_Jhjh_WithDraw=4358;
	public static final int Trade_Login=2050;
	public static final int Trade_Palace_Grid=2101;
	public static final int Trade_Palace_Grid_More=2102;
	public static final int Trade_ReqAccountList_Action=207;
	public static final int Trade_Sell=2104;
	public static final int Trade_SellRequest_Action=151;
	public static final int Trade_Tty_DengJi=4371;
	public static final int Trade_Tty_DengJiQuery=4376;
	public static final int Trade_Tty_FenEQuery=4377;
	public static final int Trade_Tty_Grid=4379;
	public static final int Trade_Tty_JieYue=4378;
	public static final int Trade_Tty_SetEDu=4372;
	public static final int Trade_Tty_StateChange=4373;
	public static final int Trade_Tty_YuYueQuKuan=4374;
	public static final int Trade_Tty_YuYueQuKuanWithdraw=4375;
	public static final int Trade_TurnBacktoSell=2111;
	public static final int Trade_Vesting=2110;
	public static final int Trade_XingQuanQuery_Action=159;
	public static final int Trade_Zhuanzhai_Action=350;
	public static final int Trade_Zqhg_BiaoZhunQuanQueryAction=606;
	public static final int Trade_Zqhg_BiaoZhunQuery=4454;
	public static final int Trade_Zqhg_End=4500;
	public static final int Trade_Zqhg_Grid=4451;
	public static final int Trade_Zqhg_Start=4450;
	public static final int Trade_Zqhg_ZhaiQuanChuKu=4453;
	public static final int Trade_Zqhg_ZhaiQuanChuKuAction=601;
	public static final int Trade_Zqhg_ZhaiQuanRuKu=4452;
	public static final int Trade_Zqhg_ZhaiQuanRuKuAction=600;
	public static final int TransferDetail=2132;
	public static final int TransferDetail_Action=127;
	public static final int TrendLayout=1600;
	public static final int TrendPanKou=1541;
	public static final int TztShowLog=1525;
	public static final int UP=19;
	public static final int UnionUserStock=1521;
	public static final int UpLoadUserStock=1519;
	public static final int UpdateAddOrPort=1626;
	public static final int WebViewTest=1543;
	public static final int XJLC_ApexCMInquireBookingCashAction=581;
	public static final int XJLC_CancelXJLCAction=573;
	public static final int XJLC_ContractOpenAction=572;
	public static final int XJLC_HT_CMBookingCashCancelAction=537;
	public static final int XJLC_HT_CMBookingCashInquireAction=536;
	public static final int XJLC_HT_CMBookingCashSetAction=535;
	public static final int XJLC_HT_CMCancelServiceAction=534;
	public static final int XJLC_HT_CMGetFundCodeAction=539;
	public static final int XJLC_HT_CMGetFundCompanyCodeAction=538;
	public static final int XJLC_HT_CMInquireCustOpenInfoAction=530;
	public static final int XJLC_HT_CMModifyRetainBalanceAction=532;
	public static final int XJLC_HT_CMOpenServiceAction=533;
	public static final int XJLC_HT_CMSetServiceAction=531;
	public static final int XJLC_NextDateAction=579;
	public static final int XJLC_OpenedXJLCQueryAction=571;
	public static final int XJLC_QueryAllJJAction=570;
	public static final int XJLC_SetEDuAction=574;
	public static final int XJLC_SetTellerMoneyAction=575;
	public static final int XJLC_SetXJLCStatesAction=577;
	public static final int XJLC_TellerMoneyWithDrawAction=576;
	public static final int XcscEducationWeb=1623;
	public static final int XcscShiYongShuoMing=1622;
	public static final int XiangCaiSCReqIndexAction=28001;
	public static final int XinXiDiLeiAjax=1621;
	public static final int YiJian_AccountAction=621;
	public static final int YiJian_AccountInformationAction=620;
	public static final int YiJian_CombinationInformationAction=25024;
	public static final int YiJian_InquireFundAction=624;
	public static final int YiJian_InquireFundPositionAction=625;
	public static final int YiJian_InquireUnionApplyRedeemAction=611;
	public static final int YiJian_InquireZhuHeAction=612;
	public static final int YiJian_ShenGouAction=622;
	public static final int YiJian_ShuHuiAction=623;
	public static final int YongHuLinPai_CancelTelToken_Action=396;
	public static final int YongHuLinPai_InquireTelToken_Action=398;
	public static final int YongHuLinPai_UpdateTelToken_Action=397;
	public static final int YuJing=1527;
	public static final int getShareSettingAction=41100;
	public static final int l2_HqTopQuote=1257;
	public static final int l2_ddjk=1252;
	public static final int l2_ddzj=1256;
	public static final int l2_gzzl=1253;
	public static final int l2_l2pm=1243;
	public static final int l2_menu=1244;
	public static final int l2_mmdl=1250;
	public static final int l2_pad_zjlx=1255;
	public static final int l2_sdhq=1251;
	public static final int l2_tljd_ggjk=1246;
	public static final int l2_tljd_ljsj=1248;
	public static final int l2_tljd_menu=1245;
	public static final int l2_tljd_qpjk=1247;
	public static final int l2_zbcj=1249;
	public static final int l2_zjlx=1254;
	public static final int local_getQuestionListNew=221;
	public static final int local_getQuestionType=222;
	public static final int setShareTradeInfoAction=41139;
	public static final int tzt_yyblist_action=10210;

    /**
     * Same "|" character as SPLIT_CHAR_VLINE, but held as a mutable String.
     */
    public static String CURSOR="|";
    /**
     * Powers of ten indexed by exponent: g_lMulti[k] is 10^k for k from 0 to 15. The formatters
     * index it with Divide, Decimal, Divide+4 or Divide+8, so each of those sums must stay within
     * 0..15 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final long[] g_lMulti = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000, 10000000000L,100000000000L, 1000000000000L, 10000000000000L ,100000000000000L, 1000000000000000L };

	/**
	 * Column-label rows for quote tables. Rows differ in length (27, 17, 11, 18 and 37 labels), so
	 * a caller must bound its index by the row it picked; every row shares the same first four
	 * labels, and row 4 is row 0 followed by ten more order-book labels.
	 */
	public static final String[][] lonNowName ={{"代码","最新","涨跌","幅度","昨收","开盘","最高","最低","均价","总手","总额","现手","换手","委比","委差","内盘","外盘","卖五","卖四","卖三","卖二","卖一","买一","买二","买三","买四","买五"},
				{"代码","最新","涨跌","幅度","昨收","开盘","最高","最低","总手","总额","委买","委卖","委比","委差","上涨","平盘","下跌"},
				{"代码","最新","涨跌","幅度","昨收","开盘","最高","最低","震幅","卖出","买入"},
				{"代码","最新","涨跌","幅度","前结","开盘","最高","最低","委比","委差","卖价","买价","总手","总持","现手","日增","内盘","外盘"},
				{"代码","最新","涨跌","幅度","昨收","开盘","最高","最低","均价","总手","总额","现手","换手","委比","委差","内盘","外盘","卖五","卖四","卖三","卖二","卖一","买一","买二","买三","买四","买五","卖十","卖九","卖八","卖七","卖六","买十","买九","买八","买七","买六"},};

	/**
	 * Label rows sized 10, 13, 11, 7 and 14; only row 0, the ten order-book levels, ends each
	 * label with a colon.
	 */
	public static final String[][] newhqLable={{"卖五:", "卖四:","卖三:","卖二:","卖一:","买一:","买二:","买三:", "买四:","买五:"},
		{"均价","现手","总手","换手","PE(动)","净资产","总股本","流通盘","量比", "委比","委差","外盘","内盘"},
		{"昨收", "开盘","震幅","成交","委比","委差","委买手数","委卖手数", "上涨家数","平盘家数","下跌家数"},
		{"昨收", "开盘","最高","最低","震幅","卖出","买入"},
		{"前结", "开盘","最高","最低","委比","委差","卖价","买价", "总手", "总持", "现手", "日增","内盘", "外盘"},
		};
	 /**
	  * Each call appends two lines to m_Log, one carrying strTag and one carrying strLog, each
	  * ended by \r\n.
	  */
	 public static void Log(String strTag,String strLog){
		 m_Log+="名称:"+strTag+"\r\n"
		 		+ "取值:"+strLog+"\r\n";
	 }
	 
	 //按频率启动滚动定时器
	    public static Refresh ScrollTimer;
	    /**
	     * Replaces any scheduled scroll task with a new Refresh for form and schedules it on
	     * m_tTimer of the view group obtained for form.m_pView. Freq selects the interval: 0 gives
	     * 100 ms, 1 gives 250 ms, 2 gives 500 ms and any other value falls back to 100 ms; the
	     * same value is passed as both the initial delay and the period.
	     */
	    public static void StartScrollTimer(FormBase form,int Freq)
	    {
	    	int Time=0;
	    	// Cancelling first keeps at most one task reachable through ScrollTimer; overwriting
	    	// the field without it would leave the old task scheduled with no reference left to
	    	// cancel it.
	    	if(ScrollTimer!=null){
	    		CancelScrollTimer();
	    	}
	    	
	    	ScrollTimer=new Refresh(form,2,0);
	    	switch(Freq){
	    	case 0:
	    		Time=100;
	    		break;
	    	case 1:
	    		Time=250;
	    		break;
	    	case 2:
	    		Time=500;
	    		break;
	    	default:
	    		Time=100;
	    		break;
	    	}
	    	Rc.GetIns().getViewGroup(form.m_pView).m_tTimer.schedule(ScrollTimer, Time, Time);
	    }
	    /**
	     * Does nothing when ScrollTimer is null; otherwise cancels the task and clears the field
	     * so a later StartScrollTimer does not cancel it a second time.
	     */
	    public static void CancelScrollTimer(){
	    	if(ScrollTimer!=null){
	    		ScrollTimer.cancel();
	    		ScrollTimer=null;
	    	}
	    }
	
	public static String InputStr="输入代码或简拼";
	public static int StrLen=50;
	public final static int  ProgressBarTag = 999;

	/**
	 * Pairs of an ID as text and a request prefix. The IDs match constants above: 1008 is
	 * DapanIndex, 1007 GlobalMarket, and 1171 to 1180 the Sort market IDs. 1008 appears twice, so
	 * a first-match lookup only reaches "PRICE.3.26.14.". Most prefixes end with a dot, but
	 * "block" and the 1180 entry do not.
	 */
	public static String[][] market={{"1008","PRICE.3.26.14."},
		{"1171","MARKET.11."},
		{"1172","MARKET.6."},
		{"1173","MARKET.8."},
		{"1174","MARKET.7."},
		{"1175","block"},
		{"1178","MARKET.10."},
		{"1180","MARKET.1.55.14"},
		{"1008","BLOCK.5.1.14."},
		{"1007","MARKET.11."}};

	//按分隔串拆分，结果追加到AyList;
	public static void split(String original, String regex, ArrayList<String> AyList)
	{
		// Splits on regex as a literal substring found with indexOf, not as a regular expression,
		// and appends the pieces to AyList without clearing it. Empty pieces between adjacent
		// delimiters or before a leading one are kept, but the text after the last delimiter is
		// added only when non-empty: "a|b||c|" on "|" yields a, b, "" and c. A null AyList is
		// replaced by a local list, so the pieces never reach the caller.
		if(AyList==null)
			AyList=new ArrayList<String>();
		int index=0;
		// original must be non-null, and regex must be non-empty: with "" every indexOf returns
		// the same start position and the loop never ends.
		int startIndex=original.indexOf(regex);
		while(startIndex<original.length()&&startIndex!=-1)
		{
			String temp=original.substring(index, startIndex);
			AyList.add(temp);
			// index moves just past the delimiter and the next search starts at that same
			// position, so delimiters are consumed without overlap.
			index=startIndex+regex.length();
			startIndex=original.indexOf(regex, regex.length()+startIndex);
		}
		// A trailing delimiter leaves index equal to the length, so no empty last piece is added.
		if(index<original.length())
			AyList.add(original.substring(index));
	}

	/**
	 * Returns null, not an empty array, for null or empty input; otherwise copies the list form
	 * into an array, so "a,b," on "," gives {"a","b"}.
	 */
	public static String[] split(String original, String regex)
	{
		String[] str=null;
		if(!IsStringEmpty(original))
		{
			ArrayList<String> AyList=new ArrayList<String>();
			split(original, regex, AyList);
			str=new String[AyList.size()];
			for(int i=0;i<AyList.size();i++)
				str[i]=AyList.get(i);
		}
		return str;
	}

	/**
	 * Left-pads with zeros to inLen characters, then keeps only the first outLen characters: 7
	 * with inLen 3 and outLen 2 becomes "007" and then "00". A minus sign counts as a character,
	 * so -5 with inLen 4 gives "00-5".
	 */
	private static String GetFixNumberString2(long data, int inLen, int outLen)
	{
		String Str=String.valueOf(data);
		int strLen=Str.length();
		if (strLen<inLen) 
			for(int i=0;i<inLen-strLen;++i)
			{
				Str="0"+Str;
			}
		if(Str.length()>outLen)
		{
			Str=Str.substring(0, outLen);
		}
		return Str;
	}

	/**
	 * Picks the unit from the raw lSrc, not from the scaled value: above 10^8 it divides by
	 * 10^(Divide+8) and appends 亿, above 10^4 by 10^(Divide+4) with 万, otherwise by 10^Divide.
	 * BigDecimal rounds half-up to Decimal places, but the result is printed through double, so
	 * trailing zeros collapse: 250000 with Divide 0 and Decimal 2 gives 25.00, printed "25.0万",
	 * and Decimal 0 still prints ".0".
	 */
	public static String FormatString(long lSrc,int Divide, int Decimal)
	{
		if(Decimal<0)
			Decimal=0;
		String strUnit="";
		int nBei=0;
		// Comparisons are strict: exactly 10000 gets no unit and prints "10000.0".
		if(Math.abs(lSrc)>g_lMulti[8])
		{
			strUnit="亿";
			nBei=8;
		}
		else if(Math.abs(lSrc)>g_lMulti[4])
		{
			strUnit="万";
			nBei=4;
		}
		BigDecimal bdSrc=new BigDecimal(Double.toString((double)lSrc));
		// Divide+nBei indexes g_lMulti, so Divide may be at most 7 whenever a value above 10^8
		// takes the 亿 unit.
		BigDecimal bdDivide=new BigDecimal(Double.toString((double)g_lMulti[Divide+nBei]));
		return bdSrc.divide(bdDivide, Decimal, BigDecimal.ROUND_HALF_UP).doubleValue()+strUnit;
	}
	/**
	 * Unlike FormatString, the unit is picked after scaling: Data is lSrc/10^Divide, and when it
	 * exceeds 10^8 or 10^4 it is recomputed with Divide+8 or Divide+4. The magnitude is rounded to
	 * Decimal places and the sign put back afterwards. Example: 1234567 with Divide 2 and Decimal
	 * 2 scales to 12345.67, which exceeds 10^4, so it becomes 1.234567 and prints "1.23万".
	 */
	public static String GetFormatStringByUnit(long lSrc,int Divide, int Decimal)
	{
		// Builds the DecimalFormat pattern: Decimal 2 gives "0.00" and Decimal 0 gives "0"; a
		// negative Decimal makes the later g_lMulti[Decimal] lookup throw.
		String fstr="";   
		if(Decimal>0)
			fstr="0.";   
		else
			fstr="0";
		for(int i=0;i<Decimal;i++) 
			fstr=fstr+"0";   
		String strUnit="";
		boolean Negative=false;                   //   负数标志   
		float Data=(float)lSrc/g_lMulti[Divide];
		// A scaled value of exactly 10000 is not above 10^4, so it keeps no unit and prints
		// "10000.00" for Decimal 2.
		if(Math.abs(Data)>g_lMulti[8])
		{
			strUnit="亿";
			Data=(float)lSrc/g_lMulti[Divide+8];
		}
		else if(Math.abs(Data)>g_lMulti[4])
		{
			strUnit="万";
			Data=(float)lSrc/g_lMulti[Divide+4];
		}
		else
		{
			Data=(float)lSrc/g_lMulti[Divide];
		}
		// Rounding the magnitude and prefixing "-" afterwards makes halves round away from zero on
		// both sides. A negative value that rounds to zero keeps its sign: -1 with Divide 3 and
		// Decimal 2 prints "-0.00".
		if(Data<0)   
			Negative=true;    

		if(Negative)        
			Data=Math.abs(Data);   

		DecimalFormat   df=new   DecimalFormat(fstr);   

		// Math.round on a float returns an int, so the scaled value 10^Decimal × Data is capped at
		// 2147483647 before being divided back.
		String   c=df.format((float)Math.round(g_lMulti[Decimal]*Data)/g_lMulti[Decimal]);        
		if(c.startsWith("."))
			c="0"+c;
		if(Negative)   
			c="-"+c;   
		return c+strUnit;
	}
    /**
     * Plain scaling without units: lSrc is multiplied by 10^Decimal, divided by 10^Divide, rounded
     * to a whole number and divided by 10^Decimal again for display. Example: 12345 with Divide 3
     * and Decimal 2 gives 1234500 / 1000 = 1234.5, rounded to 1235 and printed "12.35".
     */
    public static String GetFormatString(long lSrc,int Divide, int Decimal)
    {
        String fstr="";
        if(Decimal>0)
            fstr="0.";
        else
            fstr="0";
        for(int i=0;i<Decimal;i++)
            fstr=fstr+"0";
        boolean Negative=false;                   //   负数标志
        // The product 10^Decimal × lSrc is formed in long arithmetic before the float conversion,
        // so it must fit in a long; Math.round(float) later returns an int, capping the rounded
        // value at 2147483647.
        float Data=(float)(g_lMulti[Decimal]*lSrc)/g_lMulti[Divide];

        // Taking the magnitude first makes -12345 print "-12.35"; Math.round applied directly to
        // -1234.5 would give -1234.
        if(Data<0)
            Negative=true;

        if(Negative)
            Data=Math.abs(Data);

        DecimalFormat   df=new   DecimalFormat(fstr);

        String   c=df.format((float)Math.round(Data)/g_lMulti[Decimal]);
        if(c.startsWith("."))
            c="0"+c;
        if(Negative)
            c="-"+c;
        return c;
    }
	
	//value:输入值<br>
	//flag:正值是否加正号<br>
	//flag1:非正值是否显示--<br>;
	//PointSize:小数位数<br>;
	
	public static final String ToFloatString(long value,boolean flag,boolean flag1,int PointSize,byte StockType)
	{
		// With flag1 true, zero and negative values print "--". Otherwise the value is divided by
		// 10^GetPriceScale(StockType) and printed with PointSize decimals, and flag adds "+" to
		// positive values. Example: 12345 with StockType 0 and PointSize 2 gives "12.35" or
		// "+12.35"; StockType 82 uses scale 4 and gives "1.23".
		String s;
		int j;
		if(!flag1 || value > 0L)
		{
			j = GetPriceScale(StockType);
			s = LongToString(value, j, PointSize);
			if(flag && value > 0L)
				s = (new StringBuilder("+")).append(s).toString();
		} else
		{
			s = "--";
		}
		return s;
	}

	//参数：value 输入值, Scale 位数, pointSize 小数点位数
	
	public static final String LongToString(long l1, int Scale,int pointSize)
	{
		// Scale is the power-of-ten divisor and pointSize the number of decimals, passed straight
		// to GetFormatString.
		String s = GetFormatString(l1, Scale, pointSize);
		return s;
	}
	
	/**
	 * @param l1                    value
	 * @param Scale                   位数
	 * @param pointSize               小数点位数
	 * @param isPencent                   是否是百分比格式
	 * @return String
	 */
	public static final String LongToPencent(long l1, int Scale,int pointSize,boolean isPencent)
	{
		// Works on digits rather than arithmetic: the magnitude's digits are left-padded with
		// zeros until there are more than Scale of them, and a point is inserted Scale digits from
		// the end when pointSize is positive; pointSize only switches the point on and does not
		// set the digit count. Example: -12345 with Scale 4 gives "1.2345" and then "-1.2345". A
		// negative Scale returns "" with no sign.
		boolean flag1;
		if(l1 >= 0L)
			flag1 = false;
		else
			flag1 = true;
		long l2 = Math.abs(l1);
		String s;
		if(Scale < 0)
        {
            s = "";
        } else
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(Long.toString(l2));
            if(Scale > 0)
            {
                // Pads to Scale+1 digits so at least one digit precedes the point: 5 with Scale 2
                // becomes "005" and then "0.05".
                for(; stringbuffer.length() <= Scale; stringbuffer.insert(0, "0"));
                if(pointSize > 0) stringbuffer.insert(stringbuffer.length() - Scale, ".");
            }
            s = stringbuffer.toString().trim();
            // Percent mode moves the point two places right by reparsing the two digits after it:
            // "0.1234" becomes 12 and "34", giving "12.34", and "0.0567" gives "5.67" because
            // parseInt drops the leading zero. It needs a point with at least two digits after it,
            // meaning Scale of 2 or more and a positive pointSize; with exactly two, 5 at Scale 2
            // yields "5.".
            if(isPencent)
            {
                int i = s.indexOf('.');
                String s1 = (new StringBuilder(String.valueOf(Pub.parseInt(s.substring(i + 1, i + 3))))).toString();
                String s2 = s.substring(i + 3, s.length());
                s = (new StringBuilder(String.valueOf(s1))).append(".").append(s2).toString();
            }
            if(flag1)
                s = (new StringBuilder("-")).append(s).toString();
        }
		return s;
	}

	/**
	 * @param numerator                  分子
	 * @param denominator                分母
	 * @param flag                正值是否加正号
	 * @return String
	 */
	public static final String GetPercent(long numerator, int denominator,boolean flag)
	{
		// Returns "--%" when either operand is zero. Otherwise numerator × 10000 / denominator,
		// computed in long and truncated toward zero, is printed with two decimals: 123 of 1000
		// gives 1230, printed "12.30%", and 1 of 3 gives 3333, printed "33.33%". flag adds "+" to
		// positive results, and numerator × 10000 must fit in a long.
		String s;
		if((numerator == 0L) || (denominator == 0))
		{
			s = "--";
		} else
		{
			long l1 = (numerator * 10000L) / (long)denominator;
			s = LongToString(l1, 2, 2);
			if(l1 > 0L && flag)
				s = (new StringBuilder("+")).append(s).toString();
		}
		return (new StringBuilder(String.valueOf(s))).append("%").toString();
	}

	/**
	 * @param StockType   股票类型
	 * @return int 价格小数位数
	 */
	public static final int GetPriceScale(byte StockType)
	{
		// StockType 81, 82 and 83 use four decimal places of scaling; every other type, including
		// negative byte values, uses three.
		if(StockType > 80 && StockType < 84)
			return 4;
		else
			return 3;
	}

	/**
	 * @param current     当前值
	 * @param previous    比较值
	 * @return int 颜色值
	 */
	public static final int GetColor(long current,long previous)
	{
		// Equal values or a zero current price give 0xfffffcf3, the same value as PingPanColor.
		// Because equality is handled first, the final test returns DownPriceColor when current is
		// lower and UpPriceColor when it is higher.
		if(current == previous || current == 0L)
			return 0xfffffcf3;
		return current <= previous ? DownPriceColor : UpPriceColor;
	}
	
	/**
	 * Linear search for an exact match; a null or empty array gives false.
	 */
	public static final boolean InArray(int a[], int i)
	{
		if(a == null)
			return false;
		if(a.length <= 0)
			return false;
		for(int j = 0; j < a.length; j++)
			if(a[j] == i)
				return true;

		return false;
	}

	/**
	 * Matches by suffix, not equality: an element passes when it ends with str, so "00" is found
	 * in {"600000"} and "" is found in any non-empty array. A null element throws
	 * NullPointerException.
	 */
	public static final boolean InArray(String a[], String str)
	{
		if(a == null)
			return false;
		if(a.length <= 0)
			return false;
		for(int j = 0; j < a.length; j++)
			if(a[j].endsWith(str))
				return true;

		return false;
	}
	/**
	 * @param v 1
	 * @return boolean 为null或无元素时为true
	 */
	public static final boolean IsVectorEmpty(Vector v)
	{
		return v == null || v.size() <= 0;
	}

	//判断是否为数字;
	public static boolean IsNumber(String nNum)
	{
		// Accepts only ASCII digits 0 to 9, with no length limit and leading zeros allowed, so
		// "007" passes while "-1", "1.5" and " 1" do not.
		if (nNum==null||nNum.length()<=0) 
		{
			return false;
		}
		char c;
		for (int i=0;i<nNum.length();++i) 
		{
			c=nNum.charAt(i);
			if (c>='0'&&c<='9')
				continue;
			return false;
		}
		return true;
	}
	//判断是否为字母数字;
	public static boolean IsNumLetter(String letter)
	{
		// Accepts only ASCII letters and digits; null, "" and characters outside those ranges,
		// such as full-width digits, give false.
		if (letter==null||letter.length()<=0) 
		{
			return false;
		}
		char c;
		for (int i=0;i<letter.length();++i) 
		{
			c=letter.charAt(i);
			if ((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9'))
				continue;
			return false;
		}
		return true;
	}
	//判断是否为整数型;
	public static boolean IsIntFormat(String nNum,boolean bPositive)
	{
		// The pattern [1-9]\d* rejects "0", leading zeros and any sign, and nNum must be non-null.
		// With bPositive, parseInt must also exceed 0; parseInt returns -1 on overflow, so
		// "99999999999" fails when bPositive is true yet passes when it is false.
		String intformat="[1-9]\\d*";
		Pattern p=Pattern.compile(intformat);
		Matcher m=p.matcher(nNum);
		boolean bMatche=m.matches();
		boolean bValue;
		if (bPositive) 
		{
			bValue=Pub.parseInt(nNum)>0;
		}else
		{
			bValue=true;
		}

		if (bMatche&&bValue)
			return true;
		return false;
	}
	//判断是否为浮点型;
	public static boolean IsFloatFormat(String nNum,boolean bPositive)
	{
		// A string that passes IsIntFormat is accepted at once; otherwise it must be a nonzero
		// integer part with a fraction, as in "12.5", or "0." followed by digits, as in "0.25".
		// ".5", "5." and "0" fail. With bPositive the parsed value must also exceed 0, so "0.0"
		// matches the pattern but is rejected.
		boolean result;
		if(IsIntFormat(nNum, bPositive))
			return true;
		String intformat="[1-9]\\d*\\.\\d+";
		Pattern p=Pattern.compile(intformat);
		Matcher m=p.matcher(nNum);

		String intformat2="[0]\\.\\d+";
		Pattern p2=Pattern.compile(intformat2);
		Matcher m2=p2.matcher(nNum);

		boolean bMatche=m.matches()||m2.matches();
		boolean bValue;
		if (bPositive) 
		{
			bValue=Pub.parseFloat(nNum)>0;
		}else
		{
			bValue=true;
		}

		if (bMatche&&bValue)
			result=true;
		else
			result=false;
		return result;
	}



	public static boolean IsStringEmpty(String str) {
		if ( str == null || str.length() <= 0)
			return true;
		return false;
	}
	
	
	/**
	 * Returns true for every non-null, non-empty string; the characters themselves are not
	 * examined, so "abc" passes.
	 */
	public static boolean IsPhoneNum(String str) {
		if(str==null||str.length()==0){
			return false;
		}else{
			return true;
		}
	}
	//ParseInt;
	public static int parseInt(String nStr) {
		// Returns -1 for null, empty or unparsable text and for values outside the int range, so a
		// real "-1" and a failure look the same to callers.
		int n;
		n=-1;
		try {
			n=Integer.parseInt(nStr);
		} catch (Exception e) {
		}
		return n;
		
	}

	//ParseFloat;
	public static float parseFloat(String nStr) {
		// Returns 0 for any text Float.parseFloat rejects, including null, so "0" and invalid
		// input give the same result.
		float n;
		n=0;
		try {
			n=Float.parseFloat(nStr);
		} catch (Exception e) {
		}
		return n;
	}
	
	
	//取参数值，bClear为true时取后清除;
	public static String GetParam(String sName,boolean bClear)
	{
		// Reads before clearing, so with bClear true the value is returned once and the entry is
		// then removed by SetParam(sName, null); a missing name returns "" and leaves m_sParam
		// unchanged.
		String tmp=_GetParam(sName, m_sParam);
		if(bClear)
			SetParam(sName, null);
		return tmp;
	}
	/**
	 * Reads a value from a flat "name=value@#" store. Lookup is by the whole name, so a name that
	 * is a prefix or suffix of another stored name does not match that entry. An empty or null source,
	 * a missing name or a missing "@#" terminator all yield "" rather than null.
	 */
	public static String _GetParam(String sName, String source)
	{
		if (source==null||source.equals("")) 
			return "";
		int x=source.startsWith(sName+"=")?0:source.indexOf("@#"+sName+"=");
		if(x<0)
			return "";
		// The value starts after the first "=" following the entry start and ends at the next
		// "@#", so a value may contain "=" but any "@#" inside it would cut it short.
		x=source.indexOf("=",x)+1;
		if(x<0)
			return "";
		int posi=source.indexOf("@#",x);
		if(posi<0)
			return "";
		return source.substring(x, posi);
	}
	/**
	 * Stores the result of _SetParam as the new m_sParam; a null sValue removes the entry instead
	 * of storing it.
	 */
	public static void SetParam(String sName, String sValue)
	{
		m_sParam = _SetParam(sName, sValue, m_sParam);
	}
	/**
	 * Returns an updated copy of source. An empty or null name leaves source unchanged; a null
	 * value deletes the entry; any other value removes an existing entry and appends name=value@#
	 * at the end, so an update moves the entry last: setting a=3 on "a=1@#b=2@#" gives
	 * "b=2@#a=3@#". Names and values must not contain "@#".
	 */
	public static String _SetParam(String sName, String sValue, String source)
	{
		int posi;
		if(sName == null || sName.length() <= 0)
			return source;
		// Deletion cuts the entry from its name through its trailing "@#". Removing b from
		// "a=1@#b=2@#" finds "@#b=" at 3, moves to the name at 5, finds the terminator at 8 and
		// keeps "a=1@#". This branch needs a non-null source, unlike the set branch below.
		if(sValue == null)
		{
			int x = source.startsWith(sName + "=") ? 0 : source.indexOf("@#" + sName + "=");
			if(x < 0)
				return source;
			// Skipping the "@#" makes nameIndex point at the name, so the preceding entry keeps
			// its own terminator.
			if(x > 0)
				x += "@#".length();
			int nameIndex = x;
			x = source.indexOf("=", x) + 1;
			if(x < 0)
				return source;
			posi = source.indexOf("@#", x);
			if(posi < 0)
				return source;
			else
				source = (new StringBuilder(String.valueOf(source.substring(0, nameIndex)))).append(source.substring(posi + "@#".length(), source.length())).toString();
			return source;
		}
		// First entry into an empty store: the result is just name=value@#.
		if(source == null || source.length() == 0)
		{
			source = (new StringBuilder(String.valueOf(sName))).append("=").append(sValue).append("@#").toString();
			return source;
		}
		int pos1 = source.startsWith(sName + "=") ? 0 : source.indexOf("@#" + sName + "=");
		if(pos1 > 0)
			pos1 += "@#".length();
		if(pos1 >= 0)
		{
			// pos2 is found from the name start and is the old entry's own terminator; the old
			// entry is dropped and the new one appended, so a name never appears twice.
			int pos2 = source.indexOf("@#", pos1);
			source = (new StringBuilder(String.valueOf(source.substring(0, pos1)))).append(source.substring(pos2 + "@#".length())).append(sName).append("=").append(sValue).append("@#").toString();
		} else
		{
			// New name: appended after the existing entries, the last of which already ends in
			// "@#".
			source = (new StringBuilder(String.valueOf(source))).append(sName).append("=").append(sValue).append("@#").toString();
		}
		return source;
	}
	
	/**
	 * Drops every stored parameter at once.
	 */
	public static void resetParam(){
		m_sParam="";
	}
	
	//加ENTER;
	public static String btnStr2MenuStr(String Str)
	{
		// Inserts "\r\n" after each '|', using Req.CharCount(Str,'|') as the number of insertions:
		// "a,b|c,d|" becomes "a,b|\r\nc,d|\r\n", one '|'-terminated item per line, the layout
		// parseStr2Array reads.
		int m_nIcoCount=Req.CharCount(Str,'|');
		if(m_nIcoCount>0)
		{
			int nPos=0;
			for (int i=0;i<m_nIcoCount;i++) 
			{
				nPos=Str.indexOf("|",nPos);
				Str=Str.substring(0, nPos+1)+"\r\n"+Str.substring(nPos+1, Str.length());
				// After the insertion nPos points at the new '\r', so the next search starts past
				// the '|' just handled.
				nPos++;
			}
		}
		return Str;
	}
	//ENTER，|取值;
	public static String[][] parseStr2Array(String s1,char split) {
		// Parses a table whose first line is a header and whose every cell ends with the split
		// char. Header cells collect in dealName, at most 30, until the first line break; that
		// break allocates Str with Req.CharCount(s1, 13) rows, 13 being the carriage-return code,
		// and as many columns as header cells, and copies the header into row 0. Str stays null
		// when no line break is reached.
		int i;
		char c;
		String[][] Str=null;
		int row=0;
		row = Req.CharCount(s1, 13); // 0x0d

		i = 0;
		if (s1 != null) 
		{
			int turn = 0;
			int size = 0;
			boolean isSizeOK = false;
			boolean getChar = true;
			String[] dealName = new String[30];

			int m_nSourceLen = s1.length();
			StringBuffer stringbuffer = new StringBuffer();
			for (int m_nOffset = 0; m_nOffset < m_nSourceLen; m_nOffset++) 
			{
				c = s1.charAt(m_nOffset);
					// '\r' and '\n' both end a line, so "\r\n" is seen twice; on data lines the
					// second one only resets turn and getChar again. The buffer is not cleared
					// here, so text after a line's last split char would carry into the next cell,
					// which is why every line must end with the split char.
					if ((c == '\n') || (c == '\r')) 
					{
						if (!isSizeOK) 
						{
							// Row count comes from the carriage returns, so a text with more data
							// lines than that overruns Str.
							Str = new String[row][(size = turn)];
							System.arraycopy(dealName, 0, Str[0], 0, size);

							isSizeOK = true;
							turn = 0;
							i++;
						} else 
						{
							getChar = true;
							turn = 0;
						}
					} else if (c == split&& getChar) 
					{
						// After the last column of a row, i advances and getChar turns off, so the
						// rest of that line is ignored until the next line break. A line with
						// fewer cells does not advance i, so the following line overwrites the
						// same row.
						if (isSizeOK) 
						{
							Str[i][turn] = stringbuffer.toString();
							if (turn == size - 1) 
							{
								i++;
								getChar = false;
							}
							turn = (turn + 1) % size;
						} else {
							// A header with more than 30 cells overruns dealName.
							dealName[turn++] = stringbuffer.toString();
						}

						stringbuffer.delete(0, stringbuffer.length());
					}else 
						{
							if( getChar ) stringbuffer.append(c);
						}
			}

		}
		return Str;
	}
	
	//按|和,拆分为二维数组;
	public static String[][] SplitStr2Array(String Str)
	{
		// Turns "a,b|c,d|" into {{"a","b"},{"c","d"}}: btnStr2MenuStr puts each '|'-ended item on
		// its own line, parseStr2Array yields one cell per row, and each cell is cut at commas.
		// The column count comes from the commas of the first item only; a later item with fewer
		// commas makes indexOf return -1 and substring throw. An item not followed by '|' is
		// dropped, so "a,b|c,d" gives only {{"a","b"}}.
		String[][] rtn=null;
		if (!IsStringEmpty(Str)) 
		{
			String[][] tmp=parseStr2Array(btnStr2MenuStr(Str), '|');
			if(tmp!=null&&tmp.length>0)
			{
				int col=Req.CharCount(tmp[0][0], ',')+1;
				rtn=new String[tmp.length][col];
				int j,m_end;
				for(int i=0;i<rtn.length;i++)
				{
					for(j=0;j<col-1;++j)
					{
						m_end=tmp[i][0].indexOf(',',0);
						rtn[i][j]=tmp[i][0].substring(0, m_end);
						tmp[i][0]=tmp[i][0].substring(m_end+1,tmp[i][0].length());
					}
					// Whatever remains after col-1 cuts, extra commas included, becomes the last
					// column: with two columns, "c,d,e" gives "c" and "d,e".
					rtn[i][j]=tmp[i][0];
				}
			}
		}
	    return rtn;
	}
	
	/**
	 * Splits on a single char and keeps empty pieces between separators: "a|b||c" gives a, b, ""
	 * and c. The tail after the last separator is kept only when non-empty and free of '\r' and
	 * '\n', so "a|b|" gives a and b. Returns an empty array for "", where split returns null, and
	 * throws on null.
	 */
	public static String[] StringToArray(String addr,char flag)
	{
		Vector<String> Vec = new Vector<String>();
		int y = 0;
		String str;
		String SelOrVol[];
		for(int x = addr.indexOf(flag, y), i = 0; x >= 0; x = addr.indexOf(flag, y))
		{
			str = addr.substring(y, x);
			Vec.addElement(str);
			i++;
			y = x + 1;
		}

		if(y < addr.length())
		{
			str = addr.substring(y);
			if(str.indexOf("\r") < 0 && str.indexOf("\n") < 0)
				Vec.addElement(str);
		}
		SelOrVol = new String[Vec.size()];
		Vec.copyInto(SelOrVol);
		return SelOrVol;
	}
	
	//不足前边加0;
	public  static String IntToStrByAddZero(int input)
	{
      // Adds one leading zero to any value not above 9: 7 gives "07", 12 gives "12" and -3 gives
      // "0-3".
      return input > 9?String.valueOf(input):(new StringBuilder("0")).append(String.valueOf(input)).toString();
	}
	//减天;
	public static String ReduceDates(int year, int month, int date, int decDay) {
		// Steps back decDay days and returns the year followed by two-digit month and day. When
		// decDay is not less than date it borrows one whole previous month, using the Gregorian
		// leap rule for February and rolling January back to December of the previous year.
		// Example: month 3, day 5, decDay 10 in a leap year gives month 02, day 24 (5 + 29 − 10).
		// Only one month is borrowed, so decDay must be smaller than date plus that month's
		// length, or the day becomes zero or negative.
		if (date > decDay) {
			date -= decDay;
		} else if (month > 1) {
			month--;
			if (month == 2) {
				date += ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28) - decDay;
			} else if (month == 4 || month == 6 || month == 9 || month == 11) {
				date += 30 - decDay;
			} else {
				date += 31 - decDay;
			}
		} else {
			year--;
			month = 12;
			date += 31 - decDay;
		}
		return ("" + year) + IntToStrByAddZero(month)
				+ IntToStrByAddZero(date);
	}
	/**
	 * Performs blocking network I/O on the calling thread, and a connect timeout of 0 means the
	 * connect waits without limit. Returns null after logging any exception, and also when
	 * BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getHttpBitmap(String url){
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return bitmap;
	}
	//保存图片;
	public static void saveBitmap(int nameType,Bitmap mBitmap){
		// Writes mBitmap as PNG to the output stream of a CYlsFileBase opened for nameType; the
		// quality 100 has no effect on lossless PNG. Flush and close sit in separate try blocks so
		// a failing flush still reaches close, and a null mBitmap throws before either.
		CYlsFileBase InitInfoFile=new CYlsFileBase(nameType,true);
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, InitInfoFile.getFileOut());
		try {
			InitInfoFile.getFileOut().flush();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		try {
			InitInfoFile.close();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}
	public static String getUrlContent(String path){
		StringBuffer str= new StringBuffer();
		try {
			URL url = new URL(path);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		     String line;
		     while ((line = in.readLine()) != null){
		        str.append(line);
		     }
		     in.close();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e)+"\r\n"+path);
		}
		String GetUrl =str.toString();
		int Count = GetUrl.indexOf("http://");
		if(Count==-1){
			return "";  
		}else{
			StringBuffer bHttp = new StringBuffer(GetUrl.substring(Count,GetUrl.length()));
			GetUrl = bHttp.toString();
			return GetUrl;
		}
	}
	
	/**
	 * Returns ddefault for null or unparsable text, since both the NullPointerException and the
	 * NumberFormatException from Double.parseDouble are caught.
	 */
	public static double GetDouble(String str, double ddefault)
    {
        double dResult = ddefault;
        try
        {
        	dResult = Double.parseDouble(str);
        }
        catch(Exception e)
        {
        }
        return dResult;
    }
	/**
	 * True for each of the 54 RZRQ action codes declared above, namely 104 and values from 400 to
	 * 463. That set has gaps, for example 423, 424 and 444 return false, so a new RZRQ action
	 * needs its own case.
	 */
	public static boolean IsRzrqAction(int nAction) {
		switch (nAction) {
		case RZRQ_LoginAction:
		case RZRQ_WithDrawEXAction:
		case RZRQ_InquireStockAction:
		case RZRQ_InquireFundAction:
		case RZRQ_InquireEntrustAction:
		case RZRQ_InquireDealEXAction:
		case RZRQ_InquireBalanceAction:
		case RZRQ_InquiremarginSituationAction:
		case RZRQ_InquireFinanceSituationAction:
		case RZRQ_InquireFundbalAction:
		case RZRQ_InquireMaxNumAction:
		case RZRQ_InquireFundLSEXAction:
		case RZRQ_InquireDeliveryEXAction:
		case RZRQ_InquireHZLSAction:
		case RZRQ_InquiredbpAction:
		case RZRQ_InquireFinanceBDQAction:
		case RZRQ_InquiremarginBDQAction:
		case RZRQ_InquiremarginMXAction:
		case RZRQ_InquireFinanceMXAction:
		case RZRQ_InquireFZLSAction:
		case RZRQ_InquireGHEntrustAction:
		case RZRQ_EntrustStockAction:
		case RZRQ_DirectRepayMoneyAction:
		case RZRQ_DirectRepaystockAction:
		case RZRQ_BankExchangeEXAction:
		case RZRQ_BankFundHistoryEXEXAction:
		case RZRQ_BankBalanceEXAction:
		case RZRQ_InquireKeQuMaxNumAction:
		case RZRQ_InquireSellMaxNumAction:
		case RZRQ_TransfercollateralAction:
		case RZRQ_WithDrawTransferAction:
		case RZRQ_CHANGEPASSWORDEXAction:
		case RZRQ_InquireDealHistoryAction:
		case RZRQ_InquireFundHistoryEXAction:
		case RZRQ_INQUIRESELLMAXNUMAction:
		case RZRQ_InquirestockhqAction:
		case RZRQ_InquireCreditassetAction:
		case RZRQ_InquireCreditStockAction:
		case RZRQ_InquireCreditContactAction:
		case RZRQ_VotingAction:
		case RZRQ_InquireAccountAction:
		case RZRQ_InquireCreditAction:
		case RZRQ_InquireSellAction:
		case RZRQ_InquireHYPCAction:
		case RZRQ_InquireEntrustHistoryAction:
		case RZRQ_InquireCommonAccountAction:
		case RZRQ_InquireBDQAction:
		case RZRQ_InquireDayLiabilitiesAction:
		case RZRQ_InquireContractAction:
		case RZRQ_InquireEarnestMoneyAction:
		case RZRQ_SurplusSecuritiesTransferAction:
		case RZRQ_InquireSurplusSecuritiesAction:
		case RZRQ_InquiryCreditBalanceAction:
		case RZRQ_InquireStatementAction:
			return true;
			default:
				return false;
		}
	}

	/**
	 * True exactly for the ZJLC page IDs 4152 through 4161; TRADEZJLC_START, TRADEZJLC_GRID and
	 * TRADEZJLC_END give false.
	 */
	public static boolean IsNeedFilterQuest(int nActivityKind) {
		switch (nActivityKind) {
		case TRADEZJLC_SHENGOU:
		case TRADEZJLC_SHUHUI:
		case TRADEZJLC_RENGOU:
		case TRADEZJLC_TodayEntrust:
		case TRADEZJLC_HISWT:
		case TRADEZJLC_HISCJ:
		case TRADEZJLC_CXCHICANG:
		case TRADEZJLC_ChaCeWeiTuo:
		case TRADEZJLC_FENHONGSET:
		case TRADEZJLC_JiJinKaiHu:
			return true;

		default:
			return false;
		}

	}

	//资金档,基金档;
	public static boolean IsFundCode(String strCode,boolean bFilterType)
	{
		// Checks whether the first two characters of strCode occur anywhere in a filter string.
		// bFilterType chooses the key "tztZjFundCode" or "tztFundCompany", and a non-empty string
		// fetched with that key replaces the default "94|". Null, empty and one-character codes
		// give false. With the default, "940001" gives true because "94" is found; the test is a
		// plain substring search, so with filter "941|" a code starting "41" also matches.
		String strFilterCode="94|";
		String strNeedFilterCode=Rc.getMapValue().get("tztZjFundCode",0);
		if(bFilterType)
		{
			strNeedFilterCode=Rc.getMapValue().get("tztZjFundCode",0);
		}else
		{
			strNeedFilterCode=Rc.getMapValue().get("tztFundCompany",0);
		}
		if(!IsStringEmpty(strNeedFilterCode))
		{
			strFilterCode=strNeedFilterCode;
		}
		if(strCode==null||strCode.length()<1)
		{
			return false;
		}else if(strFilterCode.length()<1)
		{
			return true;
		}else if(strCode.length()<2)
		{
			return false;
		}else if(strFilterCode.indexOf(strCode.substring(0, 2))>=0)
		{
			return true;
		}
		return false;
	}
	/**
	 * getIdentifier returns 0 when no drawable of that name exists under m_strPakage, so callers
	 * must treat 0 as not found.
	 */
	public static int getDrawabelID(Context context,String name){
		return context.getResources().getIdentifier(name, "drawable", getPackageName());
	}
	/**
	 * Same lookup for layouts; 0 means not found.
	 */
	public static int getLayoutID(Context context,String name){
		return context.getResources().getIdentifier(name, "layout", getPackageName());
	}
	/**
	 * Same lookup for view ids; 0 means not found.
	 */
	public static int getViewID(Context context,String name){
		return context.getResources().getIdentifier(name, "id", getPackageName());
	}
	/**
	 * Same lookup for string resources; 0 means not found.
	 */
	public static int getStringID(Context context,String name){
		return context.getResources().getIdentifier(name, "string", getPackageName());
	}
}
