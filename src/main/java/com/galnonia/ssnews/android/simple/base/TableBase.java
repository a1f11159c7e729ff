/*
 * Drives a scrollable data table. The grid is d.m_pDwRect, a string array whose row 0 is the
 * header, with columns sized by ColMaxRow. Requests go out through setQuery or setDateQuery, which
 * send StartPos and MaxCount. queryParse turns the reply into the grid and the counts, and
 * doDealAfterGetData then calls initData. initData measures the columns through PadMaxRows, builds
 * the scroll rectangles and scrolls the view. drawSelf paints a header band pinned to the scroll
 * top and a first column that stays still while the other columns scroll. Key and touch handlers
 * move d.m_nSelIndex, turn pages and sort columns; subclasses fill in the empty hooks.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TableBase extends FormBase {
	/**
	 * Each request fetches three screens of rows. ShowSelfCount is the visible line count times 3,
	 * and a page turn moves StartPos by ShowSelfCount/3, one screen. For example, 10 visible lines
	 * fetch 30 rows and step by 10.
	 */
	public final int BEISHU = 3;		//分页的份数
	public int ShowSelfCount;   //每页显示条数
	public boolean m_bUpPage; //是否向上翻页
	/**
	 * Set by doDealAfterGetData after it scrolls to getScrollTo(); drawSelf clears it and retries
	 * once if the scroll did not land there.
	 */
	public boolean m_bNeedDealed;
	
	public int m_nExtColPadding;
	public CRect[] m_arrRect;
	public boolean m_bShowSelectItem;
	public Image TableHeadBgImg,TableSortUpBgImg,TableSortDownBgImg, TableHeadSelectBgImg;
	public int nHqMenuAction = -1;
	public int stockIndex = -1;						//代码列号
	public int stocknameIndex = -1;						//名称列号
	public int JJGSDMIndex = -1;		//基金公司代码
	public int JJGSMCIndex = -1;		//基金公司名称
	/**
	 * Pixel width of each grid column, with index 0 the column that does not scroll. When it is
	 * null, drawSelf measures it, and setScrollRect and CalMaxCols read it.
	 */
	public int[] ColMaxRow;
	/**
	 * Column whose leading '-' picks the down colour over the up colour for a row.
	 */
	public int yingkuiIndex;//当前表的盈亏索引，红绿色
	public int m_nColPadding = 20;
	/**
	 * Row index into SortColInfo of the column currently sorted; -1 means none.
	 */
	public int SortColSelIndex = -1;	//当前选中的列排序项
	/**
	 * Each row holds [0] the header title matched against grid row 0, [1] the column index as a
	 * string and [2] the sort type passed to IsCanTitleSort.
	 */
	public String[][] SortColInfo;
	/**
	 * Header row joined with '|' and ended by CRLF. queryParse puts it in front of later pages
	 * whose reply has no header line.
	 */
	public String strlable = ""; //表头
	/**
	 * Time of the last handled key-up; onKeyUp drops key-ups that come within 100 ms of it.
	 */
	public long lCurrKeyUpTime;
	/**
	 * Pairs of [start column, end column], one pair per horizontal page, stepped through by
	 * dealLeft and dealRight.
	 */
	public int[][] PinMaxCols;
	/**
	 * Colour table handed to rgb() in initData and then dropped, so it is applied once per reply.
	 */
	public int[] Colors;
	public boolean m_bDataPrepared = false;
	/**
	 * With a non-phone config, stops initData from showing the position message on the first
	 * reply.
	 */
	public boolean bFirstReq = true; //是否是第一次请求
	public boolean bIsInLayout = false;
	public int m_iJJDMIndex = 0, m_iKeYongIndex = 0;		//基金代码，可用份额的下标 
	public int m_iExKeyIndex = 0;
	public int m_iShuHuiIndex = 0;
	public boolean m_bDrawBeiJin = false;

	//可点击区域的左右坐标
	public int m_iQuYuLeftX = 0, m_iQuYuRightX = 0;
	public Image m_mModifyImage = null;
	
	//对账单-融资信息定义
	public int DBBLIndex  = -1;
	public int DBZCIndex  = -1;
	public int GSIndex = -1;
	public int FZZJEIndex = -1;
	public int FZJEIndex = -1;
	public int FZLXIndex = -1;
	public int ZJHKIndex = -1;
	public int RZRQIndex = -1;
	
	/**
	 * ShowSelfCount depends on GetBodyLineCount(), so the body rect must be set by the super
	 * constructor first. The header image is built 100 px wide and one line high.
	 */
	public TableBase(Activity activity, View v, int nPageType, CRect pBodyRect) {
		super(activity, v, pBodyRect, nPageType,false);
		ShowSelfCount = GetBodyLineCount() * BEISHU;
		d.m_nPageType = nPageType;
		SortColInfo = null;
		m_bShowSelectItem = true;

		if (TableHeadBgImg == null)
		{
			TableHeadBgImg = new Image(Rc.m_pActivity,
					Pub.getDrawabelID(getContext(), "tzt_tableheadbg"), 100,
					GetALineHeight());
		}
		if (Rc.cfg.QuanShangID== 2700 && m_mModifyImage == null)
		{
			m_mModifyImage  = new Image(Rc.m_pActivity, 
					Pub.getDrawabelID(getContext(), "tzt_modifyimage"));
		}
	}

	/**
	 * Any exception while drawing calls createReq(true) before it is logged. Here that hook is
	 * empty, so the recovery is left to subclasses.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		m_pGraphics.SetCanvas(canvas);
		setGraphicsDefault();
		clearBody(false);
		try {
			drawSelf(m_pGraphics);
		} catch (Exception e) {
			this.createReq(true);
			TztLog.e("", TztLog.getStackTraceString(e));
		}
	}

	/**
	 * Synchronized so the grid and the widths are read whole while replies replace them. It draws
	 * nothing when there is no grid or no header row.
	 */
	public synchronized void drawSelf(Graphics g) {
		if (d == null || d.m_pDwRect == null
				|| d.m_pDwRect[0] == null)
			return;
		int i;
		// Widths are measured on the first draw if initData has not done so yet; with no widths,
		// nothing is drawn.
		if (ColMaxRow == null) {
			MaxRows(d.m_pDwRect);
		}
		if(ColMaxRow!=null)
		{
			for( i=0; i>ColMaxRow.length; i++){
				if(ColMaxRow[i]<=0)
				{
					return;
				}
			}
		}
		else
		{
			return;
		}
		String DwRect[][] = d.m_pDwRect;
		int MaxRow[] = ColMaxRow;
		int rgb[] = d.m_pRGB;
		
		// A selection past the end is pinned to the row count, which matches no drawn row, so no
		// separator is hidden.
		if(d.m_nSelIndex >= DwRect.length)
		{
			d.m_nSelIndex = DwRect.length;
		}

		// The vertical scroll comes from the enclosing MyScrollView and the horizontal one from
		// this view. Adding them to coordinates keeps the header pinned to the top and column 0
		// pinned to the left.
		int topy = ((MyScrollView) m_pView).getScrollY();
		int leftx = getScrollX();
		// The flag is cleared in both branches, so each reply gets at most one retry. The retry
		// passes an action-0 Req; doDealAfterGetData runs initData only for positive actions, so
		// no data is re-parsed.
		if(m_bNeedDealed)
		{
			int to = getScrollTo();
			if(topy != to)
			{
				m_bNeedDealed = false;
				try
				{
					dealAfterGetData(new Req(0, 0, this));
				}
				catch(Exception e)
				{
					
				}
			}
			else
			{
				m_bNeedDealed = false;
			}
		}
		// When the scroll Y is negative (overscroll), goScrollViewDeltaY() places the header
		// instead.
		int y = topy >= 0 ? topy : goScrollViewDeltaY();
		if (TableHeadBgImg != null) {
			int x = leftx;
			// Tiles enough header images to cover the scrolled-in width plus the body. For
			// example, leftx 150, body 480 and image 100 give 630/100+1 = 7 tiles starting at x
			// 150.
			int n = ((x >= 0 ? x : 0) + GetBodyWidth()) / TableHeadBgImg.getWidth() + 1;
			for (i = 0; i < n; i++) { // 标题
				g.drawImage(TableHeadBgImg, x, y, 0);
				x += TableHeadBgImg.getWidth();
			}
		} else {
			// With no header image, the band is filled with colour 0.
			g.setColor(0);
			g.fillRect(m_pBodyRect.left+leftx, y, GetBodyWidth(),
					GetALineHeight());

		}
		y = 0;
		Canvas canvas = g.getCanvas();
		for (i = 0; i < DwRect.length && i < DwRect.length; i++) {
			g.m_paint.setFakeBoldText(false);
			if (i == 0) {
				// The header baseline sits one font offset below the scroll top.
				y = topy  >=  0 ? topy + GetDrawFontY() : GetDrawFontY()- goScrollViewDeltaY();

			} else if (i == 1) {
				// Data rows start one line below the top. At row 1 the canvas is saved and clipped
				// to the area under the header, so rows scroll beneath it; the restore happens
				// after the loop. When nHqMenuAction is 20199 this row is drawn bold and 2 larger;
				// bold is cleared again at the top of each row.
				y = GetALineHeight() + GetDrawFontY()- goScrollViewDeltaY();
				if (m_pCanScrollRect != null) 
				{
					canvas.save();															// 行情加重显示处理
					if (nHqMenuAction == 20199) 			{
						g.m_paint.setFakeBoldText(true);									// 后面记得复原
						g.SetTextSize(record.getMainFont() + 2);
					}
					canvas.clipRect(m_pBodyRect.left + leftx, GetALineHeight()+ topy,
							m_pCanScrollRect.right + leftx, m_pCanScrollRect.bottom
									+ topy);
				}
			}

			if (m_pCanScrollRect != null)
			{
				// Column 0 is drawn with leftx added, which cancels the horizontal scroll so this
				// column stays in place.
				int x = m_pBodyRect.left + 3 + leftx;
				// rgb holds one colour per cell in row-major order, so cell (i, j) is rgb[i*cols +
				// j]. For example, with 5 columns, row 2 column 3 is index 13, and nameInd is the
				// column-0 entry.
				int nameInd = i * DwRect[0].length;
				if(i == 0 )
				{
					g.setColor(-986896);
				}
				else if (rgb != null) {
					try
					{
						g.setColor(rgb[nameInd]);
					}
					catch(Exception e)
					{
						g.setColor(-986896);
					}
				}
				else if(i>0 && yingkuiIndex > 0 && Rc.cfg.QuanShangID==1600)
				{
					g.setColor(DwRect[i][yingkuiIndex].length() > 0 && DwRect[i][yingkuiIndex].charAt(0) == '-' ? Pub.DownPriceColor : Pub.UpPriceColor);
				}
				else
				{
					g.setColor(-986896);
				}
				if(DwRect[i][0]!= null)
					g.drawString(DwRect[i][0], x, y, Paint.Align.LEFT);
					
				// A second clip limits columns 1 and up to the scrollable rect, so they slide
				// under column 0 instead of over it. Their x has no leftx, so they move with the
				// scroll.
				Canvas canvas2 = g.getCanvas();
				canvas2.save();
				canvas2.clipRect(m_pCanScrollRect.left + leftx, topy, m_pCanScrollRect.right + leftx, m_pCanScrollRect.bottom
						+ topy);
				x = m_pBodyRect.left + 3;
				// x starts at the right edge of column 0. Each column adds its width first and its
				// text is drawn right-aligned at that edge.
				x += MaxRow[0];
	
				for (int j = 1; j < DwRect[0].length; j++) 
				{
					int rgbIndex = DwRect[0].length * i + j;
					x += MaxRow[j];
					if (i == 0) {
						g.setColor(-986896);
						try
						{
							// A header cell whose title appears in SortColInfo is drawn in colour
							// -256. If SortColInfo is null, the exception is swallowed and the
							// cell keeps the default colour.
							for(int m=0;m<SortColInfo.length; m++)
							{
								if(DwRect[i][j].equals(SortColInfo[m][0]))
								{
									g.setColor(-256);			//如果有标题排序信息，固定颜色
									break;
								}
							}
							// Only the selected sort column gets the selection background, a
							// centred title and an arrow; d.m_nUpDown == 1 picks the up image.
							if(SortColSelIndex>=0&&SortColSelIndex<SortColInfo.length &&SortColInfo[SortColSelIndex][0].equals(DwRect[i][j])
									&& TableHeadSelectBgImg != null)	{
							
								int offX = x - TableHeadSelectBgImg.getWidth()+1;
	
								// 绘制标题背景选择条
								g.drawImage(TableHeadSelectBgImg, offX, y - GetDrawFontY() + (TableHeadBgImg.getHeight() - TableHeadSelectBgImg.getHeight()) / 2, 0);
								// 绘制表头文字
								setGraphicsDefault();
								int upwidth = 0, updownwidth = TableSortUpBgImg.getWidth(), titlewidth = (int)getStringWidth(DwRect[i][j]);
								// The title and arrow are centred in the background. For example,
								// background 120, arrow 12 and title 60 give a 24 px margin, with
								// the title at offX+24 and the arrow at offX+86.
								upwidth = (TableHeadSelectBgImg.getWidth() - updownwidth - titlewidth)/2;
								g.drawString(DwRect[i][j], offX+upwidth, y, Paint.Align.LEFT);
								// 绘制排序指示图标
								offX += upwidth + titlewidth + 2;
								g.drawImage(d.m_nUpDown == 1 ? TableSortUpBgImg: TableSortDownBgImg,
									offX, y - GetDrawFontY() + (TableHeadBgImg.getHeight() - TableSortUpBgImg.getHeight()) / 2, 0);
								// Skips the plain drawString below, since this cell is already
								// drawn.
								continue;
							}
						}catch (Exception e) {
							
						}
						
					} else if (rgb != null) {
						try
						{
							g.setColor(rgb[rgbIndex]);
						}
						catch(Exception e)
						{
							g.setColor(-986896);
						}
					}
					else if(i>0 && yingkuiIndex > 0 && (yingkuiIndex==j || Rc.cfg.QuanShangID==1600))
					{
						g.setColor(DwRect[i][yingkuiIndex].length() > 0 && DwRect[i][yingkuiIndex].charAt(0) == '-' ? Pub.DownPriceColor : Pub.UpPriceColor);
					}
					else
					{
						g.setColor(-986896);
					}
					g.drawString(DwRect[i][j], x, y, Paint.Align.RIGHT);
				}
				canvas2.restore();
			}
			// The separator sits half the gap between line height and font height below the
			// baseline.
			int tmpY = y + (GetALineHeight() - GetFontHeight()) / 2;
			// Selection counts data rows from 0 while row 0 is the header. The lines just above
			// and below the selected row (rows sel and sel+1) are therefore skipped while the
			// highlight is shown.
			if (i > 0
					&& (d.m_nSelIndex != i - 1 && d.m_nSelIndex != i
					|| !m_bShowSelectItem)) {
				// In the 20199 case the first data row gets a 2.0-wide line in SelItemBgColor, and
				// the defaults are restored afterwards.
				if (i == 1 && nHqMenuAction == 20199) {	//顶部加粗显示
					g.setColor(0xff2b2b2b);
					setTrendImageStyle();//加粗
					m_pGraphics.SetLineWidth(2.0f);
					m_pGraphics.setColor(Pub.SelItemBgColor);
					g.drawLine(leftx, tmpY, m_pBodyRect.right + leftx, tmpY);
					setGraphicsDefault();//恢复
				} else {
					drawLineBase(g, tmpY, leftx, m_pBodyRect.right + leftx);		//绘制底割线
				}
			}
			y += GetALineHeight();
		}
		canvas.restore();
		DwRect = null;
		MaxRow = null;
		rgb = null;
	}
	

	/**
	 * Hook for issuing requests, called by paging keys and by draw failures; IsBg marks a
	 * background request.
	 */
	@Override
	public void createReq(boolean IsBg) {
	}

	// 按钮
	// ---------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is rebuilt on each call. Page types not listed fall back to the base menu, and
		// true is always returned.
		menu.clear();
		switch (d.m_nPageType) {
		case 1001:
		case 1022:
		case 1023:
		case 1516:
			addMenuItem(menu, 0, 1028);
			addMenuItem(menu, 1, 1009);
			addMenuItem(menu, 5, 1000);
			break;
		case 1005:
		case 1008:
		case 1177:
		case 1179:
			addMenuItem(menu, 0, 1516);
			addMenuItem(menu, 1, 1027);
			addMenuItem(menu, 1, 1009);
			addMenuItem(menu, 5, 1000);
			break;
		case 1009:
			addMenuItem(menu, 0, 1516);
			addMenuItem(menu, 1, 1027);
			addMenuItem(menu, 0, 1029);
			addMenuItem(menu, 5, 1000);
			break;
		default:
			super.onCreateOptionsMenu(menu);
			break;
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return false;
	}

	/**
	 * Fills the date range from the stored parameters only when no begin date is set, then writes
	 * it back so later screens share it; setDateQuery sends these fields.
	 */
	public void InitSeachDate() {
		if (d.m_sBeginDate == null
				|| d.m_sBeginDate.length() <= 0) {
			d.m_sBeginDate = Pub.GetParam("PARAM_DATE_BEGIN", false);
			d.m_sEndData = Pub.GetParam("PARAM_DATE_END", false);

			Pub.SetParam("PARAM_DATE_BEGIN", d.m_sBeginDate);
			Pub.SetParam("PARAM_DATE_END", d.m_sEndData);
		}
	}

	// 取代码

	public boolean GetStockFormGrid() {
		// The selection counts data rows, so the grid row is sel+1. It must be below the last row
		// index, so a selection of -1 reads the header row.
		if (d != null
				&& d.m_pDwRect != null
				&& d.m_pDwRect.length > 1
				&& d.m_nSelIndex < d.m_pDwRect.length - 1) {
			try {
				// The code comes from the last column. The name is column 0 after its first '.',
				// so "1.ABC" gives "ABC"; with no '.', indexOf returns -1 and the whole text is
				// kept.
				m_StockCode = d.m_pDwRect[d.m_nSelIndex + 1][d.m_pDwRect[0].length - 1];

				int nIndex = d.m_pDwRect[d.m_nSelIndex + 1][0]
						.indexOf(".") + 1;
				m_StockName = d.m_pDwRect[d.m_nSelIndex + 1][0]
						.substring(nIndex,
								d.m_pDwRect[d.m_nSelIndex + 1][0]
										.length());

			} catch (Exception e) {

			}
			
			try
			{//添加市场字段
				if (d.m_pMarket != null)
				{
					// Market values are indexed by the selection without the header offset. A
					// missing array or a parse failure gives -1.
					m_byteStockType = (byte)Pub.parseInt(d.m_pMarket[d.m_nSelIndex]);
					
				}
				else
				{
					m_byteStockType = -1;
				}
			}
			catch(Exception e)
			{
				m_byteStockType = -1;
			}

			// Returns true whenever the selection is in range, even if reading the code or name
			// failed.
			return true;
		}

		return false;
	}

	// 按钮用
	// -------------------------------------------------------------------------------------------------------
	/** 按键事件 */
	@Override
	public boolean onKeyDown(int keyCode) {
		// Every key-down is consumed; all handling happens on key-up.
		return true;
	}

	/** 弹起按键消息 */
	@Override
	public boolean onKeyUp(int keyCode) {
		// Locked keys are consumed without action. Otherwise a key-up within 100 ms of the last
		// handled one is dropped and returns false.
		if (isLock(keyCode)) {
		} else {
			if ((System.currentTimeMillis() - lCurrKeyUpTime) < 100) {
				return false;
			}

			lCurrKeyUpTime = System.currentTimeMillis();
			int nExcept = 3;
			DoKeyPressed(keyCode, nExcept);
		}
		return true;
	}

	public boolean isLock(int keyCode) {
		// With no grid loaded, every key except keycode 4 (KEYCODE_BACK) is locked, keycode 0
		// included; once a grid exists, nothing is locked.
		return (d.m_pDwRect == null && (
				 keyCode == 0 || (keyCode != 0
					&& keyCode != 4)));
	}

	public void DoKeyPressed(int keyCode, int except) {
		// The code and name are refreshed before dispatch so the handlers see the selected row.
		// Repaint is skipped while a request is in flight.
		GetStockFormGrid();
		keyPressedStock(keyCode);
		if (!m_bHaveSending) {
			repaint();
		}
	}
	
	public void keyPressedStock(int keyCode) {
		switch (keyCode) {
		// Up and down keep the selection within 0..m_nAnsCount-1, and each move also fires the
		// center hook; at either end a message is shown instead.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (d.m_nSelIndex > 0) {
				d.m_nSelIndex--;
				repaint();
				keyPressedStockSoft1(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			else
			{
				showErrorMessage("第一条", 0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (d.m_nSelIndex < d.m_nAnsCount - 1) {
				d.m_nSelIndex++;
				repaint();
				keyPressedStockSoft1(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			else
			{
				showErrorMessage("最后一条", 0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			dealLeft();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			dealRight();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			keyPressedStockSoft1(keyCode);
			break;
		case KeyEvent.KEYCODE_BACK:
			keyPressedStockSoft2(keyCode);
			break;
		// Page up only for show types 0, 1 and 3, when the total exceeds one fetch and StartPos is
		// past 1. It steps back one screen: with ShowSelfCount 30, StartPos 21 becomes 11.
		case 1100:
			if (d.m_nShowType == 0
					|| d.m_nShowType == 1
					|| d.m_nShowType == 3) {
				if (d.m_nMaxCount > ShowSelfCount
						&& d.m_nSortStartPos > 1) {
					int nPage = ShowSelfCount;
					if (d.m_nSortStartPos > 1) {
						d.m_nSortStartPos -= ShowSelfCount / BEISHU;
					}
					else
					{
						d.m_nSelIndex = 0;
						d.m_nSortStartPos = 1;
					}
					m_bUpPage = true;
					createReq(false);
				}else
				{
					showErrorMessage("第一页", 0);
				}
			}
			break;
		// Page down needs StartPos+ShowSelfCount <= total. For example, with fetch 30 and total
		// 50, StartPos 1 moves to 11, while StartPos 21 (51 > 50) shows the last-page message.
		case 1101:
			if (d.m_nShowType == 0
					|| d.m_nShowType == 1
					|| d.m_nShowType == 3) {
				if (d.m_nMaxCount > ShowSelfCount
						&& d.m_nSortStartPos + ShowSelfCount <= d.m_nMaxCount) {
					int nPage = ShowSelfCount;
					d.m_nSortStartPos += ShowSelfCount / BEISHU;
					// Wraps back to the first record if the step ran past the total.
					if (d.m_nSortStartPos - 1 >= d.m_nMaxCount) {
						d.m_nSortStartPos = 1;
					}
					m_bUpPage = false;
					createReq(false);
				}else
				{
					showErrorMessage("最后一页", 0);
				}
			}
			break;
		}
	}

	/**
	 * Hook for the center action, fired by the center key, by each up/down move and by taps.
	 */
	public void keyPressedStockSoft1(int keyCode) {

	}
	
	/**
	 * Hook for the back key.
	 */
	public void keyPressedStockSoft2(int keyCode) {

	}

	// 按钮单击调用
	// ----------------------------------------------------------------------

	@Override
	public void onbtnClicked(Button btn) {
		// Actions 1100/1101 reuse the key paging, the listed actions go to the onSubbtnclicked
		// hook, and all others go to the base.
		switch (btn.m_nAcrion) {
		case 1100:
		case 1101:
			keyPressedStock(btn.m_nAcrion);
			break;
		case 2104:
		case 2105:
		case 2115:
		case 2139:
		case 2142:
		case 2502:
		case 2503:
		case 2516:
		case 2519:
		case 4042:
		case 4358:
		case 4375:
			this.onSubbtnclicked(btn);			
			break;
		default:
			super.onbtnClicked(btn);
			break;
		}
	}
	
	public void onUpPage()
	{
		// Selects row 0 and then sends an up key-up through the lock and 100 ms checks. At row 0
		// that key shows the first-item message.
		d.m_nSelIndex = 0;
		onKeyUp(KeyEvent.KEYCODE_DPAD_UP);
	}

	public void onDownPage()
	{
		// Selects the last row of the current fetch. For example, a total of 12 with a fetch of 30
		// selects index 11.
		int downPos = Math.min(d.m_nMaxCount, ShowSelfCount);
		d.m_nSelIndex = downPos - 1;
		onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN);
	}
	
	public void onSubbtnclicked(Button btn){		
	}
	
	// 触屏
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handler must accept the event first. Show types 1 and 2 consume touches without
		// acting on them.
		if (!super.onTouchEvent(event)) {
			return false;
		}
		if (d.m_nShowType == 1
				|| d.m_nShowType == 2) {
			return true;
		}
		int y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// QuanShangID 1600 selects rows on release instead of on press.
			if(Rc.cfg.QuanShangID==1600)
			{
				return true;
			}
			if (!isLock(0)) {
				dealTouchDown((int)event.getX(), (int)event.getY());

			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move marks m_bMotion once it counts as vertical or horizontal, so the release is
			// treated as a drag and not a tap.
			scrollTo(-1, -1);
			if (isVerticalMotion() || isHorizeMotion()) {
				m_bMotion = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Rc.cfg.QuanShangID == 1600) {
				if (!isLock(0))
					dealTouchDown((int)event.getX(), (int)event.getY());
				return true;
			}
			
			// Finishes the scroll and clears the touch deltas. Releases on the header band are
			// ignored, and a tap without motion fires the center hook.
			goToScroll();
			m_nTouchDeltaX = 0;
			m_nTouchDeltaY = 0;
			if (isLock(0)) {
			} else {
				y = (int)event.getY();
				int topy = ((MyScrollView) m_pView).getScrollY();
				
				if(y >= topy && y <= topy+GetALineHeight())
					return true;
				
				if (!m_bMotion) 
				{						
					if(Rc.cfg.QuanShangID == 2700)
					{
					
						// For QuanShangID 2700 on pages 2613 and 2614, only a tap inside the
						// tappable band counts. x is shifted by the scroll so it can be compared
						// with the content band.
						int x1 = (int)event.getX() + getScrollX(); 
						switch(d.m_nPageType)
						{
						case 2613:
						case 2614:
							if(x1 > m_iQuYuLeftX && x1 < m_iQuYuRightX)
								keyPressedStockSoft1( KeyEvent.KEYCODE_DPAD_CENTER);
							break;
						default:
							keyPressedStockSoft1(KeyEvent.KEYCODE_DPAD_CENTER);
							break;
						}
						
					}
					else
						keyPressedStockSoft1(KeyEvent.KEYCODE_DPAD_CENTER);
				} else {
					// After a drag the flag is cleared, so the next release can count as a tap.
					m_bMotion = false;
				}
			}
			break;
		}
		return true;
	}

	public void dealTouchDown(int x, int y) {
		// Walks the rows and adds one line height per row, so row i spans i*h to (i+1)*h. Row 0 is
		// the header and is checked against the scrolled top.
		if (d == null || d.m_pDwRect == null) {
			return;
		}
		int tmpy = 0;
		int i;
		for (i = 0; i < d.m_pDwRect.length; i++) {
			if (i == 0) {
				int topy = ((MyScrollView) m_pView).getScrollY();
				if(y>= topy && y <= topy+GetALineHeight())
				{
					//排序功能
					if (null != SortColInfo && null != ColMaxRow && ColMaxRow.length>2) {
						int nSumX = 0 ;
						x += getScrollX();
						int i1;
						int tmpCode;
						for(i1=0; i1<ColMaxRow.length; i1++) {
							// 找到当前点击的是哪列
							if(x < nSumX || x > nSumX + ColMaxRow[i1]) {
								nSumX += ColMaxRow[i1];
								continue;
							}
							
							for(tmpCode=0; tmpCode<SortColInfo.length; tmpCode++) {
								if(SortColInfo[tmpCode][1].equals(i1+"")) {
									break;
								}
							}
							if(SortColInfo.length != tmpCode) {
								// 同一列再次点击时切换排序方向
								if(SortColSelIndex == tmpCode) {
									d.m_nUpDown = (d.m_nUpDown + 1) % 2;
								} else {
									d.m_nUpDown = SortColSelIndex >= 0 ? 1 : (d.m_nUpDown + 1) % 2;
									SortColSelIndex = tmpCode;
								}
								// 判断当前列是需要向上或向下
								IsCanTitleSort(Pub.parseInt(SortColInfo[tmpCode][2]));
							}
							break;
						}
					}
					return;
				}
			} else if (y >= tmpy && y <= tmpy + GetALineHeight() ) {
				// For QuanShangID 1600, tapping the row that is already selected fires the center
				// hook unless the touch moved.
				if(d.m_nSelIndex == i -1 && Rc.cfg.QuanShangID == 1600)
				{
					m_nTouchDeltaX = 0;
					m_nTouchDeltaY = 0;
					if (isLock(0)) {
					} else {
						int topy = ((MyScrollView) m_pView).getScrollY();
						if(y >= topy && y <= topy+GetALineHeight())
							return;
						
						if (!m_bMotion)
							keyPressedStockSoft1( KeyEvent.KEYCODE_DPAD_CENTER);
						else {
							m_bMotion = false;
						}
					}
					return;
				}
				if(d.m_nSelIndex != i -1)
				{ 
					d.m_nSelIndex = i - 1;
					GetStockFormGrid();
					setTitle();
					repaint();
				}
				return;
			} else
				d.m_nSelIndex = -1;
			tmpy += GetALineHeight();
		}
	}

	/** 标题排序，由子类实现 */
	public void IsCanTitleSort(int typ){
	}

	@Override
	public void TurnPage(boolean bUp)
	{		
		// Ignored while a request is in flight. The turn goes through onKeyUp, so the lock and 100
		// ms checks apply.
		if(!m_bHaveSending){
			if(bUp){
				onKeyUp(1100);
			}else{
				onKeyUp(1101);
			}
		}
	}

	public void DoPointerPressed(int x, int y, int except) {
		if (except == 3 && IsInTableTitle(y)) {
			return;
		} else if (except == 0 && IsInTableTitle(y)) {

		} else {
			// The row comes from y over the line height; with except 3 the header line is counted,
			// so one is subtracted. For example, y 95 and height 30 give 3-1 = 2. The result is
			// clamped to 0..m_nAnsCount-1, which is -1 when there are no rows.
			d.m_nSelIndex = y / GetALineHeight();
			if (except == 3)
				d.m_nSelIndex--;
			d.m_nSelIndex = d.m_nSelIndex >= 0 ? d.m_nSelIndex
					: 0; // 防范
			d.m_nSelIndex = d.m_nSelIndex > d.m_nAnsCount - 1 ? d.m_nAnsCount - 1
					: d.m_nSelIndex;
			onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}
	// 处理消息
	// ----------------------------------------------------------------------------------------------
	@Override
	public void initData() {
		// Ends the in-flight state for this reply.
		m_bHaveSending = false;
		if (!m_bHaveSending) {
			initSubData();
			if(d.m_pDwRect != null)
			{
				// The header label is built only once, so later pages reuse the first page's
				// header.
				if (strlable.equals("")) {
					for (int i = 0; i < d.m_pDwRect[0].length; i++) {
						strlable += d.m_pDwRect[0][i] + "|";
					}
					strlable += "\r\n";
				}
				
				// Widths must be measured before setScrollRect, which reads them.
				PadMaxRows();// 添加填充
				rgb(Colors);
				Colors = null;
			}
			if (record.IsCanSetTitle(d.m_nPageType,m_pReq)) {
				setTitle();
			}
		}
		m_bReqErrorBack = false;
		// The position message needs a foreground request, a running main activity, an action
		// other than 20400/20401, rows, and more than one column. It also needs a phone config or
		// a reply after the first. For example, StartPos 21, fetch 30 and total 40 show "21~40".
		if (m_pReq != null
				&& !m_pReq.IsBg
				&& !Rc.GetIns().m_bMainActivityStop
				&& m_pReq.action != 20400
				&& m_pReq.action != 20401
				&& d.m_nMaxCount > 0
				&& d.m_pDwRect[0].length > 1
				&& ((!Rc.cfg.IsPhone && !bFirstReq)
						|| Rc.cfg.IsPhone))
		{
			int nEndPos = d.m_nSortStartPos + ShowSelfCount;
			if ((d.m_nSortStartPos + ShowSelfCount) > d.m_nMaxCount) {
				nEndPos = d.m_nMaxCount;
			}
			showErrorMessage("当前:" + d.m_nSortStartPos + "~" + nEndPos
					+ ",总共:" + d.m_nMaxCount, 0);
		}

		if (bFirstReq)
			bFirstReq = false;
	}

	public void PadMaxRows() {
		// The order matters because setScrollRect reads the ColMaxRow that MaxRows has just built.
		MaxRows(d.m_pDwRect);
		setScrollRect();
	}

	public void initSubData() {

	}

	@Override
	public void setScrollRect() {// 设置滚动块大小
		// The base sizes the scroll area only when there is no grid. With a grid but no widths,
		// nothing changes.
		if (d.m_pDwRect == null) {
			super.setScrollRect();
		} else {
			// The content height is one line per grid row, but at least the body height.
			int nHeight = d.m_pDwRect.length * GetALineHeight();
			if(ColMaxRow != null){
				int nRight = m_pBodyRect.left + ColMaxRow[0];
				for(int i = 1; i < ColMaxRow.length; i++){
					nRight += ColMaxRow[i];
				}
				
				if(nHeight < m_pBodyRect.Height()){
					nHeight = m_pBodyRect.Height();
				}
				// The whole scroll area runs from the end of column 0 to the total width plus
				// MOTIONLEN. The visible scroll area runs from the same x to the body right, below
				// the header. For example, widths 100, 80, 80 at left 0 give 100..260+MOTIONLEN.
				m_pHoleScrollRect = new CRect(
										m_pBodyRect.left + ColMaxRow[0],
										m_pBodyRect.top + GetALineHeight(),
										MOTIONLEN + nRight,
										m_pBodyRect.top + GetALineHeight() + nHeight);
				m_pCanScrollRect = new CRect(
										m_pBodyRect.left + ColMaxRow[0],
										m_pBodyRect.top + GetALineHeight(),
										m_pBodyRect.right,
										m_pBodyRect.bottom);
			
				RefreshLayout();
				repaint();
			}
		}
	}

	public byte[] setQuery(Req j) throws Exception {
		// Writes the function header, then empty filter fields for pages 4262 and 4125, then the
		// paging window. If writing fails, the error is logged and the packet written so far is
		// returned.
		TStream stream = TStream.GetPacketStream();
		try {
			j.addFunction(stream);
			if(d.m_nPageType==4262)
			{
				TStream.WriteFieldUTF(stream, "WTAccount", "");
				TStream.WriteFieldUTF(stream, "StockCode", "");
				TStream.WriteFieldUTF(stream, "CompCode", "");
			}
			if(d.m_nPageType==4125)
			{
				TStream.WriteFieldUTF(stream, "JJDJGSDM", "");
				TStream.WriteFieldUTF(stream, "FUNDCODE", "");
			}
			TStream.WriteFieldUTF(stream, "StartPos", d.m_nSortStartPos + "");
			TStream.WriteFieldUTF(stream, "MaxCount", ShowSelfCount + "");
			if (d.m_nPageType == 4124) {
				TStream.WriteFieldUTF(stream, "direction", "1");
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}

	/**
	 * Same paging fields plus the date range that InitSeachDate fills in.
	 */
	public byte[] setDateQuery(Req j) throws Exception {
		TStream stream = TStream.GetPacketStream();
		try {
			j.addFunction(stream);
			TStream.WriteFieldUTF(stream, "StartPos", d.m_nSortStartPos + "");
			TStream.WriteFieldUTF(stream, "MaxCount", ShowSelfCount + "");
			TStream.WriteFieldUTF(stream, "BeginDate", d.m_sBeginDate);
			TStream.WriteFieldUTF(stream, "EndDate", d.m_sEndData);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}

	public boolean queryParse(Req j) throws Exception {
		// A negative MaxCount marks an error reply; a dialog shows the error text and true is
		// still returned.
		int num = j.GetInt2013( "MaxCount");
		if (num < 0) {
			if (j.errorMsg != null && !j.errorMsg.equals(""))
				startDialog(941, "", j.errorMsg,
						1);
			else
				startDialog(941, "", j.errorMsg,
						1);
			return true;
		} else {
			d.m_nMaxCount = num;
			// StartPos 0 is treated as 1 and adds a header row. For example, StartPos 21, fetch 30
			// and total 40 give 50 >= 40, so 40-21+1 = 20 rows.
			int tempSize = d.m_nSortStartPos == 0 ? (d.m_nSortStartPos + 1) : d.m_nSortStartPos;
			if (ShowSelfCount + tempSize - 1 >= num) 
			{
				d.m_nAnsCount = num - tempSize + 1;
			} 
			else 
			{
				d.m_nAnsCount = ShowSelfCount;
			}

			int nDwRectLen = d.m_nAnsCount;
			if (d.m_nSortStartPos == 0)
				nDwRectLen = nDwRectLen + 1;
			String tempString = j.GetString2013( true, "Grid");
			// A reply without grid text leaves the existing grid in place.
			if (tempString == null) {
				return true;

			} else {
				// Paged replies lack a header, so strlable is put in front and one row is added.
				// The first page, or a filtered page, takes its header from the reply and resets
				// StartPos to 1, except on filtered pages.
				if(d.m_nSortStartPos > 0 && !Pub.IsNeedFilterQuest(d.m_nPageType))
				{
					// 第一行带有标题
					nDwRectLen++;
					// Page 4059 keeps four chosen columns; if an index such as -1 throws, the full
					// grid is kept.
					if (d.m_nPageType == 4059) {
						String tmp[][] = j.parseDealInfo(strlable
								+ tempString, nDwRectLen);
						d.m_pDwRect = new String[tmp.length][4];
						try{
							for(int i = 0; i < d.m_pDwRect.length; i++)
							{							
								d.m_pDwRect[i][0] = tmp[i][DBBLIndex];
								d.m_pDwRect[i][1] = tmp[i][DBZCIndex];
								d.m_pDwRect[i][2] = tmp[i][FZZJEIndex];
								d.m_pDwRect[i][3] = tmp[i][GSIndex];
							}
						}
						catch(Exception e){	
							d.m_pDwRect = tmp;
						}
					}
					else {
						d.m_pDwRect = j.parseDealInfo(strlable
								+ tempString, nDwRectLen);
					}
						
				} else {
					if (d.m_nPageType == 4059) {
						String whole[][] = j.parseDealInfo(tempString, nDwRectLen);
						strlable = j.getLable(whole[0]);
						d.m_pDwRect = new String[whole.length][4];
						
						for(int i = 0; i < whole.length; i++)
						{							
							d.m_pDwRect[i][0] = whole[i][DBBLIndex];
							d.m_pDwRect[i][1] = whole[i][DBZCIndex];
							d.m_pDwRect[i][2] = whole[i][FZZJEIndex];
							d.m_pDwRect[i][3] = whole[i][GSIndex];
						}
						d.m_nSortStartPos = 1;
					} else {
						strlable = j.getLable(tempString);
						
						if(Pub.IsNeedFilterQuest(d.m_nPageType))
						{
							// Filtered pages size the grid by the number of newlines, not by the
							// count the server reports.
							nDwRectLen = Req.CharCount(tempString, '\n');
						}
						else
						{
							d.m_nSortStartPos = 1;
						}
						d.m_pDwRect = j.parseDealInfo(tempString, nDwRectLen);
					}
				}
				// A two-row, one-column grid is taken as an error text and passed on as
				// "row0,row1". Otherwise the selection is clamped to the last data row, and only
				// foreground replies refresh the code and name.
				if (d.m_pDwRect != null
						&& d.m_pDwRect.length == 2
						&& d.m_pDwRect[0].length == 1) {
					SetReqErrorMsg(d.m_pDwRect[0][0] + ","
							+ d.m_pDwRect[1][0], 3, j);
				} else {
					if (d.m_nSelIndex > d.m_pDwRect.length - 2) {
						d.m_nSelIndex = d.m_pDwRect.length - 2;
					}
					
					if(!j.IsBg)
					{
						GetStockFormGrid();
					}
				}
				
				if(Rc.cfg.QuanShangID==1600 && Pub.IsNeedFilterQuest(d.m_nPageType)){
					// For QuanShangID 1600 on filtered pages, rows failing IsFundCode are nulled.
					// The check uses JJGSDMIndex when the action is 154 and stockIndex otherwise.
					// nResult counts the header plus the kept rows.
					if(stockIndex >= 0 || JJGSDMIndex >= 0 && j.action == 154 ){ //154基金赎回用基金公司代码过滤
						// 过滤表格中的基金代码
						int nResult = 1;
						
						int nFilterIndex = j.action == 154 ? JJGSDMIndex:stockIndex;
						boolean bFilterType = j.action == 154 ? false:true;
						
						int i = 1;
						while(i < nDwRectLen){
							if(Pub.IsFundCode(d.m_pDwRect[i][nFilterIndex],bFilterType)){
								nResult++;
							}else{
								d.m_pDwRect[i] = null;
							}
							i++;
						}
						if(nResult > 1){
							// 按现有的数据截取表格数据
							if(d.m_nSortStartPos > nResult || d.m_nSortStartPos == 0){
                                d.m_nSortStartPos = 1;
							}
							
							int nLen = nResult - d.m_nSortStartPos < ShowSelfCount ?
									nResult - d.m_nSortStartPos + 1 : (ShowSelfCount + 1);
							String data[][] = d.m_pDwRect;
							d.m_pDwRect = new String[nLen][d.m_pDwRect[0].length];
							d.m_pDwRect[0] = data[0];
							int nGetCount = 1;
							int m_nFilterCount = 1;
							i = 1;
							while(i < data.length){
								if(data[i] != null){
									if(m_nFilterCount < d.m_nSortStartPos){
										m_nFilterCount++;
										i++;
										continue;
									}
                                    if(d.m_pDwRect.length <= nGetCount){
                                        break;
                                    }
									d.m_pDwRect[nGetCount++] = data[i];
								}
								i++;
							}
							
							d.m_nAnsCount = nLen - 1;
							d.m_nMaxCount = nResult - 1;
						}else{
							// 如果返回的数据都不是基金数据则给出提示
							if(!j.IsBg){
								// When no rows are kept, a foreground request shows a no-records
								// dialog. A background request clears the grid and counts. Both
								// return false.
								startDialog(936, "提示信息", "无记录返回!", 1);
							}else{
								d.m_nMaxCount = 0;
								d.m_nAnsCount = 0;
								d.m_nSortStartPos = 0;
								d.m_pDwRect = null;
							}
							return false;
						}
						
					}
				}
				
				return true;
			}
		}
	}

	/** 是否在标题中 */
	public boolean IsInTableTitle(int y) {
		// Both edges are exclusive, so y 0 is not counted as the header.
		if (y > 0 && y < GetALineHeight()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void doDealAfterGetData(Req j) {
		try {
			// Only positive actions re-run initData; the action-0 retry from drawSelf skips it.
			if(j.action > 0)
			{
				initData();
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		if(j.action >= 0 && !j.IsBg)
		{
			// For scroll type 2, after any page past the first or after a page up, the view
			// scrolls to getScrollTo(). The flag is set only for real replies so drawSelf can
			// check that the scroll landed.
			if(m_nScrollType == 2 && m_pView instanceof MyScrollView)
			{
				if(d.m_nSortStartPos > 1 || (d.m_nSortStartPos <= 1 && m_bUpPage))
				{
					try
					{
						if(j.action > 0)
							m_bNeedDealed = true;
						((MyScrollView)m_pView).scrollTo(0, getScrollTo());
					}
					catch(Exception e)
					{
						
					}
				}
			}
		}				
	}

	public int getScrollTo()
	{
            return (m_bUpPage)?-GetALineHeight() * 2 + GetDrawFontY() / 2 + GetBodyHeight() :  GetALineHeight() - GetDrawFontY() / 2 + GetBodyHeight();
			
	}

	@Override
	public void setToolBar() {
		String temp = "";
		// The button set is chosen by page type and read from the config map entry for that key.
		switch (d.m_nPageType) {
		case 1001:
		case 1022:
		case 1023:
		case 1516:
			if (Rc.cfg.QuanShangID == 1600) {
				temp = "coml2";
			} else {
				temp = "selfstockbar";
			}
			break;
		default:
			temp = "coml2";
			break;
		}
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(temp,
				9));
		setToolBar(m_arrButton);
	}

	public void dealLeft() {
		// Steps through PinMaxCols and stops at either end; it repaints even when the page did not
		// change.
		if (PinMaxCols != null) {
			if (d.m_nPingIndex > 0) {
				d.m_nPingIndex--;
				d.m_nStartColIndex = PinMaxCols[d.m_nPingIndex][0];
				d.m_nEndColIndex = PinMaxCols[d.m_nPingIndex][1];
			}
			repaint();
		}
	}

	public void dealRight() {
		if (PinMaxCols != null) {
			if (d.m_nPingIndex < PinMaxCols.length-1) {
				d.m_nPingIndex++;
				d.m_nStartColIndex = PinMaxCols[d.m_nPingIndex][0];
				d.m_nEndColIndex = PinMaxCols[d.m_nPingIndex][1];
			}
			repaint();
		}
	}

	public void MaxRows(String[][] dealinfo) {

		if (dealinfo == null) {
			return;
		}
		
		// With a phone config, existing widths are kept unless the column count changed or the
		// page counts as a trade table.
		if(Rc.cfg.IsPhone)
		{
			if(ColMaxRow != null && ColMaxRow.length > 0)
			{
				if(d.m_pDwRect != null && d.m_pDwRect.length > 0 && (ColMaxRow.length != d.m_pDwRect[0].length ||  record.getActionWithTradeTable(d.m_nPageType)))
				{}
				else
					return;
			}
		}
		
		ColMaxRow = null;
		ColMaxRow = new int[dealinfo[0].length];
		int j;
		j = 0;
		int nMinWidth = 0;
		if (TableHeadSelectBgImg != null) {
			nMinWidth = TableHeadSelectBgImg.getWidth();
		}
		setGraphicsDefault();
		// Each column is its widest text plus 20, and at least the width of the selection
		// background image.
		while (j < ColMaxRow.length) {
			ColMaxRow[j] = MaxRow(dealinfo, j);
			if (nMinWidth > 0 && ColMaxRow[j] < nMinWidth)
				ColMaxRow[j] = nMinWidth;
			j++;
		}
		// 总宽度不足时平均填充各列
				int sumlen=0;
				int sum3=0;
				for (int m=0; m<ColMaxRow.length; m++)
				{
					sumlen+=ColMaxRow[m];
					if(m<3)
					{
						sum3+=ColMaxRow[m];
					}
				}
				// A narrow table spreads the leftover space evenly, less 2 per column. For
				// example, body 480 with widths 100, 80, 80 gives 220/3-2 = 71 each.
				if(sumlen<GetBodyWidth())
				{
					int nPadd=(GetBodyWidth()-sumlen)/ColMaxRow.length-2;
					for (int m=0; m<ColMaxRow.length; m++)
						{
						ColMaxRow[m]+=nPadd;
						}
				
				}
		// For QuanShangID 2700, the tappable band is the last column on page 2613 and column
		// m_iShuHuiIndex on page 2614. The modify image is scaled to the band less 4 px.
		if (Rc.cfg.QuanShangID == 2700) //计算可点击区域坐标
		{
			 switch(d.m_nPageType)
			 {
			 case 2613:
				 {
					m_iQuYuLeftX = 0;
					for(int i1 = 0; i1 < ColMaxRow.length-1; i1++)
						m_iQuYuLeftX += ColMaxRow[i1];
					m_iQuYuRightX = m_iQuYuLeftX + ColMaxRow[ColMaxRow.length-1];
					if(m_mModifyImage != null)
						m_mModifyImage.transImage(m_iQuYuRightX - m_iQuYuLeftX - 4, GetALineHeight() - 4);
				 }
				 break;
			 case 2614:
				 {
					m_iQuYuLeftX = 0;
					for(int i1 = 0; i1 < m_iShuHuiIndex; i1++)
						m_iQuYuLeftX += ColMaxRow[i1];
					m_iQuYuRightX = m_iQuYuLeftX + ColMaxRow[m_iShuHuiIndex];
					if(m_mModifyImage != null)
						m_mModifyImage.transImage(m_iQuYuRightX - m_iQuYuLeftX - 4, GetALineHeight() - 4);
				 }
				 break;
			 default:
				 break;
			 }
		}
	}

	public int MaxRow(String[][] dealinfo, int j) {
		int maxr = 0;
		// Measures column j over every row, the header included, and adds 20 padding. A grid with
		// no header cell gives 20.
		if (dealinfo != null && dealinfo.length > 0 && dealinfo[0] != null
				&& dealinfo[0].length > 0 && dealinfo[0][0] != null) {
			String[] tempdata = new String[dealinfo.length];
			int i;
			for (i = 0; i < dealinfo.length; i++) {
				tempdata[i] = dealinfo[i][j];
			}

			maxr = maopao(tempdata, true);
		}
		maxr += 20;
		return maxr;
	}

	public int maopao(String[] data, boolean ind) {
		int maxLen = 0;
		int i = 0;
		int nLen = 0;
		while (i < data.length)// 找到最长的
		{
			// Returns the largest pixel width at the main font, or 0 for an empty array; ind plays
			// no part.
			nLen = (int) m_pGraphics.stringWidth_pjl(data[i], record.getMainFont());
			if (maxLen < nLen) {
				maxLen = nLen;
			}
			i++;
		}
		return maxLen;
	}

	/**
	 * Counts how many columns from j fit after column 0; the offset is the pixels left before the
	 * first column that overflows. For example, column 0 100, widths 150 each and body 480 give
	 * 250, 400, then 550, so n=2 and offset 80.
	 */
	public int[] CalMaxCols(int j, int[] MaxWidth) {
		int a[] = new int[2];
		int i1 = ColMaxRow[0];
		int k1 = 0;
		int n = 0;
		int offset = 0;
		int k;
		for (k = j; k < MaxWidth.length; k++) {
			k1 = MaxWidth[k];
			i1 += k1;
			if (i1 >= GetBodyWidth()) {
				offset = GetBodyWidth() - (i1 - k1);
				break;
			}
			n++;
		}
		// If all remaining columns fit with more than 2*m_nColPadding left, it adds columns before
		// j going leftwards, never column 0.
		if (k == MaxWidth.length && i1 < GetBodyWidth()) {
			offset = GetBodyWidth() - i1;
			if (offset > m_nColPadding * 2) {
				for (int m = j - 1; m > 0; m--) {
					i1 += MaxWidth[m];
					if (i1 >= GetBodyWidth()) {
						offset = GetBodyWidth() - (i1 - k1);
						break;
					}
					n++;
				}
			}
		}
		// At least one column is always reported, with a zero offset.
		if (n == 0) {
			offset = 0;
			n = 1;
		}
		a[0] = n;
		a[1] = offset;
		return a;
	}

	/** 取列号 */
	public int GetTableIndex(String dealinfo[][], String name) {
		// Finds the first exact title match in the header row; a null or empty name, or no header,
		// gives -1.
		if (name == null || name.equals("")) {
			return -1;
		}

		if (dealinfo == null || dealinfo[0] == null) {
			return -1;
		}

		int i = 0;
		while (i < dealinfo[0].length) {
			if (name.equals(dealinfo[0][i])) {
				return i;
			}
			i++;
		}
		return -1;
	}

	public void setIsInLayout(boolean bIn) {
		bIsInLayout = bIn;
	}
	
}
