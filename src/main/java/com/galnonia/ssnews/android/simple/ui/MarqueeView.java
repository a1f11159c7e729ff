/*
 * A ticker strip that alternates between wrapped lines of a broadcast text and a one-row quote
 * summary for the two grid codes "1A0001" and "2A01". A daemon Timer ticks every m_nPeriod ms; it
 * sends request 20401 once the refresh interval in record has passed, then wakes MarqueeThread.
 * The thread picks the next line or toggles the index row, then moves my upward with repeated
 * repaint() calls before waiting for the next tick. getData rebuilds pDwRect and colors from
 * record's index table, and onDraw paints from them. Touches either open the touched index's page
 * or show a dialog that pages through the static history m_pInfo.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.layout.KeyIndexLayout;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MarqueeView extends FormBase
{	
	private Timer m_tTimer;
	public TimerTask m_tRepaintTimerTask;
	private MarqueeThread m_ThreadProgress;
	public String m_sInfo = new String();
	/**
	 * Queue of wrapped lines; MarqueeThread takes lines from the front, and once it is empty the
	 * index row is shown.
	 */
	public Vector<String> m_vMsg = new Vector<String>();
	/**
	 * Selects row 0 or 1 of pDwRect; it is kept in that range by "% 2" in createReq and in the
	 * thread.
	 */
	private int m_nShowZhiShuIndex = 0;
	private boolean m_bShowType = false;
	/**
	 * Line currently painted; empty means the index row is drawn instead.
	 */
	private String m_sLine = "";
	long start = 0;
	long end = 0;
	long createReqTime = 0;
	/**
	 * Baseline of the painted text; the thread lowers it by 2 px per frame, and mx is the left
	 * margin set in onInit.
	 */
	protected float my;
	protected float mx;
	/**
	 * 1-based position in m_pInfo shown by the dialog; several methods declare a local of the same
	 * name, and only onTouchScroll and the button listeners set this field.
	 */
	int index = 0;
	/**
	 * Set by setValue and cleared by showDialog; the dialog opens only while it is true.
	 */
	public boolean isShow = false;
	private KeyIndexLayout toplayout;

	/**
	 * After getData or initData this holds 2 rows of 8 columns: label, price, change, change
	 * percent, amount, code, name and market type.
	 */
	public String[][] pDwRect;

	public MarqueeView(Activity activity, View view, int type,
			CRect rect) {
		super(activity, view, rect, type,false);
		// Registered before the early return, so touches work in every configuration.
		setOnTouchListener(showDialog);
		onInit();
		// With this QuanShangID no thread or timer is created; onAttachedToWindow then restarts
		// nothing, because m_ThreadProgress stays null.
		if(Rc.cfg.QuanShangID==2700)
		{
			return;
		}
		m_ThreadProgress = new MarqueeThread();
		m_ThreadProgress.start();
		if (m_tRepaintTimerTask == null) {
			start = end = System.currentTimeMillis();
				m_tRepaintTimerTask = new TimerTask() {
					@Override
					public void run() {	
						// m_nHQRefreshTime is in seconds, so with a value of 10 a request goes out
						// only every 10000 ms, even though the task runs every 5000 ms.
						if (System.currentTimeMillis()-createReqTime>record.m_nHQRefreshTime*1000){
							createReqTime=System.currentTimeMillis();
							createReq(true);
						}
						m_ThreadProgress.DoNotify();
					}
				};
		}
		if (m_tTimer == null){			
			// No timer is made for a strip 3 px tall or less, so the thread makes one pass and
			// then waits, because nothing wakes it.
			if(rect.Height()>3)
			{
				m_tTimer = new Timer(true);
			}
		}
		if (m_tTimer != null)
			m_tTimer.schedule(m_tRepaintTimerTask, 2000, m_nPeriod);
	}
	
	/**
	 * Serves both as the timer period and as the minimum gap the thread checks before it changes
	 * lines.
	 */
	private final int m_nPeriod=5000;
	@Override
    public void createReq(boolean IsBg) {
		switch(record.m_bIndexType)
        {
		case 1:
			createReqWithoutLink();
			// falls through to also send the index request
		case 0:
			  // Each request also switches which index row is shown.
			  m_nShowZhiShuIndex++;
		      m_nShowZhiShuIndex=m_nShowZhiShuIndex%2;
		 // Must exist before the reply arrives, because getData calls toplayout.getZhishu.
		 if(toplayout==null)
		    toplayout=new KeyIndexLayout(Rc.m_pActivity,m_pView,new CRect(),false);
		Req req = new Req(20401,0,this);
		req.IsBg=IsBg;   
		req.sendData();
		break;
        }
  
	}
	
	@Override
	public void doDealAfterGetData(Req req)
	{
		super.doDealAfterGetData(req);
	}

	@Override
	public void initData()
	{
		
		// Copies every row except row 0, so the table needs at least one row, or the array size is
		// negative.
		pDwRect=new String[record.m_InternationalCriticalIndex.m_pDwRect.length-1][record.m_InternationalCriticalIndex.m_pDwRect[0].length];
		System.arraycopy(record.m_InternationalCriticalIndex.m_pDwRect, 1, pDwRect, 0, pDwRect.length);

		pageData.m_pMarket=record.m_InternationalCriticalIndex.m_pMarket.clone();
		// Tables with fewer than 6 columns leave pDwRect as the plain copy and colors unchanged.
		if(pDwRect==null||pDwRect[0].length<6) return;
		String[][] tmp=new String[2][8];
		colors=new int[2][5];
		tmp[0][0]="\u6caa";
		// Label and amount use a fixed colour, and columns 1 to 3 take their colour from the sign
		// of the change.
		colors[0][0]=colors[1][0]=colors[0][4]=colors[1][4]=-22016;
		tmp[1][0]="\u6df1";
		for(int i=0;i<pDwRect.length;i++)
		{
			boolean t=false;
			int index=0;
			// The code sits in the last column; "1A0001" fills row 0 and "2A01" fills row 1, and
			// any row not found keeps null entries.
			if(pDwRect[i][pDwRect[i].length-1].trim().equals("1A0001")){
				t=true;
				index=0;
			}else if(pDwRect[i][pDwRect[i].length-1].trim().equals("2A01")){
				t=true;
				index=1;
			}
			if(t){
				tmp[index][1]=pDwRect[i][record.m_InternationalCriticalIndex.m_nNewPriceIndex];
				tmp[index][2]=pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownIndex];
				tmp[index][3]=pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownPIndex];
				tmp[index][4]=pDwRect[i][record.m_InternationalCriticalIndex.m_nTotalMIndex];
				tmp[index][5]=pDwRect[i][pDwRect[i].length-1];
				tmp[index][6]=pDwRect[i][0];
				tmp[index][7] = pageData.m_pMarket[i];
				colors[index][1]=colors[index][2]=colors[index][3]=getColor(pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownIndex]);
				
			}
		}
		pDwRect=tmp;
		m_nZhishuwidth=0;
		for(int i=0;i<tmp.length;i++){
			String t="";
			// Here only columns 0 to 3 count towards the widest row.
			for(int j=0;j<colors[0].length-1;j++){
				t+=tmp[i][j];
			}
			int nWidth=(int)getStringWidth(t);
			if(nWidth>m_nZhishuwidth) m_nZhishuwidth=nWidth;
		}
		if(!Rc.cfg.IsPhone)
		{
			// On a pad the index area takes 3/10 of the width, or the widest row plus five spaces
			// if that is wider; with a width of 1000 and a widest row of 250, the info area is
			// 700.
			int n=GetBodyWidth()*3/10;
			if(n<m_nZhishuwidth)
			{
				n=(int)(m_nZhishuwidth+ getStringWidth("     ")) ; 
			}
			m_nInfoWidth= GetBodyWidth()-n;	
		}
	}
	
	private int[][] colors;
		
	public void setValue(String value)
	{
		// On a pad the text is dropped until the info width is known, and IsInfo rejects the texts
		// that match the quote-summary pattern.
		if((Rc.cfg.IsPhone||m_nInfoWidth!=0)&&IsInfo(value))
		{
			
			m_sInfo = value.trim();
			if(m_sInfo.endsWith("\n"))
			{
				m_sInfo=m_sInfo.substring(0, m_sInfo.length()-1);
			}
			setTrendStringStyle();
			// Wrap width: on a phone the body width minus its height, on a pad the info width
			// minus 6.
			Vector<String> v =StringToVector(m_sInfo,Rc.cfg.IsPhone?GetBodyWidth()-GetBodyHeight():m_nInfoWidth-6);
			
			m_vMsg = new Vector<String>();
			m_vMsg.addAll(v);
			addInfo(m_sInfo);
			// The wrapped lines are queued twice, so the whole message scrolls by two times before
			// the index row returns.
			m_vMsg.addAll(v);
			isShow = true;
		}	
	}
	public static Vector<String> m_pInfo=new Vector<String>();		
	/**
	 * m_pInfo is static, so every instance shares the history; a repeated text moves to the end
	 * rather than being added again.
	 */
	public void addInfo(String info)
	{
		boolean boo=false;
		for(int i=0;i<m_pInfo.size();i++)
		{
			if(m_pInfo.elementAt(i).equals(info))
			{
				boo=true;
				m_pInfo.removeElementAt(i);
				break;
			}
		}
		m_pInfo.add(info);
		// Only new text on a pad calls dealAfterGetData with an empty request, and its exceptions
		// are ignored.
		if(!boo&&!Rc.cfg.IsPhone)
		{
			try {
				dealAfterGetData(new Req(0, 0,this));
			} catch (Exception e) {
				
			}
		}
		
	}
	
	@Override
	public void SetReqErrorMsg(String msg,int nModel,Req req)
	{
		// Shows no error; while m_bHaveSending is set it calls sendData(false, true, 100).
		if(m_bHaveSending)
		{
			sendData(false,true,100);
		}
	}
	/**
	 * Returns false only when all five markers occur in order, each searched from the previous
	 * match; the fourth is searched from the second marker's position, not after the third. Any
	 * other text counts as info.
	 */
	public boolean IsInfo(String info)
	{
		boolean bInfo=true;
		int index=info.indexOf("\u4e0a\u8bc1\u6307\u6570");
		if(index>=0)
		{
			info=info.substring(index);
			index=info.indexOf("\u6da8\u8dcc");
			if(index>=0)
			{
				info=info.substring(index);
				index=info.indexOf("\u6210\u4ea4\u989d");
				if(index>=0){
					index=info.indexOf("\u6df1\u8bc1\u6210\u6307");
					if(index>=0){
						info=info.substring(index);
						index=info.indexOf("\u6da8\u8dcc");
						if(index>=0)
						{
							info=info.substring(index);
							index=info.indexOf("\u6210\u4ea4\u989d");
							if(index>=0) bInfo=false;
						}
					}
				}
			}
		}
		return bInfo;
	}
	
	
	@Override
	public byte[] setData(Req req) throws Exception 
	{
		// The body is fixed: two rows from position 0 for the two grid codes; write errors are
		// ignored, and whatever was written is returned.
		TStream os= TStream.GetPacketStream();
		try{
			req.addFunction(os);
			TStream.WriteFieldUTF(os, "StartPos", "0");
			TStream.WriteFieldUTF(os, "MaxCount", "2");
			TStream.WriteFieldUTF(os, "DeviceType", "0");
			TStream.WriteFieldUTF(os, "Grid", "1A0001,2A01");
			TStream.WriteFieldUTF(os, "LogVolume", "");
			}catch (Exception e) {}
		return os.toByteArray();
	}
	
	/**
	 * "1.2" gives the up colour and "-0.5" the down colour, while empty, unparsable or zero text
	 * gives the neutral colour.
	 */
	private int getColor(String strvalue)
	{
		float value=0;
		if(!Pub.IsStringEmpty(strvalue))
    	{
			try {
				value=Float.parseFloat(strvalue);
    		}
    		catch(Exception e)
    		{
    		}
    	}
    	if(value>0){
    		return Pub.UpPriceColor;
    	}else if(value<0){
    		return Pub.DownPriceColor;
    	}else{
    		return -986896;
    	}
	}
	
	@Override
	public  synchronized void getData(Req req) throws Exception
	{
		toplayout.getZhishu(req);
		// Unlike initData, this keeps row 0 of the table.
		pDwRect=record.m_InternationalCriticalIndex.m_pDwRect.clone();
		pageData.m_pMarket=record.m_InternationalCriticalIndex.m_pMarket.clone();
		String[][] tmp=new String[2][8];
		colors=new int[2][5];
		tmp[0][0]="\u6caa";
		colors[0][0]=colors[1][0]=colors[0][4]=colors[1][4]=-22016;
		tmp[1][0]="\u6df1";
		for(int i=0;i<pDwRect.length;i++)
		{
			boolean t=false;
			int index=0;
			if(pDwRect[i][pDwRect[i].length-1].trim().equals("1A0001")){
				t=true;
				index=0;
			}else if(pDwRect[i][pDwRect[i].length-1].trim().equals("2A01")){
				t=true;
				index=1;
			}
			if(t){
				tmp[index][1]=pDwRect[i][record.m_InternationalCriticalIndex.m_nNewPriceIndex];
				tmp[index][2]=pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownIndex];
				tmp[index][3]=pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownPIndex];
				tmp[index][4]=pDwRect[i][record.m_InternationalCriticalIndex.m_nTotalMIndex];
				tmp[index][5]=pDwRect[i][pDwRect[i].length-1];
				tmp[index][6]=pDwRect[i][0];
				tmp[index][7] = pageData.m_pMarket[i-1];
				colors[index][1]=colors[index][2]=colors[index][3]=getColor(pDwRect[i][record.m_InternationalCriticalIndex.m_nUpDownIndex]);
				
			}
		}
		pDwRect=tmp;
		m_nZhishuwidth=0;
		for(int i=0;i<tmp.length;i++){
			String t="";
			// Unlike initData, the width here includes the amount column (columns 0 to 4).
			for(int j=0;j<colors[0].length;j++){
				t+=tmp[i][j];
			}
			int nWidth=(int)getStringWidth(t);
			if(nWidth>m_nZhishuwidth) m_nZhishuwidth=nWidth;
		}
		if(!Rc.cfg.IsPhone)
		{
			int n=GetBodyWidth()*3/10;
			if(n<m_nZhishuwidth)
			{
				n=(int)(m_nZhishuwidth+ getStringWidth("     ")) ; 
			}
			m_nInfoWidth= GetBodyWidth()-n;		
			// c_info is set only here; on a pad the dialog will not open until it exists.
			c_info=new CRect(0,0,m_nInfoWidth,GetBodyHeight());
		}	
		if(Rc.cfg.QuanShangID==1600) m_sToastErrMsg="";
		repaint();
	}
	private int m_nZhishuwidth=0;
	private  int m_nInfoWidth = 0;	
	private CRect c_info;
	public void onTouchScroll(MotionEvent event)
	{	
		boolean  bTouchInfo ;	
		if(Rc.cfg.IsPhone)
		{
			// On a phone, what was last painted decides the target; on a pad, the touch x position
			// against the info boundary decides it.
			bTouchInfo=m_bPaintInfo ;
		}
		else
		{
			int x = (int)event.getX();
			bTouchInfo=  (x<m_nInfoWidth);
		}
		if(!bTouchInfo)
		{
			try{
				
				int index=m_nShowZhiShuIndex;
				// Touching the index that is already selected does nothing, and a code that is not
				// alphanumeric is ignored.
				if(pDwRect[index][5].equals(m_StockCode)) return;
				String scode=pDwRect[index][5];
				if(!Pub.IsNumLetter(scode)) return;
				m_StockCode=scode;
				// The name is the part after the first dot, or the whole value if there is no dot.
				int l=pDwRect[index][6].indexOf(".");
				if(l>=0)
					m_StockName=pDwRect[index][6].substring(l+1, pDwRect[index][6].length());
				else
					m_StockName=pDwRect[index][6];
				// The market type column is parsed into the stock type byte.
				m_byteStockType=(byte)Pub.parseInt(pDwRect[index][7]);
				if(Rc.cfg.IsPhone)  
					ChangePage(1600,false);
				else
					ChangeToTrendPage();
			}catch(Exception e)
			{
				
			}
			
		}
		else
		{
			// Starts the dialog on the newest entry.
			index=m_pInfo.size();
			if(isShow&&index>0&&!m_pInfo.isEmpty()&&(null==dialog||!dialog.isShowing()))
			{
				if(!Rc.cfg.IsPhone)
				{
					if(c_info==null) return ;
				} 
				showDialog();
			}
		}				
	}
	
	@Override
	public void onInit()
	{
		mx = 3;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// scrolling stopped on detach starts again when the view is attached again
		if (m_ThreadProgress != null && !m_ThreadProgress.bRun) {
			m_ThreadProgress = new MarqueeThread();
			m_ThreadProgress.start();
			if (m_tTimer != null) {
				final TimerTask task = m_tRepaintTimerTask;
				m_tTimer = new Timer(true);
				m_tTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						task.run();
					}
				}, 2000, m_nPeriod);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// release wakes the waiting thread so its loop ends, and cancel stops the ticks.
		if (m_ThreadProgress != null)
			m_ThreadProgress.release();
		if (m_tTimer != null)
			m_tTimer.cancel();
		super.onDetachedFromWindow();
	}

	public class MarqueeThread extends Thread {
		
		boolean bRun = true;

		/**
		 * notify requires the monitor; a notify that arrives while the thread is still animating
		 * is lost, and the thread then waits for the next tick.
		 */
		public synchronized void DoNotify() {
			notify();
		}

		public synchronized void release() {
			bRun = false;
			DoNotify();
		}

		@Override
		public void run() {
			while (bRun) {
				end = System.currentTimeMillis();
				// start is set only in the constructor, so once m_nPeriod ms have passed the time
				// check holds on every pass.
				if ((!m_vMsg.isEmpty()||(pDwRect!=null&&pDwRect.length>0))
						&& (end - start) >= (m_nPeriod)) {
					m_bShowType = m_vMsg.isEmpty();
					if(!m_bShowType){
						String tmp = m_vMsg.elementAt(0);
						m_vMsg.removeElementAt(0);
						m_sLine = tmp;
					}
					
					else{
						m_sLine="";
						m_nShowZhiShuIndex++;
						m_nShowZhiShuIndex=m_nShowZhiShuIndex%2;					
					}
				}
				// start below the visible area and scroll the text upwards
				my=GetBodyHeight()+(GetBodyHeight()-record.getHqFont())/2;
				// Height 40 gives 20 frames at 50 ms, which is one second; with a 16 px font, my
				// moves from 52 to 12, the vertically centred baseline.
				for(int i=GetBodyHeight();i>0;i=i-2)
				{
						
					try
					{
						Thread.sleep(50);
					}catch (Exception e) {
					}
					repaint();
					my-=2;
				}
				DoWait();
			}
		}

		/**
		 * bRun is checked under the same monitor as release, so a release that has already run
		 * cannot leave the thread waiting for ever.
		 */
		public synchronized void DoWait() {
			try {
				if (bRun)
					wait();
			} catch (Exception e) {
			}
		}
	}

	private boolean m_bPaintInfo;
	@Override
	public synchronized void onDraw(Canvas canvas) {
		m_pGraphics.SetCanvas(canvas);
		m_pGraphics.setColor(3355443);
		// Clears the whole strip before each frame, because every frame is drawn from scratch.
		m_pGraphics.fillRect(0, 0, m_pBodyRect.Width(), m_pBodyRect.Height());

		setTrendStringStyle();
		
		float y = my;
		float x = mx;
		try{
			if(Rc.cfg.IsPhone)
			{
				if (!m_sLine.equals("")) {
				m_pGraphics.setColor(16759296);
				m_pGraphics.drawString(m_sLine, x, y);
				m_bPaintInfo=true;
			} else if(null != pDwRect && pDwRect.length > 0)
			{
				 int index = m_nShowZhiShuIndex;		
				// Gap between columns: with a width of 480 and a widest row of 300, (480-12-300)/6
				// = 28; a negative result becomes 3.
				int ww=(GetBodyWidth()-12-m_nZhishuwidth)/(colors[0].length+1);
				if(ww<0) ww=3;
				// Any index out of range falls back to row 1.
				if(index>=pDwRect.length) index=1;
				x=mx;
				if(colors!=null)
				{
					for (int j = 0; j < colors[index].length; j++) {
							m_pGraphics.setColor(colors[index][j]);
							m_pGraphics.drawString(pDwRect[index][j], x, y);
							
							x+=ww+getStringWidth(pDwRect[index][j]);
					}
				}
				m_bPaintInfo=false;
			}
		}else
		{
			m_pGraphics.drawImage(Pub.TztPadScoolImg, 0, -1, Paint.Align.LEFT);			
			y=my;
			int index = m_nShowZhiShuIndex;		
			if(null != pDwRect && pDwRect.length > 0){						
				int ww=(GetBodyWidth()-12-m_nInfoWidth-m_nZhishuwidth)/(colors[0].length+1);
				if(ww<0) ww=3;
				if(index>=pDwRect.length) index=1;
				// The info area is widened to at least 7/10 of the width, and that change persists
				// in the field.
				if(m_nInfoWidth<GetBodyWidth()*7/10)
				{
					m_nInfoWidth= GetBodyWidth()*7/10;
				}
				x=m_nInfoWidth+3;
				for (int j = 0; j < colors[index].length; j++) {
						m_pGraphics.setColor(colors[index][j]);
						m_pGraphics.drawString(pDwRect[index][j], x, y);
						x+=ww+getStringWidth(pDwRect[index][j]);
				}
				
				x = 3;
				float y2=y;
				if (!m_sLine.equals("")) {
					m_pGraphics.setColor(16759296);
			
					m_pGraphics.drawString(m_sLine, x, y2);
				}
				
				 // Divider between the text area and the index area.
				 m_pGraphics.setColor(0);
				 setTrendImageStyle();
				 m_pGraphics.drawLine(m_nInfoWidth, 0, m_nInfoWidth, GetBodyHeight());
			}
		}
		}catch(Exception e)
		{
			
		}
		
	}
	private void DrawMessage()
	{
		
	}

	private void showValue() {

		// The title shows index out of the total; index is 1-based, so the message is entry
		// index-1.
		dialog.setTitle("\u5b9e\u65f6\u64ad\u62a5("+index+"/"+m_pInfo.size()+")");
		((AlertDialog)dialog).setMessage(m_pInfo.elementAt(index-1));
		
	}

	public Dialog dialog;
	OnTouchListener showDialog = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onTouchScroll(event);
			return false;
		}

	};
	public void showDialog() {
		// Clearing the queue and isShow stops the text from scrolling while the dialog is used.
		isShow=false;
		m_vMsg.removeAllElements();
		AlertDialog.Builder builder;
		builder =	 new AlertDialog.Builder(getContext());
		builder.setIcon(0);
		builder.setNeutralButton("\u5173\u95ed", close);
		builder.setPositiveButton("\u4e0a\u4e00\u6761", before);
		builder.setNegativeButton("\u4e0b\u4e00\u6761", next);		
		dialog = builder.create();
		showValue();
		postInvalidate();
		dialog.show();
	}DialogInterface.OnClickListener before = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			index--;
			// Below 1 it wraps to the last entry.
			if (index < 1)
				index = m_pInfo.size();
			Field field;
			try {
				// keep the dialog open after the button click
				field = dialog.getClass()
						.getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false);
			} catch (Exception e) {
				TztLog.e("error", TztLog
						.getStackTraceString(e));
			}
			showValue();
		}
	};

	DialogInterface.OnClickListener next = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog,
				int which) {				
			index++;
			// Past the last entry it wraps to the first.
			if (index > m_pInfo.size())
				index = 1;
			Field field;
			try {
				field = dialog.getClass()
						.getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false);
			} catch (Exception e) {
				TztLog.e("error", TztLog
						.getStackTraceString(e));
			}
			showValue();
		}
	};

	DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			Field field;
			try {
				field = dialog.getClass()
						.getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				// mShowing is restored to true, so that cancel() closes the dialog that the other
				// buttons kept open.
				field.set(dialog, true);
			} catch (Exception e) {
				TztLog.e("error", TztLog
						.getStackTraceString(e));
			}
			dialog.cancel();
		}
	};
}
