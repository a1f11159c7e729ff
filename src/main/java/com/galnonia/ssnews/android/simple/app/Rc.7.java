package com.galnonia.ssnews.android.simple.app;
import android.util.Base64;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class Rc {
	private static Rc Instance;
	public static Config cfg = new Config();
	public StockData m_pStockData;
	
	public static boolean m_bProtocol2013=false;

	public static boolean ActionWithViewFlow(int nPageType) {
		// Throws NullPointerException if Instance has not been assigned yet.
		return !Instance.m_bUIInterface && cfg.ActionWithViewFlow(nPageType);
	}

	//设置默认横屏页面
	public static boolean ActionWithLandScape(int nPageType) {
		boolean bRet = false;
		switch(nPageType){
			case 1588:
			case 1587:
				bRet=true;
				break;
		}
		
		return bRet;
	}
	
	public static boolean getActionWithJYLogin(int nPageType)
	{
		boolean bWithlogin=false;
	
		if(cfg.QuanShangID==1600){
			boolean bRzrq=getActionWithRZRQLogin(nPageType);
			// For QuanShangID 1600, only pages 2101 to 2199 need trade login, and only when the
			// page is not a margin page.
			if(!bRzrq&&(nPageType>2100&&nPageType<2200))
				bWithlogin=true;
		}else if((nPageType>2100&&nPageType<4000)||
			(nPageType>4100&&nPageType<4500)){
			bWithlogin=true;
		}else if((nPageType>=4100)&&(nPageType<2200)){
			bWithlogin=true;
		}else{
			if(cfg.QuanShangID==2700){
				switch(nPageType){
					case 1614:
					case 1609:
					case 1617:
						bWithlogin=true;
						break;
					// Each of these cases sets the same result as the cases grouped above.
					case  1612:
						bWithlogin=true;
						break;
					case  1618:
						bWithlogin=true;
						break;
					default:
						break;
				}
			}
		}
	
		return bWithlogin;
	}
	
	//是否融资融券页面
	public static boolean getActionWithRZRQLogin(int nPageType) {
		boolean bRet =false;
		if(nPageType>=4000&&nPageType<4100)
			bRet=true;
		return bRet;
	}
	
	//是否需要自动调用日历选择
	public static boolean getActionWithSelectDate(int nPageType) {
		
		boolean bRet =false;
		switch(nPageType){
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2520:
			case 2521:
			case 2623:
			case 2626:
			case 3505:
			case 3506:
			case 4029:
			case 4030:
			case 4034:
			case 4039:
			case 4040:
			case 4057:
			case 4117:
			case 4157:
			case 4158:
			case 4363:
				bRet=true;
				break;
		}
		return bRet;
	}
	
	public static boolean IsInterface() {
		boolean bRet =false;
		switch(cfg.QuanShangID){
			case 1501:
			case 2600:
			case 2900:
				bRet=true;
				break;
		}
		
		return bRet;
	}
	
	public static boolean IsSetRequestedOrientation() {
		boolean bRet =false;
		if(cfg.IsPhone){
			switch(cfg.QuanShangID){
			case 1000:
			case 1001:
				bRet=true;
				break;
			}
		}
		
		return bRet;
	}
	
	//是否需要直接弹出登录框
	public static int IsNeedPopupWindow(int iFormId) {
		// -1 means no login popup is needed. Phones always return -1 here.
		if(cfg.IsPhone || getActionWithoutLogin(iFormId)){
			return -1;
		}
		
		//交易类型
		if(!padIsPwd()){
			// When padIsPwd() is false this returns 2001 for every page that reaches this point,
			// before the page range is checked.
			return 2001;
		}else if(iFormId>=2100
				&&iFormId<2500){
			if(!isTradeLogined){
				return 2050;
			}else if(getActionWithSelectDate(iFormId)){
				return 2116;
			}
		}else if(iFormId>=4000
				&&iFormId<4100){
			if(!isTradeRZRQLogined){
				return 4020;
			}else if(getActionWithSelectDate(iFormId)){
				return  2116;
			}
		}
		
		return -1;
	}
	
	/**
	 * Every case except 20193, 20194, 20195 and 20198 reads column 4 of row nSelect, so m_pDwRect
	 * must hold that row with at least 5 columns.
	 */
	public void setCommMenuToHq(int nMarket,int nSelect,String[][] m_pDwRect) {
		switch(nMarket)
		{
		case 20191:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20192:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20193:
			Pub.SetParam("PARAM_INFOSTRING", "56");
			break;
		case 20194:
			Pub.SetParam("PARAM_INFOSTRING", "");
			break;
		case 20195:
			break;
		case 20196:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20197:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20198:
			Pub.SetParam("PARAM_INFOSTRING", "");
			break;
		default:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		}
	}
	
	public static void SetTradeStock(String strStock) {
		// An empty code leaves PARAM_STOCKCODE unchanged, rather than clearing it.
		if( Pub.IsStringEmpty(strStock))
			return;
		tztHashMap tempMap = Rc.getMapValue();
		String strCode = tempMap.get("cannottradecode", 0);
		String strStockCode = strStock.trim();
		//不可交易的代码不带入交易界面
		if( !Pub.IsStringEmpty(strCode) && strCode.indexOf(strStockCode)>=0){
			strStockCode = "";
		}
		
		Pub.SetParam("PARAM_STOCKCODE", strStockCode);
	}
	
	/**
	 * On a phone, pages shown in the view flow do not refresh on the timer.
	 */
	public static boolean CanRefreshTimer(int nform){
		boolean bRet = true;
		
		if(cfg.IsPhone&&ActionWithViewFlow(nform))
			bRet=false;
		
		return bRet;
	}
	
	//判断是不是免登陆的页面
	public static boolean getActionWithoutLogin(int nPageType)
	{
		boolean bRet = getCommActionWithoutLogin(nPageType);
		if(!bRet)
			bRet = cfg.ActionWithoutLogin(nPageType);
		return bRet;
	}
	
	//通用不登录页面
	public static boolean getCommActionWithoutLogin(int nPageType)
	{
		boolean bRet = false;
		//公共页面
		switch(nPageType){
		case 1000:
			// Page 1000 needs login only when QuanShangID is 1002.
			if(cfg.QuanShangID!=1002)
				bRet=true;
			break;
		case 1006:
		case 1011:
		case 1014:
		case 1015:
		case 1017:
		case 1018:
		case 1019:
		case 1026:
		case 1035:
		case 1036:
		case 1038:
		case 1098:
		case 1099:
		case 1107:
		case 1115:
		case 1140:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1192:
		case 1193:
		case 1194:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1206:
		case 1207:
		case 1209:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1257:
		case 1283:
		case 1285:
		case 1286:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1507:
		case 1511:
		case 1513:
		case 1522:
		case 1523:
		case 1524:
		case 1525:
		case 1528:
		case 1529:
		case 1532:
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1538:
		case 1539:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1587:
		case 1588:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1626:
		case 1947:
		case 1950:
		case 1951:
		case 1970:
		case 1971:
		case 2000:
		case 2001:
		case 2002:
		case 2004:
		case 2008:
			bRet=true;
			break;
		}
		
		return bRet;
	}
	
	 //是否需要默认启动数字键盘，即没有全键盘样式的键盘,返回TRUE表示默认显示数字键盘
	public boolean IsDefaultNumKeyboard()
	{
		boolean bNumDefault=false;
		switch(cfg.QuanShangID){
			case 1600:
			case 2700:
				bNumDefault=true;
				break;
		}

		return bNumDefault;
	}

	//基金类型
	public boolean IsFundStockType() {
		try {
			if ((FormBase.m_byteStockType == 20) || (FormBase.m_byteStockType== 36)
					|| (FormBase.m_byteStockType== 23) || FormBase.m_byteStockType == 39) 
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//场外基金
	public boolean IsOutFundStockType() {
		try {
			if ((FormBase.m_byteStockType == 113) 
					|| (FormBase.m_byteStockType == 114)
					|| (FormBase.m_byteStockType == 115) 
					|| (FormBase.m_byteStockType == 116))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//期货
	public boolean IsFutureStockType() {
		try {
			if ((FormBase.m_byteStockType == 73) 
					|| (FormBase.m_byteStockType == 72)
					|| (FormBase.m_byteStockType == 71)
					|| (FormBase.m_byteStockType== 75) || (FormBase.m_byteStockType== 76)
					|| (FormBase.m_byteStockType == 77))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//场外市场
	public boolean IsOutPlateStockType() {
		try {
			// Covers types 81 to 83, the ones IsOutMoneyStockType also matches, and 91 to 99; type
			// 90 is excluded here and is matched by IsIndexStockTypeOther instead.
			if ((FormBase.m_byteStockType >= 81 && FormBase.m_byteStockType <= 83)
					|| (FormBase.m_byteStockType > 90 && FormBase.m_byteStockType <= 99))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsOutMoneyStockType() {
		try {
			if((FormBase.m_byteStockType >= 81 && FormBase.m_byteStockType <= 83))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsHuShenStockType() {
		try {
			// Types 1 to 69, minus index, other-index, ETF/LOF and block types.
			if ((FormBase.m_byteStockType > 0) && (FormBase.m_byteStockType < 70)
					&& !IsIndexStockType() && !IsIndexStockTypeOther()
					&& !IsETFLOFStockType() && !IsBlockStockType())
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	//5档行情
	public boolean IsQuoted5StockType() {
		try {
			if ((FormBase.m_byteStockType == 17)
						|| (FormBase.m_byteStockType == 18)
						|| (FormBase.m_byteStockType == 19)
						|| (FormBase.m_byteStockType == 21)
						|| (FormBase.m_byteStockType == 22)
						|| (FormBase.m_byteStockType == 23)
						|| (FormBase.m_byteStockType == 27)
						|| (FormBase.m_byteStockType == 33)
						|| (FormBase.m_byteStockType == 34)
						|| (FormBase.m_byteStockType == 35)
						|| (FormBase.m_byteStockType == 37)
						|| (FormBase.m_byteStockType == 38)
						|| (FormBase.m_byteStockType == 39)
						|| (FormBase.m_byteStockType == 26)
						|| (FormBase.m_byteStockType == 42)
						|| (FormBase.m_byteStockType == 43)
						|| (FormBase.m_byteStockType == 41)
						|| (FormBase.m_byteStockType == 25)
						|| (FormBase.m_byteStockType == 40)
						|| (FormBase.m_byteStockType == 24))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsBStockType() {
		try {
			if ((FormBase.m_byteStockType== 18) || (FormBase.m_byteStockType== 34))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean IsIndexStockType() {
		try {
			if ((FormBase.m_byteStockType== 16) || (FormBase.m_byteStockType== 32))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//板块
	public boolean IsBlockStockType() {
		try {
			if ((FormBase.m_byteStockType== 51) || (FormBase.m_byteStockType== 52))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean IsIndexStockTypeOther() {
		try {
			if ((FormBase.m_byteStockType== 90) || (FormBase.m_byteStockType== 112))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsHKStockType() {
		try {
			if ((FormBase.m_byteStockType== 110) || (FormBase.m_byteStockType== 111))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsZaiQuanStockType() {
		try {
			if ((FormBase.m_byteStockType== 19) || 
					(FormBase.m_byteStockType== 35))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	

	public boolean IsETFLOFStockType() {
		try {
			if ((FormBase.m_byteStockType== 24) 
					|| (FormBase.m_byteStockType== 25)
					|| (FormBase.m_byteStockType== 40) 
					|| (FormBase.m_byteStockType== 41))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	public static boolean isTradeLogined=false;              //交易登录
	public static boolean isTradeRZRQLogined=false;          //融资融券登录状态
	
	/**
	 * Chooses the packet layout by the static flag m_bProtocol2013. Synchronized on this instance,
	 * so a parse is not interleaved with another call on the same object.
	 */
	public synchronized boolean getLonNow(Req req) throws Exception {
		if(m_bProtocol2013)
			return getLonNow2013(req);
		else 
			return getLonNow2011(req);
	}
	public synchronized boolean getLonNow2013(Req req) throws Exception {
		checkStock(FormBase.m_StockCode);

		try {
			byte[] tempTotalData = req.GetBytes2013("WTAccount");
			int nTotal = -1;
			if (tempTotalData != null) {
				nTotal = tempTotalData.length;
			}
			if (nTotal >= 0) {
				//跳过第一段，取股票名称
				int nStart = Req.byteSplit(tempTotalData, 0) + 1;
				int nEnd = Req.byteSplit(tempTotalData, nStart);
				m_pStockData.setStock_Name(new String(tempTotalData, nStart, nEnd - nStart));
				nStart = nEnd + 1;
				
				//行情数据
				nEnd = Req.byteSplit(tempTotalData, nStart);
				// The quote field is Base64 text; the decoded buffer is parsed with its own offset
				// from 0, while nEnd keeps the position in the outer buffer.
				byte[] tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
				nEnd++;
				
				nStart = 0;
				byte m_bLocalStockType = tempData[nStart];
				nStart++;
				
				m_pStockData.setStock_Code(req.getString(tempData, nStart, 6, false));
				nStart += 6;
				m_pStockData.setStock_Type(m_bLocalStockType);// 证券类型

				long[] lData;
				int m_nPointSize;
				String strTime;
				// Types 16 and 32 are the ones IsIndexStockType treats as index, and they use the
				// shorter 32-slot layout in the else branch; every other type is read as a 43-slot
				// quote.
				if ((m_bLocalStockType != 16) && (m_bLocalStockType != 32)) {
					lData = new long[43];
					// 27 four-byte fields in a row; slot 6 is read as a float, the rest as 4-byte
					// ints.
					for (int i = 0; i < 27; i ++) {
						if (i == 6) {
							lData[i] = req.getFloat(tempData, nStart);
						} else {
							lData[i] = req.getInt(tempData, nStart,4);
						}
						nStart += 4;
					}
					// Skips one 4-byte field that is never stored.
					nStart += 4;
					lData[27] = req.getInt(tempData, nStart,4);
					nStart += 4;
					m_nPointSize = tempData[nStart];
					nStart++; //精度
					strTime = req.getTime(tempData, nStart);
					nStart += 2; //时间
					lData[34] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[35] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[36] = req.getInt(tempData, nStart,4);
					nStart += 4;
					
					int nEvery = 1000;
					if (lData[5] != 0L) {
						// Values derived here for slots 28, 29, 30 and 33 are overwritten below by
						// values read from the following Base64 field, so only slots 31 and 32
						// keep their computed values.
						lData[28] = lData[6] / (lData[5] / 100L) * 10L;
					}
					if (lData[4] != 0L && lData[0] != 0L) {
						lData[29] = lData[4] - lData[0];
					} else {
						lData[29] = 0L;
					}
					if (lData[1] != 0L) {
						// The divisor is lData[0] although the guard tests lData[1], so a zero
						// lData[0] with a nonzero lData[1] throws ArithmeticException, which the
						// outer catch logs. Example: lData[0]=1000, lData[4]=1012 gives
						// lRate=12*1000*100/1000=1200 and lZhangFu=120.
						long lRate = Pub.parseInt("" + (lData[4] - lData[0]) * nEvery * 100L / lData[0]);
						long lZhangFu = lRate / 10L;
						int nLastDigit = (int) (lRate % 10L);
						//四舍五入
						if (nLastDigit >= 5) {
							lZhangFu += 1L;
						}
						lData[30] = lZhangFu;
					}
					// 买盘
					long lBuy = lData[8] + lData[10] + lData[12] + lData[20] + lData[22];
					// 卖盘
					long lSell = lData[14] + lData[16] + lData[18] + lData[24] + lData[26];
					if ((lBuy + lSell) != 0L) {
						// Above a difference of 10000 the sum is divided by 100 first, which keeps
						// the product from growing too large. Both branches give the same scale:
						// buy 30000, sell 10000 gives 20000*100/400=5000 versus
						// 20000*10000/40000=5000.
						if (Math.abs(lBuy - lSell) > 10000L) {
							lData[31] = (lBuy - lSell) * 100L / ((lBuy + lSell) / 100L);
						} else {
							lData[31] = (lBuy - lSell) * nEvery * 10L / (lBuy + lSell);
						}
					}
					// 委差
					lData[32] = lBuy - lSell;
					if (lData[1] != 0L) {
						lData[33] = (lData[2] - lData[3]) * nEvery * 10L / lData[0];
					}
					// Reads the 4 bytes just after the three fields stored in slots 34 to 36.
					lData[28] = req.getInt(tempData, nStart,4);
					
					// nEnd was already moved past the previous separator, so it is the start of
					// the next field.
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nEnd++;
					nStart = 0;
					lData[29] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[30] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[33] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[37] = req.getInt(tempData, nStart,4);
					
					//行业名称
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					String strIndustryName = new String(tempTotalData, nStart, nEnd - nStart);
					m_pStockData.setStock_IndustryName(strIndustryName);
					nEnd++;
					//行业代码
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					String strIndustryCode = new String(tempTotalData, nStart, nEnd - nStart);
					m_pStockData.setStock_IndustryCode(strIndustryCode);
					nEnd++;
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nEnd++;
					nStart = 0;
					lData[38] = req.getInt(tempData, nStart,4);
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					// Unlike the earlier fields, nEnd is not advanced past this last separator
					// because nothing more is read.
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nStart = 0;
					lData[39] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[40] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[41] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[42] = req.getInt(tempData, nStart,4);
				} else {
					//指数行情
					lData = new long[32];
					for (int i = 0; i < 6; i ++) {
						lData[i] = req.getInt(tempData, nStart,4);
						nStart += 4;
					}
					// In this index layout the float in slot 6 is scaled by 10; the non-index
					// branch stores it unscaled.
					lData[6] = req.getFloat(tempData, nStart) * 10L;
					nStart += 4;
					lData[7] = req.getInt(tempData, nStart,2);
					nStart += 2;
					lData[8] = req.getInt(tempData, nStart,2);
					// Skips one unstored 2-byte field after slot 8; the same pattern skips 16
					// bytes after slot 10 and 56 bytes after nStockNum.
					nStart += 2 + 2;
					lData[9] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[10] = req.getInt(tempData, nStart,4);
					nStart += 4 + 16;
					int nStockNum = req.getInt(tempData, nStart,2);
					nStart += 2 + 56;
					m_nPointSize = tempData[nStart];
					nStart++; //精度
					strTime = req.getTime(tempData, nStart);
					nStart += 2; //时间
					
					int nEvery = 1000;
					if ((lData[9] + lData[10]) != 0L) {
						lData[13] = (lData[9] - lData[10]) * nEvery * 10L / (lData[9] + lData[10]);
					}
					lData[14] = lData[9] - lData[10];
					// The count not covered by slots 7 and 8, taken from the total nStockNum.
					lData[15] = nStockNum - lData[7] - lData[8];
					lData[29] = lData[4] - lData[0];
					if (lData[1] != 0L) {
						lData[30] = (lData[4] - lData[0]) * nEvery * 10L / lData[0];
					}
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nStart = 0;
					lData[29] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[30] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[31] = req.getInt(tempData, nStart,4);
				}
				m_pStockData.setStock_Time(strTime);
				// A failure in initLonNowData is only printed, so the name, code, type and time
				// already set on m_pStockData stay.
				try {
					initLonNowData(lData, m_nPointSize, m_bLocalStockType);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any parse error, including a short buffer or a missing separator, is only logged.
			// The method still returns true, so callers cannot tell a failed parse from a good
			// one.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return true;
	
	}
}
