/*
 * Shows the startup splash, fades it and decides when to hand over to the home page, while
 * chaining the start-up network requests in the background. showImg starts a thread that calls
 * updateApp about every 60 ms; updateApp lowers alpha and posts it to m_Handler1, which repaints
 * or, once the conditions hold, moves to the home page. Each request is built in setData, and its
 * reply is handled in getData, which starts the next request through createReq. SetReqErrorMsg
 * retries a failed step or skips ahead. The fade thread, the request callbacks and the handler all
 * share alpha, loadPhase and the b* completion flags, which steer the handler's exit test.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.httpServer.OperatSdcard;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.ViewFlow;

import java.io.InputStream;

public class HeadPage extends LayoutBase
{

	Message msg = new Message(); // 语柄
	final int ALPHA = 255; // 图片的透明度，255不透明，0为透明
	/**
	 * Current opacity of the splash image or arrow. The fade thread lowers it in steps of 5, and
	 * the handler and SetReqErrorMsg compare it against 50.
	 */
	private int alpha = ALPHA;

	public static int[] ids_bitmap = { 0, 1, 2 };
	private ImageView arrowImage; // 箭头图
	private ImageView buttonImage; // 按钮图片
	private ImageView initImage; // 加载图
	LinearLayout m_MainLayout;
	ScrollView m_ScrollView;// 滚动view
	TztGridListLayout pGridCanvas;
	int nPageType;// 类型
	/**
	 * Milliseconds between fade ticks; showImg triples it when record.ConnectType is 1, so 255
	 * down to 50 takes 41 ticks, about 2.5 s or 7.4 s.
	 */
	final int nRefreshDelay = 60;// 刷新时间
	/**
	 * Set by showImg; compared against MAXlONG to force leaving the splash after a fixed time.
	 */
	private long nStartThreadTime;// 线程的开始时间
	/**
	 * The fade loop in showImg runs only while this is below 2, so setting it to 2 ends that
	 * thread.
	 */
	private int loadPhase;// 0 未初始化 1 初始化完成 2关闭动画
	private boolean m_bShowdialog = true;// 是否显示弹出
	private boolean bCanInitPadFirstPage = false;// 是否可已加载首页
	private boolean bPreReqOver = false;// 处理前的请求是否结束
	private boolean bHandleOver = false;// 处理是否结束
	private boolean bXcscLoadQiPanOver = false;// 加载麒量是否结束
	private boolean bXcscLoadQiZhiOver = false;// 加载麒值的图片是否结束
	public  ViewFlow viewFlow; 
	// 均衡
	HQLoginLayout hqbalance = new HQLoginLayout(Rc.m_pActivity, record.getViewGroup(m_pView), 2000, new CRect());
	// 行情菜单
	CommonHqMenu hqmenuView = new CommonHqMenu(Rc.m_pActivity, record.getViewGroup(m_pView), 1209, new CRect());
	// 指数
	KeyIndexLayout toplayout = new KeyIndexLayout(Rc.m_pActivity, record.getViewGroup(m_pView),  new CRect(), false);
	 public int index=-1;
	 public int m_nPressDownY=0;
	 
	 /**
	  * Upward swipe distance kept between touches for the swipe-up layout; positive means the page
	  * has been pushed up.
	  */
	 public int nTouchDeltaY=0;
	 boolean bAnimated = false;//判断是否已经开启动画了
	 
	/**
	 * Balance page built through Rc.cfg.createPage; setData and getData use it instead of
	 * hqbalance only when QuanShangID is 1600.
	 */
	CanvasInterface htscHqBalance;
	
	public ViewGroupBase vgb;
	
 	// 当前请求
	Req currentReq = null;
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the thread that created
	 * this page, letting the fade thread drive view updates through it.
	 */
	private Handler m_Handler1 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			boolean bOverMax;
			// True once the splash has been shown longer than MAXlONG milliseconds since showImg
			// started.
			if ((System.currentTimeMillis() - nStartThreadTime) > MAXlONG)
			{
				bOverMax = true;
			}
			else
				bOverMax = false;

			// 直接进入主界面
			boolean bComm;
			// The normal exit waits while the image is still above alpha 50 and time is left,
			// unless on a phone whose request chain has finished. Example: on a pad at alpha 55
			// and 3 s in, it waits; at alpha 50 it leaves. IDs 2700 and 2200 never take this exit.
			if ((alpha > 50 && !bOverMax && (!Rc.cfg.IsPhone || !bPreReqOver)) || Rc.cfg.QuanShangID == 2700 || Rc.cfg.QuanShangID == 2200)
				bComm = false;
			else
				bComm = true;

			boolean bXcsc = false;
			// ID 2200 does not fade; it leaves only after the request chain and both image loads
			// report done.
			if (Rc.cfg.QuanShangID == 2200)
			{
				if (bPreReqOver && bXcscLoadQiPanOver && bXcscLoadQiZhiOver)
					bXcsc = true;
			}

			// bHandleOver makes the exit run once even though the fade thread keeps posting
			// messages until loadPhase stops it.
			if (!bHandleOver && (bComm || bXcsc))
			{
				TztLog.e("HeadPage", "bOverMax=" + bOverMax);
				TztLog.e("HeadPage", "bPreReqOver=" + bPreReqOver);
				TztLog.e("HeadPage", " alpha=" + alpha);
				
				// Setting loadPhase to 2 ends the fade loop in showImg.
				loadPhase = 2;
				record.m_bCanShowToast = true;//启动页出完了，Toast能出来了
				bHandleOver = true;
				
				//停止各个刷新的Timer任务
				toplayout.CancelRefreshTimer();
				// The three embedded layouts are only used to build and parse the start-up
				// requests, so their timers are stopped before leaving.
				hqmenuView.CancelRefreshTimer();
				hqbalance.CancelRefreshTimer();
			
				//进入主页面
				if (Rc.cfg.IsPhone)
				{
					// Phones always land on page 1000, overwriting any configured start page.
					Pub.m_nStartHomePage = 1000;
					ChangePage(Pub.m_nStartHomePage, false);
				}
				else
				{
					// ID 1003 opens the pad home only after the password check; otherwise it tries
					// auto login once, guarded by m_bShowdialog.
					if (Rc.cfg.QuanShangID == 1003 && Rc.isPWChecked || (Rc.cfg.QuanShangID != 1003))
					{
						PadViewGroup ps = (PadViewGroup) record.getViewGroup(m_pView);
						ps.SetHQToPaiMing(Pub.m_nStartHomePage, false);

					}
					else
					{
						if (m_bShowdialog)
						{
							m_bShowdialog = false;
							autologin();
						}
					}
				}
			}
			else
			{
				// Set in getData or SetReqErrorMsg after the 20190 step; the pad first page is
				// prepared here on the handler's thread and only once.
				if (bCanInitPadFirstPage)
				{
					bCanInitPadFirstPage = false;
					initPadFirstPage();
				}
				// Applies the new alpha to the splash image while still waiting.
				repaint();
			}
		}
	};
	/**
	 * On a pad, loads the ranking view at the start page if the view group has none yet; otherwise
	 * it only recomputes its rectangle. Phones skip this.
	 */
	public void initPadFirstPage()
	{
			if (!Rc.cfg.IsPhone)
			{
				PadViewGroup ps = (PadViewGroup) record.getViewGroup(m_pView);
				// 初始化位置
				if (ps.m_vPaiMing == null)
				{
					ps.LoadPaiMing(Pub.m_nStartHomePage, false);
				}
				else
				{
					ps.getPaiMingRect();
				}
			}
	}

	/**
	 * The field nPageType is not set from the parameter, so it stays 0 until createReq or a reply
	 * changes it; the parameter only goes to the base class and pageInfo.
	 */
	public HeadPage(Activity parent, View pView, int nPageType, CRect pBodyRect)
	{
		
		super(parent, pView, pBodyRect, nPageType, false);
		record.GetAddressConfig();
		
		// Built with page type 2000 so the balance request can use it instead of hqbalance.
		htscHqBalance = (CanvasInterface)Rc.cfg.createPage(parent, pView, 2000, pBodyRect, false, false);
		
		this.pageInfo.m_nPageType = nPageType;
		this.vgb = (ViewGroupBase)pView;
		// Builds the views and starts the fade thread, so the splash runs as soon as the page
		// exists.
		onInit();
		//强制显示内容
		if (Rc.cfg.QuanShangID == 2700 && record.m_nRunCount <= 0 && Rc.cfg.QuanShangID != 1600)
		{
			record.m_nRunCount++;
			String m_Content = Rc.getFileString("tzt_duty.html");
			startDialog(941, "免责条款", m_Content, 3);
		}
		
	}

	
	/**
	 * Starts the request matching nPageType; a type outside the listed cases goes to the default
	 * branch, which picks the first step and calls itself again.
	 */
	public void createReq(boolean IsBg)
	{
		// Once the chain is marked over, no further start-up request is sent, including retries
		// from SetReqErrorMsg.
		if(bPreReqOver)
		 return;
		m_bHaveSending = true;
		currentReq = null;
		switch (nPageType)
		{
		case 2000:
			currentReq = new Req(2, 3, this);

			break;
		case 1209:
			Rc.m_bReqHqMenu = true;
			currentReq = new Req(20190, 0, this);
			 

			break;
		case 20401:
		case 28001:
		case 44001:
			currentReq = new Req(nPageType, 0, this);
			break;
		// First step: balance (2000) when required, else the menu (1209) unless ID 2700, else
		// after the menu the index (20401) when record.m_bIndexType is 1.
		default:
			
			if (Rc.cfg.m_bNeedJunHeng)
			{
				// 第一个请求是均衡包
				nPageType = 2000;
				createReq(IsBg);
			}
			else if (!bCanInitPadFirstPage)
			{
				if (Rc.cfg.QuanShangID != 2700)
				{
					nPageType = 1209;
					createReq(IsBg);
				}
			}else
			{
				if(record.m_bIndexType == 1){
					nPageType = 20401; 
					createReq(IsBg);
				}
			}
			return;
		}
		// currentReq stays null when the default branch recursed or chose nothing, so nothing is
		// sent twice.
		if (currentReq != null)
		{
			currentReq.IsBg = IsBg;
			currentReq.sendData();
		}
	}
	
	
	/**
	 * 组包
	 */
	public byte[] setData(Req req) throws Exception 
	{
		// Encodes the body by request action, delegating to the layout that owns that request; an
		// action not listed returns null.
		byte[] b = null;
		switch (req.action) 
		{
		case 2:
			if(Rc.cfg.QuanShangID==1600){
				b = htscHqBalance.setData(req);
			}else{
				b = hqbalance.setData(req);
			}
			break;
		case 20190:
			b = hqmenuView.setData(req);
			break;
		case 20401:
			b = toplayout.setData(req);
			break;
		case 28001:
			b = setReqXcscIndexData(req);
			break;
		case 44001:
			b = setReqGlscGongGaoData(req);
			break;
		}
		return b; 
	}
	
	
	
	/**
	 * 处理回来的请求
	 * 
	 * @param req
	 *            返回的请求
	 */
	public synchronized void getData(Req req) throws Exception
	{
		// Each reply picks the next step by setting nPageType and calling createReq, or ends the
		// chain with bPreReqOver. Order: balance, then menu, then index, then the 2200 index
		// images or the 1200–1299 notice.
		switch (req.action)
		{ 
		case 2:
			// The menu request is sent before the balance reply is parsed.
			nPageType = 1209;
			createReq(false);
			if(Rc.cfg.QuanShangID==1600){
				((HQLoginLayout)htscHqBalance).GetBalanced(req);
			}else{
				hqbalance.GetBalanced(req);
			}
			break;
		case 20190:
			// After the menu reply, the index comes next when not in interface mode and
			// m_bIndexType is 1; otherwise 2200 goes to the index images and others finish.
			if (!Rc.IsInterface() && record.m_bIndexType == 1)
			{
				nPageType = 20401;
				createReq(false);
			}else if (Rc.cfg.QuanShangID == 2200){
				nPageType = 28001;
				createReq(false);
			} else
				bPreReqOver = true;
			hqmenuView.getData(req);
			// Lets the handler's next tick run initPadFirstPage.
			bCanInitPadFirstPage = true;
			break;
		case 20401:
			if(Rc.cfg.QuanShangID==1600){
				m_sToastErrMsg = "";//指数无法显示
			}
			// 2200 fetches the index images next; IDs 1200 to 1299 fetch the scrolling notice;
			// others finish here.
			if (Rc.cfg.QuanShangID == 2200){
				nPageType = 28001;
				createReq(false);
			} else
			if (Rc.cfg.QuanShangID >= 1200 && Rc.cfg.QuanShangID < 1300)//获取滚动公告
			{
				nPageType = 44001;
				createReq(false);
			}else
				bPreReqOver = true;
			
			toplayout.getZhishu(req);

			
			break;
		case 28001://指数
			// The chain is marked done once the reply is handled. If parsing throws, the image
			// flags are marked done as well, so the splash isn't held open.
			try{
			getReqXcscIndexData(req);

			bPreReqOver = true;
			}catch(Exception e){
				bPreReqOver = true;
				bXcscLoadQiPanOver = true;
				bXcscLoadQiZhiOver = true;
			}
			break;
		case 44001:
			
			// bPreReqOver is set only after the notice URL is stored, so the handler sees the
			// final state.
			getReqGongGaoData(req);
			bPreReqOver = true;
			break;
			
		
		}
	}
	
	/**
	 * The notice request carries only the function header; an error while writing it is dropped
	 * and the bytes written so far are returned.
	 */
	public byte[] setReqGlscGongGaoData(Req req) throws Exception{
		TStream out = TStream.GetPacketStream();
		try {
			req.addFunction(out);
			
 
		} catch (Exception ex) {
		}
		return out.toByteArray();
	}
	/**
	 * 获取历史指数的数据
	 * @throws Exception 
	 */
	public byte[] setReqXcscIndexData(Req req) throws Exception
	{
		TStream out = TStream.GetPacketStream();

		try
		{
			req.addFunction(out);
			 
			// Sends the canvas size and the last stored checksum so the reply can say whether the
			// cached images still match.
			TStream.WriteFieldUTF(out, "Width", Rc.GetCanvasWidth() + "");
			TStream.WriteFieldUTF(out, "Height", Rc.GetCanvasHeight() + "");
			TStream.WriteFieldUTF(out, "Crc", record.m_sXcscIndexCRC == null ? "" : record.m_sXcscIndexCRC);
			TztLog.e("XcscImage", "width=" + Rc.GetCanvasWidth() + ";height=" + Rc.GetCanvasHeight() + ";crc" + record.m_sXcscIndexCRC);
		}
		catch (Exception ex)
		{
		}
		return out.toByteArray();
	}

	/**
	 * 获取滚动公告
	 * @param req
	 * @return
	 * @throws Exception
	 */
	private boolean getReqGongGaoData(Req req) throws Exception
	{
		// url
		String tempString =req.GetString2013(false, "url");
		// 不相同重新缓存
		if (!tempString.equals(record.m_sGongGaoUrl))
		{
			record.m_sGongGaoUrl = tempString;
			record.m_bShowGongGao = true;
			record.saveGongGao();
		} 

		return true;
	}
	
	/**
	 * 历史指数的回调
	 * @param req
	 * @return
	 * @throws Exception
	 */
	protected boolean getReqXcscIndexData(Req req) throws Exception
	{
		// Width and height are stored on every reply, whether or not the images changed.
		record.m_sXcscIndexWidth = Pub.parseInt(req.GetString2013(false, "Width"));
		record.m_sXcscIndexHeight = Pub.parseInt(req.GetString2013(false, "Height"));
		String tempString =req.GetString2013( false,"Volume");
		// A matching checksum means the saved images are current, so both image loads count as
		// done without downloading.
		if (tempString.equals(record.m_sXcscIndexCRC))
		{
			bXcscLoadQiPanOver = true;
			bXcscLoadQiZhiOver = true;
		}
		else
		{
			// The new checksum is stored before the images are saved.
			record.m_sXcscIndexCRC = tempString;
			//记录背景图
			String url =req.GetString2013(false,"Bg_image");
			// The background's load is over whether or not its image could be saved.
			saveXcscQiZhiImage(url, 1000);
			bXcscLoadQiPanOver = true;
			// 开始读list包
			tempString = req.GetString2013(true,"Grid");// list字符串
			if (Pub.IsStringEmpty(tempString))
			{
				bXcscLoadQiZhiOver = true;// no grid images to save
				return true;
			}
			// 先替补
			tempString = tempString.replace("\r\n", "|\r\n");
			// The replace above ends each row with a separator before its line break, e.g.
			// "a|b\r\nc|d\r\n" becomes "a|b|\r\nc|d|\r\n"; counting carriage returns (13) then
			// gives the row count, 2 here.
			int nCount = Req.CharCount(tempString, 13);
			// Each row is split into cells; column 0 names the menu entry, column 2 the image name
			// and column 3 the save type.
			pageInfo.m_pDwRect = req.parseDealInfo(tempString, nCount);
			if (pageInfo.m_pDwRect != null)
			{
				// The last column, indexed from the first row's width, is replaced with the page
				// code for the entry in column 0; for a four-column row this is column 3, which
				// saveXcscQiZhi later reads as the save type.
				int ind = pageInfo.m_pDwRect[0].length - 1;
				for (int i = 0; i < pageInfo.m_pDwRect.length; i++)
				{
					if (pageInfo.m_pDwRect[i][0].equals("tztzixuan"))
						pageInfo.m_pDwRect[i][ind] = "1516";
					else if (pageInfo.m_pDwRect[i][0].equals("tztjinlan"))
						pageInfo.m_pDwRect[i][ind] = "1009";
					else if (pageInfo.m_pDwRect[i][0].equals("tztjiaoyi"))
						pageInfo.m_pDwRect[i][ind] = "1287";
					else if (pageInfo.m_pDwRect[i][0].equals("tztpaihang"))
						pageInfo.m_pDwRect[i][ind] = "1206";
					else if (pageInfo.m_pDwRect[i][0].equals("tzthangqing"))
						pageInfo.m_pDwRect[i][ind] = "1008";
					else if (pageInfo.m_pDwRect[i][0].equals("tztquanqiu"))
						pageInfo.m_pDwRect[i][ind] = "1207";
					else if (pageInfo.m_pDwRect[i][0].equals("tztjijin"))
						pageInfo.m_pDwRect[i][ind] = "25000";
					else if (pageInfo.m_pDwRect[i][0].equals("tztbankuai")) 
						pageInfo.m_pDwRect[i][ind] = "1205";
					else if (pageInfo.m_pDwRect[i][0].equals("tztzixun"))
						pageInfo.m_pDwRect[i][ind] = "1012";
					else if (pageInfo.m_pDwRect[i][0].equals("tztganggu"))
						pageInfo.m_pDwRect[i][ind] = "1196";
					else if (pageInfo.m_pDwRect[i][0].equals("tztqihuo"))
						pageInfo.m_pDwRect[i][ind] = "1197";
					else if (pageInfo.m_pDwRect[i][0].equals("tztkefu"))
						pageInfo.m_pDwRect[i][ind] = "1192";
					else if (pageInfo.m_pDwRect[i][0].equals("tztjiaoyu"))
						pageInfo.m_pDwRect[i][ind] = "1623";
				}
			}
			tempString = "";
			// Rebuilds the rows in the same "cell|...|\r\n" form and stores them in file 1001.
			for (int i = 0; i < pageInfo.m_pDwRect.length; i++)
			{
				for (int k = 0; k < pageInfo.m_pDwRect[i].length; k++)
					tempString += pageInfo.m_pDwRect[i][k] + "|";
				tempString += "\r\n";
			}
			// The image download that follows runs on its own thread, so this method returns
			// before bXcscLoadQiZhiOver is set.
			record.SetYlsFileString(1001, tempString);
			//记录麒值和麒量的图片
			saveXcscQiZhi();
			return true;
		}
		return true;
	}
	
	
	/**保存麒量图片
	 * @param url
	 * @param nameType
	 */
	public boolean saveXcscQiZhiImage(String url,int nameType){
		// Fetches an image by URL or path, retrying once on failure, decodes it and saves it with
		// Pub.saveBitmap under nameType. Returns true only when both the decode and the save
		// succeed.
		boolean retSave = false;
		InputStream in;
		try
		{
			in = OperatSdcard.getFileStream(url);
		}
		catch (Exception e1)
		{
			// 失败时再试一次
			try
			{
				in = OperatSdcard.getFileStream(url);
			}
			catch (Exception e2)
			{
				return retSave;
			}
		}
		// Decoding happens before the stream is closed; a failed decode leaves indexBit null and
		// the method returns false.
		Bitmap  indexBit = BitmapFactory.decodeStream(in);
		try
		{
			if (in != null)
				in.close();
		}
		catch (Exception e)
		{
		}
		if (indexBit != null)
		{
			try
			{  
				Pub.saveBitmap(nameType, indexBit); 
				TztLog.e("XcscImage", url);
				retSave = true;
			}
			catch (Exception e)
			{

			}
		}
		return retSave;
	}
	/**
	 * 将麒量和麒值记录到快照
	 */
	public void saveXcscQiZhi(){
		
		// Downloads two images per grid row on a background thread; the handler for ID 2200 waits
		// for bXcscLoadQiZhiOver before leaving the splash.
		new Thread(new Runnable() {	
			public void run() {
		if(pageInfo.m_pDwRect != null){ 
			int nCount = 0;
			//记录麒量和麒值
			for(int i  = 0;i< pageInfo.m_pDwRect.length;i++){
				
				// Example: a row with column 2 "k" and column 3 "1516" saves "k.png" as type 1516
				// and "k1.png" as type 15161.
				saveXcscQiZhiImage(pageInfo.m_pDwRect[i][2]+".png", Pub.parseInt(pageInfo.m_pDwRect[i][3]));
				saveXcscQiZhiImage(pageInfo.m_pDwRect[i][2]+"1.png", Pub.parseInt(pageInfo.m_pDwRect[i][3])*10+1); 
	
					nCount++;
			} 
			
			// nCount counts rows visited, not successful saves, so the flag is set once the loop
			// reaches the end.
			if(nCount == pageInfo.m_pDwRect.length){
					bXcscLoadQiZhiOver = true;
										 
				}
		}}
		}).start();
	}
	
	/**
	 * 错误信息。有可能是读包失败。失败时重发该请求或继续下一个请求。
	 */
	public void SetReqErrorMsg(String pMsg, int nType, Req req)
	{
		// Called when a request fails or its reply cannot be read; with nType -1 only the sendData
		// call runs.
		if (m_bHaveSending)
			sendData(false, true, 100);
		if (nType == -1)
			return;
		boolean bOverMax;
		if ((System.currentTimeMillis() - nStartThreadTime) > MAXlONG)
		{
			bOverMax = true;
		}
		else
			bOverMax = false;
		// Retrying or skipping ahead happens only while the splash is still waiting: not yet left,
		// the chain not over, and the fade not finished.
		if (!bHandleOver && ((alpha > 50 || !bOverMax))  && loadPhase != 2 && !bPreReqOver)
		{
			try
			{
				// A 50 ms pause before the next send.
				Thread.sleep(50);
			}
			catch (Exception e)
			{

			} 
			// With errorNo 0 the same step is sent again; otherwise the step is skipped and the
			// chain moves on just as getData would after a reply.
			if (req.errorNo == 0)
			{
				switch (req.action)
				{
					case 2:
						nPageType = 2000;
						createReq(false);
						break;
					case 20190:
						nPageType = 1209;
						createReq(false);
						break;
					case 20401:
						if (!Rc.IsInterface() && record.m_bIndexType == 1)
						{
							nPageType = 20401;
							createReq(false);
						}
						break;
					case 28001:
					case 44001:
						nPageType = req.action;
						createReq(false);
						break;
				}
			}
			else
			{
				switch (req.action)
				{
					case 2:
						nPageType = 1209;
						createReq(false);
						break;
					case 20190:
						bCanInitPadFirstPage = true; 
						
						if (!Rc.IsInterface() && record.m_bIndexType == 1)
						{
							nPageType = 20401;
							createReq(false);
						}else if (Rc.cfg.QuanShangID == 2200){
							nPageType = 28001;
							createReq(false);
						} 
						else
						{
							bPreReqOver = true;
						}
						break;
					case 20401:
						if (Rc.cfg.QuanShangID == 2200){
							nPageType = 28001;
							createReq(false);
						}else
						bPreReqOver = true;
						break;
					case 28001://指数
					// A failed image or notice step marks everything done, so the ID 2200 splash
					// is not held open.
					case 44001:
						bPreReqOver = true;
						bXcscLoadQiPanOver = true;
						bXcscLoadQiZhiOver = true;
						break;
				}
			}

		}
	}
	
	/**
	 * Applies the current alpha to whichever image the active layout uses before the base repaint.
	 */
	public void repaint()
	{
		if(Rc.cfg.QuanShangID == 2700){
			if (arrowImage != null)
				arrowImage.setAlpha(alpha);
		}else{
			if (initImage != null)
				initImage.setAlpha(alpha);
		}
		super.repaint();
	}
	
	/**
	 * The back key is handled but false is still returned for every key.
	 */
	public boolean onKeyUp(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK: 
			
				// ID 2200 stops the fade thread and goes back directly; others ask for
				// confirmation through the quit dialog.
				if (Rc.cfg.QuanShangID == 2200)
				{
					loadPhase = 2;
					BackPage();
				}
				else  //弹出退出确认
				{
					ViewGroupBase vg = record.getViewGroup(m_pView);
					if (vg != null)
						vg.StartSystemQiutDialog();
				}
			break;
		}
		return false;
	}
	/**
	 * Clears the views so the chosen layout is built from scratch; ID 2700 gets the swipe-up menu
	 * layout, the others a full-screen image.
	 */
	public void onInit()
	{
		removeAllViews();			
		if (Rc.cfg.QuanShangID == 2700){
			onHuaxiInit();
		}else{
			onCommInit();
		}
	}
	/**
	 * 通用初始化加载
	 */
	public void onCommInit(){

		// initImage must exist before showImg runs, since showImg and repaint set its alpha.
		initImage = new ImageView(Rc.m_pActivity);

		m_ScrollView = new ScrollView(Rc.m_pActivity);
		m_ScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		m_ScrollView.setVerticalFadingEdgeEnabled(false);
		m_ScrollView.addView(initImage);
		addView(m_ScrollView);
		// 先用最新的启动图
		Bitmap m_bitmap = null;
		try
		{
			// Except for ID 1001, a splash image saved in file 23 is preferred over the packaged
			// drawable tzt_welcomeimg.
			if (Rc.cfg.QuanShangID != 1001)
			{
				// 先使用启动图
				CYlsFileBase InitInfoFile = new CYlsFileBase(23, false);
				if (InitInfoFile.file.exists())
					m_bitmap = BitmapFactory.decodeStream(InitInfoFile.fileIn);
			}
			if(m_bitmap == null){
				m_bitmap =  new Image(  Rc.m_pActivity, Pub.getDrawabelID(getContext(),"tzt_welcomeimg")).bitmap;
			}
			if (m_bitmap != null)
			{
				Image img = new Image(m_bitmap);
				// Scales the bitmap to the canvas size before showing it; any exception here
				// leaves the image view empty.
				img.transImage(record.m_nCanvasWidth, record.m_nCanvasHeight);
				initImage.setImageBitmap(img.bitmap);
			}
		}
		catch (Exception ex)
		{

		}
		
		
		// Starts the fade thread once the image is in place.
		showImg();
		
	}
	
	/**
	 * 点击事件
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		// Handles touch only for ID 2700 and only before the swipe has triggered; otherwise the
		// event is not consumed.
		boolean bReturn = false;
		if (Rc.cfg.QuanShangID == 2700&& !bAnimated){
			switch (event.getAction())
			{
			// Stores the press position shifted by the distance already swiped, so a new drag
			// continues from the current offset.
			case MotionEvent.ACTION_DOWN:
				m_nPressDownY = nTouchDeltaY+(int)event.getY();
				break;
			// Example: press at y=800 and release at y=700 gives a delta of 100, which opens page
			// 1000; a release at 900 gives -100 and resets the delta to 0.
			case MotionEvent.ACTION_UP: 
				nTouchDeltaY +=m_nPressDownY-(int)event.getY();
				m_nPressDownY=0;
				if(nTouchDeltaY>0&&!bAnimated){
					bAnimated = true;
					ChangePage(1000, false);
				}else{
					nTouchDeltaY = 0;	
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				// While dragging, the layout scrolls only upward, following the finger.
				int nTouchDeltaY2 = nTouchDeltaY+m_nPressDownY-(int)event.getY();
				if(nTouchDeltaY2>0){
					scrollTo(0,nTouchDeltaY2);
				} 
				break;
			}
			bReturn = true;
		}
		return bReturn;
	}
	
	
	/**
	 * 带菜单的启动页初始化加载
	 */
	public void onHuaxiInit()
	{
		// The menu grid for page 1000 sits below the image area and fills the body rectangle.
		pGridCanvas = new TztGridListLayout(Rc.m_pActivity, m_pView, 1000, new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom));
		pGridCanvas.setNotSaveChangePage();//初始进来跳转主菜单不记录
		pGridCanvas.createReqWithoutLink();//创建无链接的Req
		
		// The image area is one icon row shorter than the body, so a row of the menu shows under
		// it before any swipe.
		int nImageLayoutHeight = this.GetBodyHeight() - pGridCanvas.getIcoEveryLineHeight();//图片布局高度
		
		m_MainLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
		// The main layout is taller than the body (image area plus a full-height grid), which the
		// swipe handled in onTouchEvent scrolls through.
		m_MainLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()+nImageLayoutHeight));
		m_MainLayout.setOrientation(LinearLayout.VERTICAL);
		m_MainLayout.setGravity(Gravity.CENTER);
		m_MainLayout.setPadding(0, 0, 0, 0);
				
		 
		//上方图片布局
		LinearLayout m_ImageLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
	    m_ImageLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), nImageLayoutHeight));
	    m_ImageLayout.setPadding(0, 0, 0, 0);
	    m_ImageLayout.setOrientation(LinearLayout.VERTICAL);
	    m_ImageLayout.setGravity(Gravity.CENTER);
	    m_ImageLayout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_welcomeimg"));
		
	    //空布局
	    LinearLayout m_BlankLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
	    // A spacer of a quarter of the body height pushes the button and arrow down.
	    m_BlankLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()/4));
	    m_BlankLayout.setPadding(0, 0, 0, 0);
	    m_ImageLayout.addView(m_BlankLayout);
	    
	    //按钮布局
	    LinearLayout m_ButtonLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
	    m_ButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    buttonImage = new ImageView(Rc.m_pActivity);
	    buttonImage.setImageResource(Pub.getDrawabelID(getContext(),"tzt_huaxi_headpagetojylogin"));
	    //点击事件
	    buttonImage.setOnClickListener(new View.OnClickListener() 
	    {    
	        public void onClick(View arg0) 
	        {
	        	// Tapping the button skips the swipe and opens the configured start page.
	        	ChangePage(Pub.m_nStartHomePage, false);
	        }    
	    });
	    m_ButtonLayout.addView(buttonImage);
	    m_ImageLayout.addView(m_ButtonLayout);
		
	    //上箭头布局
	    LinearLayout m_ArrowLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
	    m_ArrowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    arrowImage = new ImageView(Rc.m_pActivity);
	    arrowImage.setImageResource(Pub.getDrawabelID(getContext(),"tzt_huaxi_headpageuparrow"));
	    m_ArrowLayout.addView(arrowImage);
	    m_ImageLayout.addView(m_ArrowLayout);
	    
	    //添加图片布局
	    m_MainLayout.addView(m_ImageLayout);
	    
		//添加菜单布局
	    LinearLayout m_GridLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1);
	    m_GridLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
	    m_GridLayout.setPadding(0, 0, 0, 0);
	    m_GridLayout.setOrientation(LinearLayout.VERTICAL);
	    m_GridLayout.setGravity(Gravity.CENTER);
	    m_GridLayout.addView(pGridCanvas);
	    m_MainLayout.addView(m_GridLayout);

	    this.addView(m_MainLayout);
	    
		showImg();
		RefreshLayout();

		// When record.m_bCSAutoStart is set, a link-check view is added and its request is started
		// after 30 ms on a separate thread.
		if (record.m_bCSAutoStart)
		{
			final CheckLink v = new CheckLink(Rc.m_pActivity, m_pView, 2008, new CRect(0, 0, 0, 0));
			addView(v);
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						Thread.sleep(30);
					}
					catch (InterruptedException e)
					{
					}
					v.createReq(false);
				}
			}).start();
		}
		 
	}
	
	/**
	 * 显示图
	 */
	public void showImg()
	{
		// For ID 2700 the arrow fades instead of the splash image; arrowImage is built by
		// onHuaxiInit before this call.
		if (Rc.cfg.QuanShangID == 2700){
			arrowImage.setAlpha(alpha);
		}else{
			initImage.setAlpha(alpha);
		}
		// Resets the timer used for the MAXlONG limit and the phase the loop checks.
		nStartThreadTime = System.currentTimeMillis();
		loadPhase = 0;
		// 线程
		new Thread(new Runnable()
		{
			public void run()
			{
				// Runs until the handler, the back key or updateApp sets loadPhase to 2.
				while (loadPhase < 2 )
				{
					try
					{
						// The first pass moves to phase 1 without sleeping, so the first update is
						// posted at once.
						if (loadPhase == 0)
							loadPhase = 1;
						else
							// 根据链接来
							Thread.sleep(nRefreshDelay * (record.ConnectType == 1 ? 3 : 1));

						// 改变界面作图
						updateApp();
					}
					catch (Exception e)
					{
						TztLog.e("error", TztLog.getStackTraceString(e));
					}
				}
				 
			}
		}).start();
	}
	 
	/**
	 * 更新界面
	 */
	private void updateApp()
	{
		// ID 2200 never fades; it waits only on its request and image flags.
		if (Rc.cfg.QuanShangID != 2200)
			alpha -= 5;
	
		// ID 2700 restarts the fade from 255 so the arrow keeps pulsing; other IDs stop the loop
		// once alpha reaches 0.
		if (alpha <= 0)
		{
			if (Rc.cfg.QuanShangID == 2700)
				alpha = 255;
			else loadPhase = 2;
		}
		// Posts alpha as the message's what value; the handler reads the field alpha itself, not
		// the message.
		m_Handler1.sendMessage(Message.obtain(m_Handler1, alpha));
	
	}
	
	private void autologin()
	{
		// Auto login runs only when it is enabled and a mobile code is stored.
		if (record.m_bAutoLogin && !Pub.IsStringEmpty(Rc.MOBILECODE))
			AutoLogin();
	}
	
	/**
	 * Time limit in milliseconds, set by the instance initializer below; once exceeded, the
	 * handler stops waiting for the fade and SetReqErrorMsg stops retrying.
	 */
	private final int MAXlONG;
	{
		if (Rc.cfg.QuanShangID >= 1200 && Rc.cfg.QuanShangID < 1200)
		{
			MAXlONG = 10000;
		}
		else
		{
			MAXlONG = 6000;
		}
	}
 

}
