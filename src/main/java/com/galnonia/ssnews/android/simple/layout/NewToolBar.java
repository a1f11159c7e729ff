/*
 * Builds a bottom toolbar from the configuration entry "newcomtoolbar", with one vertical
 * icon-and-label cell per entry laid out in a horizontal row. Clicking a cell highlights it,
 * clears the highlight on the others and dispatches the entry's numeric action code. Codes 1130,
 * 1131 and 1132 switch page groups, 1514 opens a popup menu, and other codes change page or return
 * home. reselHxscToolbar sets the highlight from a page type instead of a click. Both paths rely
 * on pLayoutVector and m_arrButton sharing the same index order.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PageManager;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

import java.util.Vector;

public class NewToolBar extends LayoutBase {
	/**
	 * Cells in the same order as the rows of m_arrButton, so index j names the same button in
	 * both.
	 */
	private Vector<LinearLayout> pLayoutVector;
	public NewToolBar(Activity activity, View m_pView, int nPageType,
			CRect pBodyRect) {
		super(activity, m_pView, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
		setBackgroundDrawable(getResources().getDrawable(Pub.getDrawabelID(getContext(), "tzt_toolbarbg")));
		onInit();
	}

	@Override
	public void createReq(boolean IsBg) {
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		// Clearing the views and the vector lets onInit rebuild the bar without duplicating cells.
		removeAllViews();
		pLayoutVector = new Vector<LinearLayout>();
		String btnName = "newcomtoolbar";
		// Each row holds the label at [0] and the action code at [1]; the code also names the icon
		// "tzt_toolbar_" plus code.
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(
				btnName, 3));
		if (m_arrButton != null && m_arrButton.length > 0) {
			// 自动设置按钮宽度
			int width = (GetBodyWidth() - m_nBorderPadding * 2)
					/ m_arrButton.length;
			// The icon is a square whose side is the body height minus the larger of the font size
			// in pixels and in raw units, minus the bottom padding. For example, a body 480 wide
			// with padding 10 and 4 buttons gives a width of (480-20)/4 = 115 per cell.
			int height = GetBodyHeight()
					- Math.max(record.Dip2Pix(record.m_nMainFont),
							record.m_nMainFont) - m_nBorderPadding;

			LinearLayout m_ButtonLayout = new LinearLayout(
					Rc.m_pActivity);
			m_ButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
					LinearLayout.LayoutParams.FILL_PARENT));
			m_ButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_ButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			m_ButtonLayout.setPadding(0, 0, 0, m_nBorderPadding);
			for (int i = 0; i < m_arrButton.length; i++) {
				LinearLayout m_Layout = new LinearLayout(
						Rc.m_pActivity);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.FILL_PARENT);
				lpLayoutParams.gravity = Gravity.CENTER;
				// Weight 1 spreads any leftover row width evenly over the cells on top of the
				// computed width.
				lpLayoutParams.weight = 1;
				m_Layout.setLayoutParams(lpLayoutParams);
				m_Layout.setOrientation(LinearLayout.VERTICAL);
				m_Layout.setGravity(Gravity.CENTER);
				// The tag is the cell's index; the click handler matches it against the vector
				// positions.
				m_Layout.setTag(i);
				
				
				ImageView pIamge = new ImageView(Rc.m_pActivity);
				pIamge.setLayoutParams(new LinearLayout.LayoutParams(height, height));
				pIamge.setPadding(3, 3, 3, 0);
				pIamge.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toolbar_"+ m_arrButton[i][1]));
				TextView lable = newTextView(m_arrButton[i][0],
						-1, record.m_nMainFont, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
				lable.setGravity(Gravity.TOP);
				lable.setTextSize(14);
				lable.setTextColor(Color.parseColor("#999999"));
				
				m_Layout.addView(pIamge);
				m_Layout.addView(lable);
				m_Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int nAction = -1;
						Rc.setMobilePwdChgRecord("1、onClick()");
						for (int j = 0; j < pLayoutVector.size(); j++) {
							// Only the clicked index takes the highlight and supplies nAction;
							// every other cell loses its background.
							if(!m_Layout.getTag().toString().equals(j+"")){
								pLayoutVector.elementAt(j).setBackgroundDrawable(null);
								continue;
							}
							nAction = Pub.parseInt(m_arrButton[j][1]);
							pLayoutVector.elementAt(j).setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_footbarselectbg"));
						}

						Rc.setMobilePwdChgRecord("2、nAction="+nAction);
						// If nAction stays -1 or parses to zero or less, the click only changes
						// the highlight.
						if (nAction > 0) {
							final CanvasInterface _cv = record.getViewGroup(m_pView).getCanvasInterface(null);
							
							// For the three group actions, a true result from the Rc check means
							// the action was handled there, so the handler stops.
							switch (nAction) {
								case 1130:
									if(Rc.getActionWithJYLogin(_cv.getPageType()))return;
									break;
								case 1131:
									if(Rc.getActionWithStockHq(_cv.getPageType()))return;
									break;
								case 1132:
									if(Rc.getActionWithInfomation(_cv.getPageType()))return;
									break;
							}
							
							PageManager _pm = record.getViewGroup(m_pView).manager;
							switch (nAction) {
								case 1130:
								case 1131:
								case 1132:
									//先加屏
									record.getViewGroup(m_pView).addPage();
									// If the group already holds pages, the handler goes back to
									// its page. Otherwise it opens a default page: the manager's
									// default for 1130, 1206 for 1131 and 1012 for 1132.
									_pm.dealNewToolbarGroup(nAction);
									if(_cv == null)break;
									if(!_pm.isEmpty(nAction)){
										record.getViewGroup(m_pView).manager.BackPage(_cv.getPageType(), "");
										break;
									}
									
									int nPage = 0;
									switch(nAction){
										case 1130:nPage = record.getViewGroup(m_pView).manager.getJYDefPage();
														break;
										case 1131:nPage = 1206;
														break;
										case 1132:nPage = 1012;
														break;
									}
									_cv.ChangePage(nPage, true);
									break;
									
								case 1514:
									Rc.setMobilePwdChgRecord("3、switch(nAction)="+nAction);
									record.OpenPopWndMenu(m_pView);
									break;
								default:
									record.InitInfo(nAction);
									// The start home page is reached by going back to it rather
									// than opening a new page.
									if (nAction == Pub.m_nStartHomePage) {
										_pm.BackPageTo(_pm.getPageID(), Integer.toString(nAction), true);
									} else {
										_cv.ChangePage(nAction, true);
									}
									break;
							}
						}
					}
				});
				m_ButtonLayout.addView(m_Layout);
				pLayoutVector.addElement(m_Layout);
			}
			addView(m_ButtonLayout);
		}
	}
	
	/**
	 * Maps page types to the toolbar code to highlight. Types 1000, 1200, 1609, 1614 and 1617 map
	 * to themselves, 1608 maps to 1609 and 1612 maps to 1614. For example, 1612 highlights the
	 * button coded 1614. Any other type leaves nSelAction at 0, and the highlights stay unchanged.
	 */
	public void reselHxscToolbar(int nPageType) {
		int nSelAction = 0;
		switch(nPageType) {
			case 1000:
			case 1200:
			case 1609:
			case 1614:
			case 1617:
					nSelAction = nPageType;
					break;
			case 1608:
					nSelAction = 1609;
					break;
			case 1612:
					nSelAction = 1614;
					break;
		}
		
		if (nSelAction <= 0) {
			return;
		}
		
		// If no button carries the code, every cell is cleared.
		for (int j = 0; j < pLayoutVector.size(); j++) {
			int nAction = Pub.parseInt(m_arrButton[j][1]);
			if (nSelAction != nAction) {
				pLayoutVector.elementAt(j).setBackgroundDrawable(null);
				continue;
			}else {
				pLayoutVector.elementAt(j).setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_footbarselectbg"));
			}
		}
	}
}
