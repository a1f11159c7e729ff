/*
 * Runs a stock lookup screen: as the user types, matches are requested from the server, shown as a
 * table of rows, and a tapped row opens that stock's quote page. Typing goes through
 * SetTextChanged's 500 ms timer into onTextChange, which sets m_EditCode and calls createReq. The
 * reply reaches getData, which parses it with getSearch2013 or getSearch2011 into m_StockInfo,
 * caches it on record and rebuilds the table in doDealAfterGetData. Each row's add button toggles
 * the watchlist entry locally, then sends a background action-47 request that reads m_QueryCode
 * and m_nAddDelUserStock.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PhoneViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

//个股查询
public class SearchStock extends LayoutBase {
	String m_EditCode; //输入的股票代码
	String m_QueryCode; //查询到的股票代码
	String m_QueryName; //查询到的股票名称
	private String m_StockType; //股票类型
	/**
	 * Rebuilt on every search reply; row i backs table row i, because both the row and its button
	 * carry i as their tag.
	 */
	String[][] m_StockInfo = null; //股票记录，每个元素是股票代码、股票名称和股票类型
	boolean bClicked; //是否准备进入其它界面
	View m_vKeyboard; //键盘
	private tztEditText m_pEditText; //输入框
	android.widget.TableLayout mQueryTableLayout = null; //查询表
	ScrollView m_searchScrollView = null;
	private TextView[] pViewGroup = null; //查询内容控件
	private ImageView[] pImageView = null; //自选股操作按钮
	/**
	 * One timer for the whole screen; each text change queues a one-shot delayed check on it.
	 */
	private Timer mReqStockTimer = new Timer();
	/**
	 * 1 when the tapped stock was already in the watchlist before the tap, 0 when it was not;
	 * setData passes it with the code for action 47.
	 */
	private int m_nAddDelUserStock; //添加删除自选股

	private View.OnClickListener mAddUserStockClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			if(view == null || view.getTag() == null)
			{
				return;
			}
			// Reads the row index from the button's tag, so m_QueryCode names that row's stock
			// before the watchlist is changed.
			getStockCode(view);
			//单击添加自选股按钮
			if(view.getId() == Pub.getViewID(Rc.m_pActivity,"tzt_querystock_list_col3")) 
			{
				// bExist is read before EditLocalSelfStock, so it holds the state before the tap
				// and decides both the local change and the flag sent to the server.
				boolean bExist = record.ExistLocalSelfStock(m_QueryCode);
				record.EditLocalSelfStock(bExist, m_QueryCode);
				AddOrDelImg((ImageView)view, m_QueryCode);
				m_nAddDelUserStock = bExist ? 1 : 0;
				//发送增删自选股请求
				Req req = new Req(47, 0, m_pLayoutBase);
				req.IsBg = true;
				req.sendData();
			}

		}
	};

	//进入行情走势
	View.OnClickListener pOnClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			if (view == null|| view.getTag() == null)
			{
				return;
			}
			String stag = view.getTag().toString();
			int ntag = Pub.parseInt(stag);

			// Cleared first so an out-of-range tag leaves an empty code, and the length check
			// below then skips navigation.
			m_QueryCode = "";
			if(ntag >= 0 && ntag < m_StockInfo.length)
			{
				m_QueryCode=m_StockInfo[ntag][0];
			}

			record.CloseSysKeyBoard();

			if (m_QueryCode.length() > 2)
			{
				// Fills in name and type as well as the code; Change2TrendPage needs all three.
				getStockCode(view);
				Change2TrendPage();
			}
		}
	};

	public SearchStock(Activity activity, View v, int nPageType,
			CRect pBodyRect) 
	{
		super(activity, v, pBodyRect, nPageType, true);
		pageInfo.m_nPageType = nPageType;
		onInit(); //初始化
		setTitle(); //设置标题
	}

	//错误信息
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) 
	{
		if(!Rc.cfg.IsPhone)
		{
			if (m_bHaveSending) //收到应答
				sendData(false, true, 100);

			if (req.errorNo < 0) //错误，则弹出对话框
			{
				// Type 3 dialog with the server message, shown in a popup window unless one is
				// already open.
				startDialog(pageInfo.m_nPageType, "", msg, 3);
				if(!record.isPopWndShow())
				{
					record.toPopupWindow(pageInfo.m_nPageType, null,null,
							record.getViewGroup(m_pView));
				}
			}
		}
		else
		{
			super.SetReqErrorMsg(msg, nModel, req);
		}
	}
	
	//请求数据
	public void createReq(boolean IsBg) 
	{
		m_bHaveSending = true; //暂存说明正在等待应答

		// With nothing typed, no request is sent; the last cached result list is shown again
		// through a dummy Req, and any error during that redraw is ignored.
		if(Pub.IsStringEmpty(m_EditCode))
		{
			if(record.m_pPhoneSearchStock == null)
			{
				return;
			}
			else
			{
				try{
					m_StockInfo = record.m_pPhoneSearchStock;
					Req req = new Req(0,0,null);
					dealAfterGetData(req);
				}catch (Exception e) {
				}
				
				return;
			}
			
		}
		
		//发送查询消息
		Req req = new Req(32, 0, this);
		req.IsBg = IsBg;
		req.sendData();
	}

	/**
	 * Refreshes by rerunning the search for the current m_EditCode after the base class's own
	 * handling.
	 */
	public void createBackReq(boolean IsBg)
	{
		super.createBackReq(IsBg);
		createReq(IsBg);
	}
	
	//键盘对话框动作
	@Override
	public void DealDialogAction(int nAction, int keycode) 
	{
		if (Rc.isTradeLogined)
		{
			//交易登录成功后关闭弹出窗口
			record.ClosePopupWindow();
		}
	}

	//发送数据，由父函数sendData调用
	public byte[] setData(Req req) throws Exception 
	{
		byte[] bData = null;
		switch (req.action) 
		{
		case 47:
			bData = record.setAddDellUserStock(req, m_QueryCode.trim(),m_nAddDelUserStock);
			break;
			
		case 32:// 搜索
			// Search packet built from m_EditCode.
			bData = SetSearch(req);
			break;
		}
		return bData;
	}

	//处理返回数据，由父函数getData调用
	public synchronized void getData(Req req) throws Exception 
	{
		switch (req.action) 
		{
		// No break here: after parsing and caching, control falls into default to redraw the
		// table. Case 47 sits after default, so it is matched only by its own label and never
		// reached by fall-through.
		case 32:
			if(Rc.m_bProtocol2013)
			{
				getSearch2013(req);
			}
			else
			{
				getSearch2011(req);
			}
			//缓存查询结果
			record.m_pPhoneSearchStock = m_StockInfo;
			// 继续执行default中的刷新
		default:
			dealAfterGetData(req);
			
			try{
				initData();
			}catch (Exception e) {
				TztLog.i("", "initData Error");
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
			repaint();
			break;
			
		case 47:
			m_bHaveSending = false; //暂存说明结束发送等待
			record.getAddDellUserStock(req, this);
			break;
		}
	}

	//刷新查询结果列表
	@Override
	public void doDealAfterGetData(int nAction)
	{
		// Clears old rows first, so an empty or null m_StockInfo leaves a blank table.
		mQueryTableLayout.removeAllViews();

		try{
			if(m_StockInfo != null)
			{
				boolean bAdd = true;
				// Two text cells per row: code at index 2*row, name at 2*row+1.
				pViewGroup = new TextView[m_StockInfo.length * 2];
				pImageView = new ImageView[m_StockInfo.length];
				for (int row = 0; row < m_StockInfo.length; row++) 
				{
					if(bAdd)
					{
						TableRow tableRow = (TableRow)record.getViewFormXML("tzt_phone_querystock_list_items");
						
						pViewGroup[row * 2] = (TextView)tableRow.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querystock_list_col1"));
						pViewGroup[row * 2 + 1] = (TextView)tableRow.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querystock_list_col2"));
						pImageView[row] = (ImageView)tableRow.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querystock_list_col3"));
	
						pViewGroup[row * 2].setText(m_StockInfo[row][0]);
						pViewGroup[row * 2].setTextSize(record.m_nMainFont);
						pViewGroup[row * 2 + 1].setText(m_StockInfo[row][1]);
						pViewGroup[row * 2 + 1].setTextSize(record.m_nMainFont);
						
						// Row index as tag lets both click listeners look the stock up in
						// m_StockInfo.
						pImageView[row].setTag(row);
						pImageView[row].setOnClickListener(mAddUserStockClick);
						
						AddOrDelImg(pImageView[row], m_StockInfo[row][0]);
	
						mQueryTableLayout.addView(tableRow);
						
						tableRow.setTag(row);
						tableRow.setOnClickListener(pOnClickListener);
					}
				}
				mQueryTableLayout.setStretchAllColumns(true);
				RefreshLayout();
			}
		}catch (Exception e) {
			//出错时记录日志
			
			if(m_StockInfo != null && m_StockInfo.length > 0)
			{
				// Errors are logged only when there were results to show.
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
		}
	}
	
	//获得股票代码
	public void getStockCode(View view)
	{
		// A null view means a confirm action with no row chosen; with results and more than two
		// typed characters the first match opens, otherwise the typed text is searched with short
		// input allowed.
		if (view == null) 
		{
			if(m_StockInfo != null && m_StockInfo.length > 0
				&& m_pEditText.getText().toString().length() > 2)
			{
				int ntag = 0;
				//有股票,取第一个
				if(ntag >= 0 && ntag < m_StockInfo.length)
				{
					m_QueryCode=m_StockInfo[ntag][0];
					m_QueryName=m_StockInfo[ntag][1];
					m_StockType = m_StockInfo[ntag][2]; //股票类型
				}
				
				Change2TrendPage();
				return;
			}
			
			//没有结果时按输入内容查询
			onTextChange(m_pEditText, true);
			return;
		}
		
		//选中一行
		String stag = view.getTag().toString();
		int ntag = Pub.parseInt(stag);
		
		if(ntag >= 0 && ntag < m_StockInfo.length)
		{
			m_QueryCode=m_StockInfo[ntag][0];
			m_QueryName=m_StockInfo[ntag][1];
			m_StockType = m_StockInfo[ntag][2]; //股票类型
		}
	}
	
	//添加删除自选股
	void AddOrDelImg(ImageView addView, String stockode)
	{
		if(addView == null || stockode == null)
		{
			return;
		}

		PhoneViewGroup m_pView = (PhoneViewGroup)(this.m_pView);
		boolean bExist = record.ExistLocalSelfStock(stockode);
		
		// Codes of two characters or fewer get no watchlist button.
		if(stockode.length() <= 2)
		{
			addView.setVisibility(View.GONE);
		}
		else
		{
			addView.setImageResource(bExist ? Pub.getDrawabelID(getContext(), "tzt_padquerydelstock") : 
				Pub.getDrawabelID(getContext(), "tzt_padqueryaddstock"));
			// The caption is the second child of the button's parent; in the watchlist it reads
			// "删自选" in dark text, otherwise "加自选" in white.
			TextView word = (TextView)((ViewGroup)addView.getParent()).getChildAt(1); //图上的文字
			word.setText(bExist ? "删自选" : "加自选");
			word.setTextColor(bExist ? 0xff1a1a1a : 0xffffffff);
		}
	}
	
	//组包处理
	private byte[] SetSearch(Req req) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StockCode", this.m_EditCode);
			// Fixed Account value sent with every search.
			TStream.WriteFieldUTF(tstream, "Account", "1");
		} catch (Exception e) 
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	protected String getSearch2013(Req req) throws Exception
	{
		// Optional "|"-separated list with one type per record; its length also sets how many
		// records are read, and without it exactly one record is read.
		String stocktype = req.GetString2013(false, "DeviceType");
		
		String stokinfo="";
		String[] sStockType = null;
		if(!Pub.IsStringEmpty(stocktype))
		{
			sStockType = Pub.split(stocktype, "|");
		}
		
		int nStart = 0;
		int nEnd = 0;
		byte[] tempTotalData = req.GetBytes2013("BinData");
		int len = tempTotalData == null ? -1 : tempTotalData.length;

		if (len < 0)
		{
			stokinfo="";
			// With no BinData the result is an empty list, not null, so the table is simply
			// cleared.
			m_StockInfo = new String[0][3];
		}
		else 
		{
			stokinfo="";

			//取申请时申请的股票菜单类型
			int nCount = sStockType == null ? 1 : sStockType.length;
			m_StockInfo = new String[nCount][3];
			
			for (int i = 0; i < nCount; i++) //分解股票代码和名称
			{
				nStart = nEnd;
				// Each record is two separated fields, code then name; nEnd++ steps past each
				// separator. With types "1|2", four fields are read: code1, name1, code2, name2.
				nEnd = Req.byteSplit(tempTotalData, nStart);
				
				String stock_code = new String(tempTotalData, nStart, (nEnd - nStart));
				m_StockInfo[i][0] = stock_code;//分析股票代码
				nEnd++; //跳过分隔符			
				
				nStart = nEnd;
				nEnd = Req.byteSplit(tempTotalData, nStart);
				stokinfo = new String(tempTotalData, nStart, (nEnd - nStart));
				stokinfo = stokinfo.trim();
				nEnd++; //跳过分隔符			
				m_StockInfo[i][1] = stokinfo;//分析股票名称	
				m_StockInfo[i][2] = (sStockType == null) ? String.valueOf(req.GetInt2013("stocktype")) : sStockType[i];
			}
		}
		
		// Returns the last parsed name, or "" when nothing was read.
		return stokinfo;
	}
	
	protected String getSearch2011(Req req) throws Exception
	{
		String stocktype = req.GetString2013(false, "DeviceType");
		
		String stokinfo="";
		String[] sStockType = null;
		if(!Pub.IsStringEmpty(stocktype))
		{
			sStockType = Pub.split(stocktype, "|");
		}
		
		//获得正文长度
		int len = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
		if (len < 0)
			stokinfo="";
		else 
		{
			byte tempData[] = new byte[len];
			System.arraycopy(req.getRecData(), req.getRedDataLen(), tempData, 0,
					len);

			stokinfo="";
			// Fixed 22-byte records: 6 bytes code, 16 bytes name. A 44-byte body gives 2 records,
			// and leftover bytes under 22 are ignored.
			int count = tempData.length / 22;
			int nPos = 0;
			m_StockInfo = new String[count][3];
			if (count > 0) 
			{
				for (int i = 0; i < count; i++) 
				{
					String stock_code = req.getString(tempData, nPos, 6, false); //股票代码
					m_StockInfo[i][0] = stock_code;//分析股票代码
					nPos = nPos + 6;
					
					stokinfo = req.getString(tempData, nPos, 16, true);
					m_StockInfo[i][1] = stokinfo;//分析股票名称
					nPos = nPos + 16;
					// With one record or no DeviceType list, the type comes from the stocktype
					// field; otherwise record i takes entry i of the DeviceType list, so that list
					// must have at least count entries.
					m_StockInfo[i][2] = (count == 1 || sStockType == null) ? String.valueOf(req.GetInt2013("stocktype")) : sStockType[i];
				}
			}
		}
		
		return stokinfo;
	}
	
	// 输入内容改变后按输入内容发起查询
	private void onTextChange(tztEditText edittext, boolean isReq2Len) 
	{
		String code = edittext.getText().toString();
		// Reset first, so the page-jump branches leave it empty and no search is built from that
		// text.
		m_EditCode = "";
		
		// One- or two-character input is searched only on an explicit request (isReq2Len true,
		// from getStockCode); the typing timer passes false, so short input is not searched.
		if (code.length() > 0 && code.length() < 3) 
		{
			if(isReq2Len)
			{
				// Input that begins the fixed digit string, or starts with ".", is a command
				// instead of a search: it sets a flag or switches page and sends no query.
				if("841024".startsWith(code))
				{
					if(code.length() == 6)
					{
						record.m_bShowTztLog = true;
					}
				}
				else if (code.startsWith(".")) 
				{
					if (code.toLowerCase().equals("..Ajax".toLowerCase())) 
					{
						ChangePage(1625, true);
					} 
					else if(code.toLowerCase().equals(".zztzt".toLowerCase()))
					{
						ChangePage(1626, true);
					}
				}
				else
				{
					m_EditCode = code;
					
					// At six characters or more the system keyboard is closed before the request
					// goes out.
					if(code.length() >= 6)
						record.CloseSysKeyBoard();

					createReq(false);
				}
			}
		}
		else if (code.length() >= 3)
		{
			if("841024".startsWith(code))
			{
				if(code.length() == 6)
				{
					record.m_bShowTztLog = true;
					ChangePage(1525, false);
				}
			}
			else if (code.startsWith("."))
			{
				if (code.toLowerCase().equals("..Ajax".toLowerCase())) 
				{
					ChangePage(1625, true);
				} 
				else if(code.toLowerCase().equals(".zztzt".toLowerCase()))
				{
					ChangePage(1626, true);
				}
			}
			else 
			{
				m_EditCode = code;
				
				if(code.length() >= 6)
					record.CloseSysKeyBoard();
				
				createReq(false);
			}
		}
	}

	public void Change2TrendPage() 
	{
		// The bClicked guard makes a second tap or confirm return early once navigation has
		// started; a code shorter than 3 characters never opens a page.
		if (bClicked || m_QueryCode.length() < 3)
		{
			return;
		}

		bClicked = true;
		
		FormBase.m_StockCode = m_QueryCode;
		FormBase.m_StockName = m_QueryName;
		// The chosen stock is published through FormBase static fields, which the target page
		// reads; the type string is parsed to a byte.
		FormBase.m_byteStockType = (byte)Pub.parseInt(m_StockType);

		// A configuration parameter picks the quote page: page 1946 when it equals "1946", page
		// 1600 otherwise.
		String sPageType = Pub.GetParam("PARAM_PAGETYPE_WST",true);
				
		if(sPageType.equals("1946"))
		{
			ChangePage(1946,false);
		}
		else
		{
			ChangePage(1600,false);
		}
	}

	//初始化数据
	public void onInit() 
	{
		removeAllViews();
		// 从XML文件读取内容
		m_vKeyboard = record.getViewFormXML("tzt_phonequerykeyboard");
		
		m_vKeyboard.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
																  LinearLayout.LayoutParams.FILL_PARENT));
		
		addView(m_vKeyboard);

		// 初始化键盘
		mQueryTableLayout = (android.widget.TableLayout) m_vKeyboard.
		
										findViewById(Pub.getViewID(Rc.m_pActivity,
												"tzt_phonequeryvklist"));
		
		m_pEditText = (tztEditText)m_vKeyboard.
			
											findViewById(Pub.getViewID(Rc.m_pActivity,
													"tzt_phoneEditText"));
		
		m_pEditText.setLayoutBase(this, m_pEditText);
		// The app's own keyboard is attached to the input box only when the view group has one.
		if(!record.IsKeyBoardEmpty(m_pView))
		{
			record.getViewGroup(m_pView).m_vKeyBoardView.showKeyboard(m_pEditText,this);
		}
		
		m_searchScrollView = (ScrollView)m_vKeyboard.findViewById(
									Pub.getViewID(Rc.m_pActivity,
											"searchScrollView")); 
		// The results area gets the body height minus the title bar height and border padding.
		m_searchScrollView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
								m_pBodyRect.Height() - Rc.getTitleHeight() - m_nBorderPadding));
		
		SetTextChanged(m_pEditText);
		
		//记录输入框
		if(Rc.mHideVKVector == null)
		{
			Rc.mHideVKVector = new Vector<View>();
		}
		// The input box is added to a shared list of views, created here if it does not exist yet.
		Rc.mHideVKVector.add(m_pEditText);
	}
	
	public void SetTextChanged(tztEditText edittext)
	{
		edittext.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{	
				String str = m_pEditText.getText().toString();
				if(!Pub.IsStringEmpty(str))
				{
					// The check runs once, 500 ms after this change. It searches only if the gap
					// between the last two key releases was at least 500 ms, or if 500 ms have
					// passed since the last release. Otherwise this check does nothing, and a
					// later change's check takes over.
					mReqStockTimer.schedule(new TimerTask()
					{
						public void run()
						{
							if(edittext.mKeyReleaseTwoTime - edittext.mKeyReleaseOneTime >= 500
							|| System.currentTimeMillis() - edittext.mKeyReleaseTwoTime >= 500)
							{
								onTextChange(m_pEditText, false);
								this.cancel();
							}	
						}
					}, 500);	
				}
				else
				{
					// Empty input clears both the results and the table.
					m_StockInfo = null;
					doDealAfterGetData(0);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{	
			}
			
			@Override
			public void afterTextChanged(Editable v) 
			{	
			}
		});
		
		// The base class's text handling is added after this screen's own watcher.
		super.SetTextChanged(edittext);
	}

	// 设置标题
	public void setTitle() 
	{
		pageInfo.m_sTitle =  "个股查询";
		setSelfTitle();
	}

	public void setSelfTitle() 
	{
		setTitle(pageInfo.m_sTitle, "", "");
	}
	
}
