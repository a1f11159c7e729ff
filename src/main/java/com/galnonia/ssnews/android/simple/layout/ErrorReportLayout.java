/*
 * Sends the stored error message to the server as a report and then returns to the head page.
 * createReq trims the message to 1000 characters and sends request 41040. setData builds that
 * request's packet through setErrorReport, writing the version, the message and the current time.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorReportLayout extends LayoutBase {
	
	/**
	 * createReq replaces this with record.getErrorMessage() before any packet is built.
	 */
	String mErrorMessage = record.getMobilePwdChgRecord();
	Bitmap pBitmap;
	
	public ErrorReportLayout(Activity activity, View v, int nPageType,
			CRect pBodyRect) {
		super(activity, v, pBodyRect,nPageType,false);
		setTitle();
	}
	
	  public void createReq(boolean IsBg)
	    {

		  mErrorMessage = record.getErrorMessage();
		  // Caps the report at 1000 characters, so a 1500-character message sends only its first
		  // 1000.
		  if(mErrorMessage.length()>1000)
			  mErrorMessage = mErrorMessage.substring(0, 1000);
			Req req = new Req(41040,0,this);
			req.IsBg = IsBg;
			req.sendData();
			
			// The page switch happens right after sendData, without waiting for a reply.
			ChangePage(MainActivity.m_nHeadPage, false);
	    }

	  public byte[] setData(Req req) throws Exception
	    {
	        return setErrorReport(req);
	    }
	  
	  public synchronized void getData(Req req)  throws Exception{
		  String errorMsg = req.errorMsg;
	  }
	  
	  /**
	   * A write failure is logged and the partial stream is still returned. The date field uses
	   * local time in the form yyyy-MM-dd HH:mm:ss.
	   */
	  public byte[] setErrorReport(Req req) throws Exception{
		  TStream stream = TStream.GetPacketStream();
		  try
			{
				req.addFunction(stream);
								
				TStream.WriteFieldUTF(stream, "Version", record.m_sUpVersion);
				TStream.WriteFieldUTF(stream, "Grid", mErrorMessage);
				TStream.WriteFieldUTF(stream, "ImageUrl", "");
				Date now = new Date(); 
				  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				  String nowTime = dateFormat.format(now);
				TStream.WriteFieldUTF(stream, "date", nowTime);
				
			}catch(Exception e)
			{
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
		  TztLog.e("ErrorReportLayout", "setErrorReport="+stream.toByteArray().length);
			return stream.toByteArray();
	  }
	  
	/**
	 * On phones only, sets a fixed title.
	 */
	public void setTitle() {
		if (!Rc.cfg.IsPhone)
			return;
		pageInfo.m_sTitle = "行情助手";
		setSelfTitle();

	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}
}
