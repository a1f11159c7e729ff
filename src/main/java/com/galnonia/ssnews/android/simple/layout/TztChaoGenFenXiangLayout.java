/*
 * Shows a stock's chart over a one-day order list, with each chart date marked by whether it has
 * buy orders, sell orders or both. The constructor reads the stock code, `MobileCode_BZ` and a
 * starting date from an `&`-separated parameter string, then builds the layout. The first
 * `createReq` loads only the chart. The next one requests the order grid, whose reply `getData`
 * turns into per-date markers and a filtered list. After that, a change of `PARAM_DATE` only
 * refilters the grid already held, with no new request.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class TztChaoGenFenXiangLayout extends LayoutBase {
	private String MobileCode_BZ = "";
	
	private boolean m_bFirst=true;
	private DragListAdapter mDragAdapter;
	private DragListView m_ListView;
	
	private LinearLayout m_layouttitle;	
	
	TechCanvas m_Tech;
	
	LinearLayout m_layoutTech;
	LinearLayout m_layoutTable;
	
	private TextView m_txtData;
	
	/**
	 * The list shows only grid rows whose timestamp starts with this value; `m_sTitleData` holds
	 * the same day for the header and the two are kept in step through `dataformat`.
	 */
	private String m_sShowData="";//yyyyMMdd
	private String m_sTitleData;//yyyy-MM-dd
	
	public TztChaoGenFenXiangLayout(Activity pActivity, View pView,
			int nPageType, CRect pBodyRect) {
		super(pActivity, pView, pBodyRect,nPageType,false);		
		onInit();
		
		String ParamStr = Pub.GetParam("PARAM_HTTPSERVER_PARAM",true);
		if(!Pub.IsStringEmpty(ParamStr)){
			// Each piece is matched by prefix and takes everything after its first `=`; a piece
			// with no `=` is skipped, and a later duplicate overwrites an earlier one.
			String[] param = Pub.StringToArray(ParamStr, '&');
			for(int i=0;i<param.length;i++){
				if(param[i].startsWith("mobilecode_bz")){
					int nPos = param[i].indexOf("=");
					if(nPos>-1)
						MobileCode_BZ = param[i].substring(nPos+1, param[i].length());
				}
				if(param[i].startsWith("date")){
					int nPos = param[i].indexOf("=");
					if(nPos>-1){
						m_sTitleData = param[i].substring(nPos+1, param[i].length());
						// The date arrives dashed, so the undashed form used for row filtering is
						// derived at once.
						setShowData();
					}
				}
				// The stock code is stored in a static field of `FormBase`, so it is shared beyond
				// this layout and is what `setData` later sends.
				if(param[i].startsWith("stockcode")){
					int nPos = param[i].indexOf("=");
					if(nPos>-1)
						FormBase.m_StockCode = param[i].substring(nPos+1, param[i].length());
				}
			}
		}
	}
	// yyyy-MM-dd -> yyyyMMdd
	private void setShowData(){
			m_sShowData = dataformat(m_sTitleData,false);
	}
	// yyyyMMdd -> yyyy-MM-dd
	private void setTitleData(){
		m_sTitleData = dataformat(m_sShowData,true);
	}
	/**
	 * With `flag` true it reads `yyyyMMdd` and writes `yyyy-MM-dd`; with `flag` false it does the
	 * reverse.
	 */
	private String dataformat(String data,boolean flag){
		String pat1 = "yyyyMMdd";
		String pat2 = "yyyy-MM-dd";
		
		SimpleDateFormat sdf1 = new SimpleDateFormat(flag?pat1:pat2);
		SimpleDateFormat sdf2 = new SimpleDateFormat(flag?pat2:pat1);
		
		Date d = null;
		try{
			d = sdf1.parse(data);
		}catch(Exception e){
			e.printStackTrace();
		}
		// A null or unparsable input falls through here and is returned unchanged, so a bad date
		// never throws out of this method.
		if (d == null)
			return data;
		return sdf2.format(d);
	}
	@Override
	public void onInit() {
		// The body is split: two thirds go to the chart, and the last third, less two paddings,
		// goes to the list, with the header row between them.
		m_layoutTech = newLinearLayout(GetBodyHeight() * 2 / 3);
		m_layoutTech.setPadding(m_nBorderPadding, m_nBorderPadding,
				m_nBorderPadding, 0);

		m_layoutTable = newLinearLayout(GetBodyHeight() / 3 - m_nBorderPadding * 2);
		m_layoutTable.setPadding(0, m_nBorderPadding, m_nBorderPadding,
				m_nBorderPadding);
		m_layoutTable.setOrientation(LinearLayout.VERTICAL);

		m_ListView = new DragListView(Rc.m_pActivity, this,true);
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth()
				- m_nBorderPadding * 2, GetBodyHeight() / 3 - m_nBorderPadding * 2));
		m_ListView.setHandler(handler);
		m_ListView.setVerticalFadingEdgeEnabled(false);//取消边缘渐隐
		m_layoutTable.addView(m_ListView);
		
		
		//设置tile
		m_layouttitle = new LinearLayout(getContext());
		m_layouttitle.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth()- m_nBorderPadding * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_layouttitle.setOrientation(LinearLayout.HORIZONTAL);
		m_layouttitle.setGravity(Gravity.CENTER);	
		m_layouttitle.setBackgroundColor(Color.GRAY);
		
		m_txtData = newTxt(getContext(),"");
		m_layouttitle.addView(m_txtData);
		m_layouttitle.addView(newTxt(getContext(),"委托类型"));
		m_layouttitle.addView(newTxt(getContext(),"价格"));
		
		m_ListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onNothingSelected(AdapterView<?> arg0) {}
	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {}
		});
		
		m_Tech = new TechCanvas(Rc.m_pActivity,m_pView,1606,new CRect(0,0,GetBodyWidth()-m_nBorderPadding * 2,GetBodyHeight() * 2 / 3 - m_nBorderPadding * 2));
        // The chart keeps a back-reference to this layout.
        m_Tech.m_canvas = this;
        
        	m_layoutTech.addView(m_Tech);
        	addView(m_layoutTech);
        	addView(m_layouttitle);
        	addView(m_layoutTable);
	}
	private TextView newTxt(Context context,String text){
		TextView textView = new TextView(context);
		// Each header cell gets the same third-width used for the list items, so the header lines
		// up with the list columns.
		textView.setWidth((GetBodyWidth() - m_nBorderPadding * 2)/3);
		textView.setTextColor(-986896);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);//居中
		return textView;
    }
	private LinearLayout newLinearLayout(int height){
		LinearLayout m_Layout = new LinearLayout(Rc.m_pActivity);
		m_Layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				height));
		m_Layout.setGravity(Gravity.CENTER);
		
		
		return m_Layout;
	}
	/**
	 * 请求数据
	 */
	@Override
	public void createReq(boolean IsBg) {
		// The chart request goes first, because `getData` needs the chart's dates (`getTechDate`)
		// to build the buy/sell markers.
		if(m_bFirst){
			m_Tech.createReq(IsBg);
			m_bFirst = false;
		}
		else{
			// No grid has arrived yet, so the order data is requested from the server; its reply
			// comes back through `getData`.
			if(d.m_pDwRect == null){
				Req req=new Req(41104, 1, this);
				req.IsBg=IsBg;
				req.sendData();
			}
			else{
				// Once the grid is held, only a changed `PARAM_DATE` does anything: the shown day
				// and header date are updated and the held rows are refiltered locally.
				String tmp = Pub.GetParam("PARAM_DATE",true);
				if(!tmp.equals(m_sShowData)){
					m_sShowData = tmp;
					setTitleData();
					
		        	try {
		        		// A fresh `Req` is passed only to trigger the list rebuild; the rows come
		        		// from `d.m_pDwRect`, not from this request.
		        		dealAfterGetData(new Req());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	@Override
	public byte[] setData(Req req) throws Exception {
		// The date range is read from parameters only once, on the first request, and then reused
		// for later requests.
		if (d.m_sBeginDate == null)
			d.m_sBeginDate = Pub.GetParam("PARAM_DATE_BEGIN",true);
		if (d.m_sEndData == null)
			d.m_sEndData=Pub.GetParam("PARAM_DATE_END",true);
		
		TStream tstream = TStream.GetPacketStream();
		try{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "MobileCode_BZ", MobileCode_BZ);
			TStream.WriteFieldUTF(tstream, "StockCode", FormBase.m_StockCode);
			 TStream.WriteFieldUTF(tstream, "direction", "1");
	            TStream.WriteFieldUTF(tstream, "begindate", d.m_sBeginDate);
	            TStream.WriteFieldUTF(tstream, "enddate", d.m_sEndData);
		}
		catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		// If writing a field fails, the error is logged and whatever was written so far is still
		// returned.
		return tstream.toByteArray();
	}
	@Override
	public synchronized void getData(Req req) throws Exception {
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		// The reply grid is parsed into rows of columns: 0 is a timestamp starting with the
		// `yyyyMMdd` day, 1 is the order side ("1" buy, "2" sell), 2 is the price and 3 is "1" for
		// a real order, otherwise a simulated one.
		String tmp=req.GetString2013(true, "Grid");
		if (tmp!=null){
			/**
			 * 解析返回数据。m_pDwRect[行,列]
			 */
			d.m_pDwRect=req.parseDealInfo(tmp,d.m_nMaxCount);
			
			long[] date = m_Tech.getTechDate();
			// There is one marker per chart date; 0 means that date has no orders.
			short[] bs= new short[date.length];
			for(int i=0;i<date.length;i++){
				// 1:只有委买 2:只有委卖 3:买卖都有
				rowLoop:
				for(int row=0;row<d.m_pDwRect.length;row++){
					boolean isbreak = false;
					// The scan assumes a date's rows are contiguous. It starts at the first
					// matching row and walks forward from there, and the first row of another date
					// ends the search for this date.
					if(d.m_pDwRect[row][0].startsWith(date[i]+""))
					for(int k=row;k<d.m_pDwRect.length;k++){
							if(d.m_pDwRect[k][0].startsWith(date[i]+"")){
								if(d.m_pDwRect[k][1].equals("1")){
									// A buy after a sell, or a sell after a buy, makes the marker
									// 3 and stops the scan. For example, sides 1, 1, 2 give 1,
									// then 1, then 3.
									if(bs[i] == 2){
										bs[i] = 3;
										isbreak = true;
									}else{
										bs[i] = 1;
										continue;
									}
								}else if(d.m_pDwRect[k][1].equals("2")){
									if(bs[i] == 1){
										bs[i] = 3;
										isbreak = true;
									}else{
										bs[i] = 2;
										continue;
									}
								}else
									continue;
						}
						else {
							// Leaving the run of rows for this date ends the search, keeping
							// whatever single-side marker was found.
							isbreak = true;
						}
						if(isbreak==true)
							break rowLoop;
					}	
				}
			}
			// The markers go to the chart, which is redrawn before the list is rebuilt.
			m_Tech.setTechDate(bs);
			
			m_Tech.repaint();

			dealAfterGetData(req);
		}
	}
	@Override
	public void doDealAfterGetData(int nAction) {		
		Vector<String[]> tmp = new Vector<String[]>();
		// Only rows whose timestamp starts with the shown day are kept.
		for(int i=0; i < d.m_pDwRect.length; i++)
		{
			if (d.m_pDwRect[i][0].startsWith(m_sShowData))
				tmp.add(d.m_pDwRect[i]);
		}
		
		// If no row matches, the previous list and header date stay as they were; only a repaint
		// happens.
		if (tmp.size() > 0){
			mList = new ArrayList();
			int w = (GetBodyWidth() - m_nBorderPadding * 2) / 3;
			for(int i = 0; i < tmp.size(); i++)
			{
				ListViewItem item = new ListViewItem();
				String[] DwRect1 = tmp.elementAt(i);
				// Characters after the eight date digits become the time: a timestamp ending in
				// 1030 shows as 10:30.
				item.text1 = DwRect1[0].substring(8,10) + ":" + DwRect1[0].substring(10);

				// The side label is followed by a marker that tells real orders from simulated
				// ones, taken from column 3; the colour follows the side, using the up-price
				// colour for buys and the down-price colour for sells.
				item.text2 = (DwRect1[1].equals("1")?"委买":"委卖") + "(" + (DwRect1[3].equals("1")?"实":"模") + ")";
				item.text3 = DwRect1[2];
				item.color1 = -986896;
				item.color2 = DwRect1[1].equals("1") ? Pub.UpPriceColor : Pub.DownPriceColor;
				item.color3 = -986896;

				item.nWidth1 = w;
				item.nWidth2 = w;
				item.nWidth3 = w;
	
				item.sFontSize= record.m_nHqFont ;
				mList.add(item);
			}
			// A new adapter replaces the old one each time, and the list scrolls back to its first
			// item.
			mDragAdapter = new DragListAdapter(Rc.m_pActivity, m_ListView,mList,d.m_nPageType);
			m_ListView.setAdapter(mDragAdapter);			
			
			m_ListView.setSelection(0);
			m_txtData.setText(m_sTitleData);
		}				
		repaint();
	}
}
