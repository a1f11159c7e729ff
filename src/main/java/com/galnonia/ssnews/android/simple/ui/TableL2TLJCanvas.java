/*
 * A quote-grid page built on UserStockCanvas. It requests rows for the current stock code, parses
 * the reply grid and its per-cell colors, and shows each later page under the header row saved
 * from the first page. createReq picks the request action from the page type and sends it; setData
 * encodes the body for 20118. getData sends each of its own actions through getGgjk and getGrid,
 * then calls dealAfterGetData. d.m_nSortStartPos is 0 until the first grid arrives and 1
 * afterwards, and a change of stock code resets it to 0.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TableL2TLJCanvas extends UserStockCanvas{
	/**
	 * Sort position 0 makes getGrid treat the next reply as a first page. Only page type 1247
	 * keeps the selection highlight, and the refresh timer starts only if none is running and Rc
	 * allows it for this page type.
	 */
	public TableL2TLJCanvas(Activity pActivity, View pView, int pageType,CRect bodyRect) {
		super(pActivity, pView, pageType,bodyRect);
		d.m_nSortStartPos=0;
		if(d.m_nPageType!=1247)
			m_bShowSelectItem=false;
		if(RefreshTimer==null&&Rc.CanRefreshTimer(d.m_nPageType))
	        StartRefreshTimer(this, record.m_nHQRefreshTime);
	}
	@Override
	public void SetReqErrorMsg(String pErrMsg, int nModal, Req pReq)
	{
		// On non-phone devices, action 20116 or page type 20117 is handled here. It calls
		// sendData(false,true,100) if a send is outstanding, and shows the message only when
		// nModal is not -1, the text is non-empty and the request is not a background one. All
		// other cases go to the superclass.
		if(!Rc.cfg.IsPhone && (pReq.action==20116 || d.m_nPageType==20117))
		{
			if(m_bHaveSending) sendData(false,true,100);
			if(nModal!=-1 && !Pub.IsStringEmpty(pErrMsg) && !pReq.IsBg){
	    		showErrorMessage(pErrMsg, nModal);
	    	}
		}else
			super.SetReqErrorMsg(pErrMsg,nModal,pReq);
		
	}
	@Override
	public void keyPressedStockSoft2(int keyCode){
		BackPage();
	}
	@Override
	public void RefreshTradeStockInfo(){
		// A refresh is always sent as a foreground request.
		createReq(false);
	}
	@Override
	public void createReq(boolean IsBg) {
		// Sends nothing while the login popup check reports a popup.
		if(record.CheckLoginPopupWindow(d.m_nPageType, IsBg, record.getViewGroup(m_pView))) return;
		// On pages that request their own rows, a new stock code drops the cached grid and paging
		// so rows from the old code are never shown with the new one.
		if(d.m_nPageType!=1248&&!(m_sLastStockCode.equals(m_StockCode))){
			d.m_pDwRect=null;
			d.m_nAnsCount=0;
			d.m_nSortStartPos=0;
		}
		// Stores the code for the next comparison, then sets scroll type 2 and marks a send as
		// pending before the request goes out.
		m_sLastStockCode=m_StockCode;
		m_nScrollType=2;
		m_bHaveSending=true;
		Req req=null;
		switch (d.m_nPageType) {
		case 1246:
			req=new Req(20116, 0, this);
			break;
		case 1247:
			req=new Req(20117, 0, this);
			break;
		case 1248:
			// Page 1248 reuses the grid it already holds and sends no request. Its row count is
			// the array length minus the header row, so d.m_pDwRect must already be set.
			d.m_nAnsCount=d.m_pDwRect.length-1;
			createReqWithoutLink();
			return;
		case 1254:
			req=new Req(20118, 0, this);
			break;
		}
		// Page types not listed in the switch leave req null, so nothing is sent.
		if(req!=null){
			req.IsBg=IsBg;
			req.sendData();
		}
	}
	@Override
	public void createBackReq(boolean IsBg) {
		if(RefreshTimer==null&&Rc.CanRefreshTimer(d.m_nPageType))
	        StartRefreshTimer(this, record.m_nHQRefreshTime);
		// Runs the superclass back handling first, then a fresh request for the current code.
		super.createBackReq(IsBg);
		createReq(IsBg);
	}
	/**
	 * Writes the function header, then the stock code, the current start position, ShowSelfCount
	 * as MaxCount, and sortdirection under the DeviceType field. A write error is logged and the
	 * bytes written so far are returned.
	 */
	private byte[] setZjlx(Req pReq){
		TStream stream=TStream.GetPacketStream();
		try{
			pReq.addFunction(stream);
			TStream.WriteFieldUTF(stream, "StockCode", m_StockCode);
			TStream.WriteFieldUTF(stream, "StartPos", new StringBuilder().append(d.m_nSortStartPos).toString());
			TStream.WriteFieldUTF(stream, "MaxCount", new StringBuilder().append(ShowSelfCount).toString());
			TStream.WriteFieldUTF(stream, "DeviceType", sortdirection);
		}
		catch(Exception e){TztLog.e("error" , TztLog.getStackTraceString(e));}
		return stream.toByteArray();
	}
	private byte[] setGgjk(Req pReq) {
		TStream stream=TStream.GetPacketStream();
		return stream.toByteArray();
	}
	private void getGgjk(Req pReq)throws Exception {
		getGrid(pReq, true, true);
	}
	/**
	 * isLen chooses where the row count comes from: the ErrorNo field, or Req.CharCount over the
	 * grid text with character 10. If parsing returns null, the earlier d.m_pDwRect stays.
	 */
	protected void getGrid(Req pReq,boolean isLen,boolean isColor) throws Exception{
		d.m_nMaxCount=pReq.GetInt2013("MaxCount");
		String str=null;
		if(isLen){
			d.m_nAnsCount=pReq.GetInt2013("ErrorNo");
			str=pReq.GetString2013(true,"Grid");
		}
		else{
			str = pReq.GetString2013(true,"Grid");
			d.m_nAnsCount=Req.CharCount(str,10);
		}
		m_pDwRect=pReq.parseDealInfo(str, d.m_nAnsCount);
		if(m_pDwRect!=null)
			d.m_pDwRect=m_pDwRect;
		int nGridColorLen = 0;
		if(isColor)
		{
			// Protocol 2013 reads colors from Base64-decoded BinData. The first two bytes combine
			// as first*100+second (bytes 1 and 2 give 102), and each later byte is one color, so 7
			// bytes give 5 colors. A zero color becomes -986896, and missing BinData returns
			// before the paging step.
			if(Rc.m_bProtocol2013==true)
			{
				byte[] temp = pReq.GetBytes2013("BinData");
				if(temp != null)
					temp = Base64.decode(temp,0,temp.length,Base64.DEFAULT); 
				nGridColorLen = temp == null ? -1 : temp.length;
				if(nGridColorLen < 0)
					return;
				int nColorVer = pReq.getInt(temp,0,1)*100 + pReq.getInt(temp,1, 1);
				Colors = new int[nGridColorLen - 2];
				for(int i = 2, j = 0;i < nGridColorLen;i++,j++)
				{
					Colors[j] = pReq.getInt(temp, i, 1);
					if(Colors[j] == 0) Colors[j] = -986896;
				}
			}
			else
			{
				// The other protocol reads a 4-byte length, then two version bytes, then length-2
				// color bytes, with getInt called with the same arguments for each color.
				nGridColorLen = pReq.GetLen(pReq.getRecData(), pReq.getRedDataLen(), 4);
				if(nGridColorLen < 0)
					return;
				int nColorVer = pReq.getInt(pReq.getRecData(),pReq.getRedDataLen(), 1)*100 + pReq.getInt(pReq.getRecData(),pReq.getRedDataLen(), 1);
				Colors = new int[nGridColorLen - 2];
				for(int i = 0;i < Colors.length;i++)
				{
					Colors[i] = pReq.getInt(pReq.getRecData(),pReq.getRedDataLen(), 1);
					if(Colors[i] == 0) Colors[i] = -986896;
				}
			}
		}

		// On a later page, the received rows replace the shown ones. Row 0 is rebuilt from the
		// saved header ids, so 3 received rows of 4 columns give a 4x4 table. The header colors in
		// m_DwColor go in front of the new colors.
		if(d.m_nSortStartPos!=0){
			String[][] paintTable=new String[d.m_pDwRect.length+1][d.m_pDwRect[0].length];
			for(int i=0;i<d.m_pInfoId.size();i++){
				paintTable[0][i]=d.m_pInfoId.get(i);
			}
			System.arraycopy(d.m_pDwRect, 0, paintTable, 1, d.m_pDwRect.length);
			d.m_pDwRect=paintTable;
			if(isColor){
				int[] colors=new int[Colors.length+m_DwColor.length];
				System.arraycopy(m_DwColor, 0, colors, 0, m_DwColor.length);
				System.arraycopy(Colors, 0, colors, m_DwColor.length, Colors.length);
				Colors=colors;
			}
		}
		else
		{
			// The first page sets the start position to 1. It records the header ids from row 0
			// only if none are saved yet, and keeps the first m_pInfoId.size() colors as header
			// colors.
			d.m_nSortStartPos=1;
			if(d.m_pInfoId.size()==0)
				for(int i=0;i<d.m_pDwRect[0].length;i++)
					d.m_pInfoId.add(d.m_pDwRect[0][i]);
			if(isColor){
				m_DwColor=new int[d.m_pInfoId.size()];
				System.arraycopy(Colors, 0, m_DwColor, 0, m_DwColor.length);
			}
		}
	}
	/**
	 * The grid as parsed, before the header row is added in front.
	 */
	protected String[][] m_pDwRect;
	/**
	 * Starts empty, so the first createReq resets paging for any non-empty code.
	 */
	private String m_sLastStockCode="";
	private int[] m_DwColor=null;
	@Override
	public byte[] setData(Req pReq)throws Exception {
		// Only action 20118 gets a custom body here.
		switch (pReq.action) {
		case 20118:
			return setZjlx(pReq);
		default:
			return super.setData(pReq);
		}
	}
	 
	@Override
	public synchronized void getData(Req pReq) throws Exception{
		// 20116 also takes the stock name from "title", and 20117 also reads the market list.
		// Other actions go to the superclass and return without calling dealAfterGetData or
		// starting the timer.
		switch (pReq.action) {
		case 20116:
			getGgjk(pReq);
			m_StockName = pReq.GetString2013(true,"title");
			break;
		case 20117:
			getGgjk(pReq);
			getMarketData(pReq);
			break;
		case 20118:
			getGgjk(pReq);
			break;
		default:
			super.getData(pReq);
			return;
		}
		dealAfterGetData(pReq);
		if(RefreshTimer==null&&!Rc.cfg.IsPhone&&Rc.CanRefreshTimer(d.m_nPageType))
	        StartRefreshTimer(this, record.m_nHQRefreshTime);
	}
	private void getMarketData(Req pReq)throws Exception{
		// Splits the '|'-separated DeviceType text into d.m_pMarket, which GetStockFormGrid
		// indexes by the selected row. Missing or empty text leaves the old list in place.
		String tempString=pReq.GetString2013(false, "DeviceType");
		if(tempString==null || tempString.equals(""))
			return;
		d.m_pMarket=Pub.StringToArray(tempString, '|');
		if(Rc.cfg.IsPhone)
			GetStockFormGrid();
	}

	@Override
	public void ResizePage(CRect bodyRect,String stockcode) {
		if(bodyRect!=null)
			m_pBodyRect=bodyRect;
		// Non-phone devices recompute visible rows and the scroll area for the current grid before
		// re-requesting. The scroll area is set again after the request is issued.
		if(!Rc.cfg.IsPhone)
		{
			MaxRows(d.m_pDwRect);
			setScrollRect();
		}
		RefreshTradeStockInfo();
		setScrollRect();
	}
	@Override
	public void setTitle(){
		// Only on phones, and only when no title is set, the title becomes the stock name plus a
		// suffix for the page type.
		if(Rc.cfg.IsPhone&&(d.m_sTitle==null||d.m_sTitle.equals(""))){
			switch(d.m_nPageType){
			case 1246:
				d.m_sTitle=m_StockName+"-个股监控";
				break;
			case 1247:
				d.m_sTitle=m_StockName+"-全盘监控";
				break;
			case 1254:
				d.m_sTitle=m_StockName+"-资金流向";
				break;
			case 1248:
				d.m_sTitle=m_StockName+"-累计数据";
				break;
			}
		}
	}
	@Override
	public boolean GetStockFormGrid(){
		// Outside page 1247, the grid needs at least one data row and a selected index below the
		// row count minus one. With a header and 3 rows, indexes 0 to 2 pass. The market entry at
		// that index becomes the stock type, and a missing list or a parse failure gives -1.
		if(d.m_nPageType!=1247){
			if(d!=null&&d.m_pDwRect!=null&&d.m_pDwRect.length>1&&d.m_nSelIndex<d.m_pDwRect.length-1){
				try{
					if(d.m_pMarket!=null)
						m_byteStockType=(byte)Pub.parseInt(d.m_pMarket[d.m_nSelIndex]);
					else
						m_byteStockType=-1;
				}catch(Exception e){m_byteStockType=-1;}
				return true;
			}else
				return false;
		}else{
			// Page 1247 always reports type 0 and success.
			m_byteStockType=0;
			return true;
		}
	}
	
	private byte[] setQpjk(Req pReq){
		TStream stream=TStream.GetPacketStream();
		return stream.toByteArray();
	}
}
