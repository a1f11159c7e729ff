/*
 * Draws the top strip of a quote page for one security and handles taps on two areas of it.
 * initData picks the add/delete self-stock image and label from whether the code is already in the
 * local self-stock list. onDraw paints the latest price, change and range on the left, a detail
 * block chosen by security type, and for some types an industry image on the right; it also
 * rebuilds both touch rectangles. onTouchEvent acts only when press and release land in the same
 * rectangle, either toggling the local list and sending request 47 (built in setData, answered in
 * getData) or storing the industry code and name as parameters and switching page.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;

public class HqTopCanvas extends FormBase {
	/**
	 * Taken from record in initData; onDraw, the Draw helpers and setData all read from it.
	 */
	private StockData m_StockData;
	/**
	 * Left edge of the detail block, set in onDraw to 3 px past the price column.
	 */
	private int m_nX = 0;
	/**
	 * Right edge of the detail block: body width minus 3, reduced by the industry image width when
	 * that part is drawn.
	 */
	private int m_nW = 0;
	/**
	 * Touch area of the add/delete button, rebuilt on every draw; null before the first draw, so
	 * taps are ignored until then.
	 */
	private CRect m_rSelfStockRect = null;
	private Image m_imgSelf;
	private String m_sSelf;
	/**
	 * Null whenever the industry part is not drawn, which also disables the industry tap.
	 */
	private CRect m_rIndeustryRect = null;
	private Image m_imgIndustry;
	/**
	 * Set on ACTION_DOWN inside the matching rectangle and required on ACTION_UP, so a tap counts
	 * only when press and release both land there.
	 */
	private boolean m_bSelf = false;
	private boolean m_bIndeustry = false;
	/**
	 * 1 when the code was already in the local list before the toggle, 0 when it was not; read
	 * later by setData.
	 */
	private int m_nAddDelUserStock;

	// 得到构造函数
	public HqTopCanvas(Activity activity, View view, int PageID, CRect pRect) {
		// onInit runs here so the industry image exists before initData resizes it.
		super(activity, view, pRect, PageID, false);
		this.pageData.m_nPageType = PageID;
		onInit();
	}

	@Override
	public void onInit() {
		// Square image a bit smaller than the body, e.g. body height 60 gives 54x54.
		int h = GetBodyHeight() - 6;
		m_imgIndustry = new Image(Rc.m_pActivity,
				Pub.getDrawabelID(getContext(), "tzt_industry"), h, h);
	}

	@Override
	public void initData() {
		this.m_StockData = this.record.m_pStockData;
		// Width of the reference label plus 6 px padding, rounded by adding 0.5 before truncation.
		int w = (int) (this.m_pGraphics.stringWidth_pjl("板块指数",
				record.getHqFont()) + 6.0F + 0.5D);
		int w1 = (int) (this.m_pGraphics.stringWidth_pjl("板块指数",
				record.getHqFont()) + 6.0F + 0.5D);
		if (w < w1)
			w = w1;
		// Widen the image when the text needs more room; otherwise, if the image is wider than
		// tall and the text fits its height, shrink it to a square, e.g. 80x54 with w 50 becomes
		// 54x54.
		if (w > this.m_imgIndustry.getWidth())
			this.m_imgIndustry.transImage(w, this.m_imgIndustry.getHeight());
		else if ((this.m_imgIndustry.getHeight() < this.m_imgIndustry.getWidth())
				&& (w < this.m_imgIndustry.getHeight()))
			this.m_imgIndustry.transImage(this.m_imgIndustry.getHeight(),
					this.m_imgIndustry.getHeight());

		// The same ExistLocalSelfStock check picks both image and label, so they stay in step;
		// initData is called again after each toggle.
		this.m_imgSelf = new Image(
				Rc.m_pActivity,
				Pub.getDrawabelID(
						getContext(),
						(this.record
								.ExistLocalSelfStock(this.m_StockData
										.getStock_Code())) ? "tzt_padquerydelstock"
								: "tzt_padqueryaddstock"));
		this.m_sSelf = this.record.ExistLocalSelfStock(this.m_StockData.getStock_Code()) ? "删自选" : "加自选";
	}

	@Override
	public void repaint() {
		super.repaint();
	}

	/** 触屏监听处理函数 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.m_rSelfStockRect != null
					&& this.m_rSelfStockRect.PtInRect(x, y)) {
				this.m_bIndeustry = false;
				this.m_bSelf = true;
			} else if (this.m_rIndeustryRect != null
					&& this.m_rIndeustryRect.PtInRect(x, y)) {
				this.m_bSelf = false;
				this.m_bIndeustry = true;
			} else
				this.m_bSelf = (this.m_bIndeustry = false);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if (this.m_rSelfStockRect != null
					&& this.m_rSelfStockRect.PtInRect(x, y)) {
				this.m_bIndeustry = false;

				if (this.m_bSelf) {
					this.m_bSelf = false;
					// Codes that fail Pub.IsNumLetter leave the list untouched.
					if (Pub.IsNumLetter(this.m_StockData.getStock_Code()
							.trim())) {
						// bExist is read before the edit, so it describes the state before the
						// toggle and goes both to EditLocalSelfStock and to the request.
						boolean bExist = this.record
								.ExistLocalSelfStock(this.m_StockData
										.getStock_Code());
						this.record.EditLocalSelfStock(bExist,
								this.m_StockData.getStock_Code());
						// Reloading then repainting flips the image and label at once.
						initData();
						repaint();
						setAddDelUserStockReq(bExist);
						this.createReq(true);
					}
				}
			} else if (this.m_rIndeustryRect != null
					&& this.m_rIndeustryRect.PtInRect(x, y)) {
				this.m_bSelf = false;
				if (this.m_bIndeustry) {
					this.m_bIndeustry = false;
					String Code, Name;
					Code = this.m_StockData.getStock_IndustryCode();
					Name = this.m_StockData.getStock_IndustryName();
					// An empty industry code makes the tap do nothing.
					if (!Pub.IsStringEmpty(Code)) {
						this.m_StockCode = Code;
						this.m_StockName = Name;
						// The page's own code, name and type are replaced by the industry's before
						// the parameters are set and the page changes.
						this.m_byteStockType = 0;
						Pub.SetParam("PARAM_TITLE", this.m_StockName);
						Pub.SetParam("PARAM_HQMENUACTION", "20199");
						Pub.SetParam("PARAM_INFOSTRING", this.m_StockCode);
						this.ChangePage(1505, true);
					}
				}
			} else
				this.m_bSelf = (this.m_bIndeustry = false);
			break;
		}
		// The event always reaches the base class after local handling, and its result is
		// returned.
		return super.onTouchEvent(event);
	}

	@Override
	public void createReq(boolean IsBg) {
		// Both background and foreground calls end in createReqWithoutLink.
		createReqWithoutLink();
	}

	// 本地自选股设置
	public void setAddDelUserStockReq(boolean bExist) {
		// Kept in a field because the request body is built later, in the setData callback.
		this.m_nAddDelUserStock = (bExist ? 1 : 0);

		// This form is passed as the request's handler, so setData and getData below are called
		// for it.
		Req req = new Req(47, 0, this);
		req.IsBg = false;
		req.sendData();
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		int m_action = req.action;
		// Falls back to m_StockCode when no stock data is loaded; the code is trimmed before
		// sending.
		String s = m_StockData == null ? m_StockCode : m_StockData
				.getStock_Code();
		return this.record.setAddDellUserStock(req, s.trim(),
				this.m_nAddDelUserStock);
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		int m_action = req.action;
		// Parsing of the reply is left to record, which gets this form.
		this.record.getAddDellUserStock(req, this);
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		// Layout state is reset on each draw, so the rectangles and edges always match the current
		// data.
		this.m_pGraphics.SetCanvas(canvas);
		this.m_nX = 3;
		this.m_nW = GetBodyWidth() - 3;
		setTrendStringStyle();
		this.m_pGraphics.setColor(this.m_StockData.getColor_NewPrice());
		int w;

		// The industry part is drawn only for HuShen or fund types whose industry code is longer
		// than 3 characters.
		if ((!record.IsHuShenStockType()) && (!record.IsFundStockType())
				|| (this.m_StockData.getStock_IndustryCode().length() <= 3))
			this.m_rIndeustryRect = null;
		else {
			// m_nW moves left by the image width so the detail block stops before the image; w is
			// then halved to give the image's centre offset for centred text.
			w = this.m_imgIndustry.getWidth();
			this.m_nW -= w;
			w /= 2;
			this.m_pGraphics.drawImage(this.m_imgIndustry, this.m_nW,
					(GetBodyHeight() - this.m_imgIndustry.getHeight()) / 2,
					Align.CENTER);

			// The touch area runs from the image's left edge to the body's right edge at full
			// height.
			this.m_rIndeustryRect = new CRect(this.m_nW, 0, GetBodyWidth(),
					GetBodyHeight());
			this.m_pGraphics.SetTextSize(record.getHqFont());
			this.m_pGraphics.setColor(-986896);

			// A name wider than the reference label is right-aligned at the image's right edge
			// (m_nW + 2*half) so it cannot spill past the body; a shorter one is centred.
			if (this.m_pGraphics.stringWidth_pjl(
					this.m_StockData.getStock_IndustryName(),
					record.getHqFont()) > this.m_pGraphics.stringWidth_pjl(
					"板块指数", record.getHqFont())) {
				this.m_pGraphics
						.drawString(this.m_StockData.getStock_IndustryName(),
								this.m_nW + w + w, GetBodyHeight() / 2 - 3
										- Graphics.GetHeight() / 2,
								Align.RIGHT);
			} else
				this.m_pGraphics
						.drawString(this.m_StockData.getStock_IndustryName(),
								this.m_nW + w, GetBodyHeight() / 2 - 3
										- Graphics.GetHeight() / 2,
								Align.CENTER);
			this.m_pGraphics.drawString(
					this.m_StockData.getStock_IndustryPriceRange(), this.m_nW
							+ w, GetBodyHeight() / 2 + 3 + Graphics.GetHeight(),
					Align.CENTER);
		}
		this.m_pGraphics.SetLineWidth(2.0F);
		// The price row uses double the quote font.
		this.m_pGraphics.SetTextSize(record.getHqFont() * 2);
		int x = 3;
		int y = Graphics.GetHeight() + 3;
		this.m_pGraphics.setColor(this.m_StockData.getColor_NewPrice());
		this.m_pGraphics.drawString(this.m_StockData.getStock_NewPrice(), x, y,
				Align.LEFT);
		// The button starts after the price text plus two spaces, measured at the same double
		// size.
		w = (int) m_pGraphics.stringWidth_pjl(
				this.m_StockData.getStock_NewPrice() + "  ", record.getHqFont()
						* 2);
		m_pGraphics.drawImage(this.m_imgSelf, w, y / 2
				- (this.m_imgSelf.getHeight() / 2) + 3, Align.LEFT);
		m_pGraphics.SetTextSize(this.m_imgSelf.getWidth() / 3);
		m_pGraphics.setColor("加自选".equals(this.m_sSelf) ? Color.WHITE : Color.BLACK);	// light on the red add, dark on the green delete
		m_pGraphics.drawString(this.m_sSelf, w + this.m_imgSelf.getWidth() / 2, y / 2 + 3 + Graphics.GetHeight() / 3, Align.CENTER);
		// The touch area pads the button image by 3 px on the left and right and spans y 3 to
		// image height + 6.
		this.m_rSelfStockRect = new CRect(w - 3, 3, w + 3 + m_imgSelf.getWidth(),
				3 + m_imgSelf.getHeight() + 3);

		// w is now the button's right end; the price column is at least this wide.
		w += m_imgSelf.getWidth();

		setTrendStringStyle();
		y = GetBodyHeight() - (Graphics.GetHeight() + 3);
		this.m_pGraphics.setColor(m_StockData.getColor_UpDown());
		this.m_pGraphics.drawString(this.m_StockData.getStock_UpDown(), x, y,
				Align.LEFT);
		// The column width is the larger of the button end and the width of change plus range plus
		// two spaces.
		int w1 = Graphics.stringWidth(this.m_StockData.getStock_UpDown()
				+ this.m_StockData.getStock_PriceRange() + "  ",
				record.getHqFont());
		if (w < w1)
			w = w1;
		this.m_pGraphics.setColor(this.m_StockData.getColor_PriceRange());
		// Subtracting its own width right-aligns the range at the column edge w.
		this.m_pGraphics
				.drawString(this.m_StockData.getStock_PriceRange(),
						w - this.m_pGraphics.stringWidth(this.m_StockData
								.getStock_PriceRange()), y, Align.LEFT);
		this.m_nX = (w + 3);

		// Index, other-index and block types get one column, HuShen and HK stocks two columns, and
		// every other type the order-book layout.
		if ((record.IsIndexStockType()) || (record.IsIndexStockTypeOther())
				|| (record.IsBlockStockType()))
			DrawZhiShu(this.m_pGraphics, this.m_nX, this.m_nW);
		else if ((record.IsHuShenStockType()) || (record.IsHKStockType()))
			DrawStock(this.m_pGraphics, this.m_nX, this.m_nW);
		else
			DrawQHWP(this.m_pGraphics, this.m_nX, this.m_nW);
		// rect[0] and rect[1] are the same objects as the touch fields, so the left and top
		// changes below shrink the live touch areas until the next draw rebuilds them.
		if ((this.m_rIndeustryRect != null) && (this.m_rSelfStockRect != null)
				&& (this.record.m_pFeaturesTips[1])) {
			CRect[] rect = new CRect[4];
			rect[0] = this.m_rSelfStockRect;
			rect[0].left -= this.m_imgSelf.getWidth();
			rect[1] = this.m_rIndeustryRect;
			rect[1].top += this.m_imgIndustry.getHeight() / 2;
			// rect[2] and rect[3] have zero size and only mark positions; rect[3] sits 30 px past
			// the price width, a third of the way down the space between the body and the toolbar,
			// then 10 px higher.
			rect[2] = new CRect(this.record.m_nCanvasWidth / 2,
					this.m_pBodyRect.bottom + 10, 0, 0);
			setTrendStringStyle();
			rect[3] = new CRect((int) getStringWidth(this.m_StockData
					.getStock_NewPrice()) + 30, this.m_pBodyRect.bottom
					+ (this.record.m_nCanvasHeight - this.m_pBodyRect.bottom
							- this.record.getViewGroup(this.m_pView).m_pToolBarRect
									.Height()) / 3, 0, 0);
			rect[3].top -= 10;
			this.record.createFeaturesTipsImage(1, rect, this.m_pView);
			this.record.toShowFeaturesTips(this.pageData.m_nPageType, 1);
		}
	}

	// 绘制股票行情信息
	private void DrawStock(Graphics g, int startX, int endX) {
		// Two columns of three rows, each row a third of the body height.
		int x = startX;
		int y = 3;
		int h = GetBodyHeight() / 3;
		int lablewidth = g.stringWidth("额：");
		int w = g.stringWidth("额:" + m_StockData.getStock_TradingVolume());
		int w1 = g.stringWidth("高:" + m_StockData.getStock_MaxPrice());
		if (w < w1)
			w = w1;
		w1 = g.stringWidth("低:" + m_StockData.getStock_MinPrice());
		if (w < w1)
			w = w1;
		w1 = g.stringWidth("开:" + m_StockData.getStock_StartPrice());
		int w2 = g.stringWidth("收:" + m_StockData.getStock_YesTodayPrice());
		if (w1 < w2)
			w1 = w2;
		w2 = g.stringWidth("时:" + m_StockData.getStock_Time());
		if (w1 < w2)
			w1 = w2;
		// When both columns fit, the spare width is split into three equal gaps, e.g. span 300, w
		// 100, w1 80 gives gap 40, left column at startX+40 and right column at startX+180.
		if (w + w1 < endX - startX)
			w2 = (endX - startX - w - w1) / 3;
		x += w2;

		// 额
		g.setColor(Color.LTGRAY);
		g.drawString("额:", x, y);

		g.setColor(m_StockData.getColor_TransactionAmount());
		// Values start after the width of the full-width-colon label, which is shared by every
		// row.
		g.drawString(m_StockData.getStock_TransactionAmount(), x + lablewidth,
				y);

		// 高
		y = h + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("高:", x, y);

		g.setColor(m_StockData.getColor_MaxPrice());
		g.drawString(m_StockData.getStock_MaxPrice(), x + lablewidth, y);

		// 低
		y = h * 2 + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("低:", x, y);

		g.setColor(m_StockData.getColor_MinPrice());
		g.drawString(m_StockData.getStock_MinPrice(), x + lablewidth, y);

		x += w + w2;
		// 开
		y = 3;
		g.setColor(Color.LTGRAY);
		g.drawString("开:", x, y);

		g.setColor(m_StockData.getColor_StartPrice());
		g.drawString(m_StockData.getStock_StartPrice(), x + lablewidth, y);

		// 收
		y = h + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("收:", x, y);

		g.setColor(m_StockData.getColor_YesTodayPrice());
		g.drawString(m_StockData.getStock_YesTodayPrice(), x + lablewidth, y);

		// 时
		y = h * 2 + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("时:", x, y);

		g.setColor(m_StockData.getColor_Time());
		g.drawString(m_StockData.getStock_Time(), x + lablewidth, y);
	}

	// 绘制指数信息
	private void DrawZhiShu(Graphics g, int startX, int endX) {
		// One column centred in the span, e.g. span 200 and w 120 puts x at startX+40.
		int x = startX;
		int y = 3;
		int lablewidth = g.stringWidth("额：");
		int h = GetBodyHeight() / 3;
		int w = g.stringWidth("额:" + m_StockData.getStock_TradingVolume());
		int w1 = g.stringWidth("高:" + m_StockData.getStock_MaxPrice());
		if (w < w1)
			w = w1;
		w1 = g.stringWidth("低:" + m_StockData.getStock_MinPrice());
		if (w < w1)
			w = w1;
		// 中间位置
		if (endX - startX > w)
			x += (endX - startX - w) / 2;

		// 额
		g.setColor(Color.LTGRAY);
		g.drawString("额:", x, y);

		g.setColor(m_StockData.getColor_TransactionAmount());
		g.drawString(m_StockData.getStock_TransactionAmount(), x + lablewidth,
				y);

		// 高
		y = h + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("高:", x, y);

		g.setColor(m_StockData.getColor_MaxPrice());
		g.drawString(m_StockData.getStock_MaxPrice(), x + lablewidth, y);

		// 低
		y = h * 2 + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("低:", x, y);

		g.setColor(m_StockData.getColor_MinPrice());
		g.drawString(m_StockData.getStock_MinPrice(), x + lablewidth, y);
	}

	// 绘制期货现货信息
	private void DrawQHWP(Graphics g, int startX, int endX) {
		int lablewidth = g.stringWidth("现手：");
		int x = startX;
		int y = 3;
		int h = GetBodyHeight() / 3;
		int w = g.stringWidth("卖一:" + m_StockData.getStock_Sell1());
		int w1 = g.stringWidth("买一:" + m_StockData.getStock_Buy1());
		if (w < w1)
			w = w1;
		w1 = g.stringWidth("现手:" + m_StockData.getStock_NowVolume());
		if (w < w1)
			w = w1;

		int w2 = g.stringWidth(m_StockData.getStock_Sell1Vol());
		w1 = g.stringWidth(m_StockData.getStock_Sell1Vol());
		if (w1 < w2)
			w1 = w2;
		// 第一栏靠中线右对齐显示
		if ((w < (endX - startX) / 2) && (w1 < (endX - startX) / 2)) {
			x = (endX - startX) / 2 - w + startX;
			int rightX = (endX - startX) / 2 + startX;
		} else {
			int rightX = x + w + g.stringWidth("  ");
		}

		// 卖一
		g.setColor(Color.LTGRAY);
		g.drawString("卖一:", x, y);

		g.setColor(m_StockData.getColor_Sell1());
		g.drawString(m_StockData.getStock_Sell1(), x + lablewidth, y);
		// 买一
		y = h + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("买一:", x, y);

		g.setColor(m_StockData.getColor_Buy1());
		g.drawString(m_StockData.getStock_Buy1(), x + lablewidth, y);

		// 现手
		y = h * 2 + 3;
		g.setColor(Color.LTGRAY);
		g.drawString("现手:", x, y);

		g.setColor(-22016);
		g.drawString(m_StockData.getStock_NowVolume(), x + lablewidth, y);

		// The volume column starts after the label plus the wider of the sell and buy values, with
		// 9 px gap.
		x += lablewidth
				+ Math.max(g.stringWidth(m_StockData.getStock_Sell1()),
						g.stringWidth(m_StockData.getStock_Buy1())) + 9;
		y = 3;
		// Both volumes use the colour last set for the 现手 value.
		g.drawString(m_StockData.getStock_Sell1Vol(), x, y);

		y = h + 3;
		g.drawString(m_StockData.getStock_Buy1Vol(), x, y);

	}

}
