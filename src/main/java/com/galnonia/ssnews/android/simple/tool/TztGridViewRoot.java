/*
 * A GridView that shows icon and label cells from one '|'-separated string. Entries 0 and 1 give
 * the column and row counts, and each later entry is a "text,iconName" cell. OnShow must run
 * first: it stores the layout, fetches and splits the string, settles the grid size and calls
 * onSize. onSize sets spacing from the first cell's icon size and installs a SimpleAdapter. A
 * touch listener dims the pressed cell's image, and item clicks pass the position to the
 * TztGridListLayout.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.layout.TztGridListLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class TztGridViewRoot extends GridView {

	/**
	 * Always true, so OnShow always applies the landscape swap check.
	 */
	private static final boolean m_bAutoHDPI = true;
	private Context m_CurContext = null;
	int m_nCurw = 0;
	int m_nCurh = 0;
	int m_nRow = 3;
	/**
	 * Column count; m_nRow is the row count. Both are reset to 3 on each OnShow.
	 */
	int m_nCell = 3;

	/**
	 * Index of the child last dimmed on ACTION_DOWN; it is never cleared, so it keeps its value
	 * between touches.
	 */
	int m_curClick = -1;
	private LayoutBase m_pLayoutBase;
	/**
	 * Empty until OnShow, so onSize does nothing before then.
	 */
	String[] m_NineCell = new String[0];
	
	OnTouchListener mTouchListener = new OnTouchListener(){

		// Hit-tests raw screen coordinates against each visible child's global rect, dims the hit
		// image to alpha 127 and restores all others to 255. The final onTouchEvent call lets the
		// GridView still scroll and fire item clicks.
		public boolean onTouch(View v, MotionEvent event) 
		{
			if( v != null && v instanceof TztGridViewRoot)
			{
				TztGridViewRoot pRoot = (TztGridViewRoot)v;
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					for( int i=0; i < pRoot.getChildCount(); i++)
					{
						View pObject = pRoot.getChildAt(i);
						if( pObject != null)
						{
							Rect outRect = new Rect();
							pObject.getGlobalVisibleRect(outRect);
							float x = event.getRawX();
							float y = event.getRawY();
							ImageView pImage = (ImageView)pObject.findViewById(Pub.getViewID(Rc.m_pActivity, "tztGridViewRootItemImage"));
							if( pImage != null)
							{
								if( outRect != null && outRect.left <= x && outRect.right >= x && outRect.top <= y && outRect.bottom >= y)
								{
									pImage.setAlpha(127);
									m_curClick = i;
								}
								else
								{
									pImage.setAlpha(255);
								}
							}
						}
					}
				}
				else if( event.getAction() == MotionEvent.ACTION_UP)
				{
					if(m_curClick >= 0 || m_curClick < pRoot.getChildCount())
					{
						View pObject = pRoot.getChildAt(m_curClick);
						if( pObject != null)
						{
							ImageView	pImage = (ImageView)pObject.findViewById(Pub.getViewID(Rc.m_pActivity, "tztGridViewRootItemImage"));
							if( pImage != null)
							{
								pImage.setAlpha(255);
							}
						}
					}
				}
			}
			
			return v.onTouchEvent(event);
		} 
	};

	/**
	 * Needs more than 2 entries, so at least one cell. Example: width 480, 3 columns, 100 px icons
	 * gives ihori (480-300)/4 = 45; height 600, 3 rows, 100 px tall gives iVert (600-390)/4 = 52.
	 */
	public void onSize(int nWidth, int nHeight)
	{
		setFocusable(false); 
		int iHeight = nHeight;
		int iWidth = nWidth;
		m_nCurw = iWidth;
		m_nCurh = iHeight;
		if(m_NineCell != null && m_NineCell.length > 2)
		{
			int iObject = 0;
			try
			{
				// The icon name is element [1] of the cell split on ','; a cell without it throws,
				// and the catch falls back to tzt_icon.
				iObject = Pub.getDrawabelID(Rc.m_pActivity, "tzt_" + Pub.split(m_NineCell[2], ",")[1]);
			}
			catch (Exception e)
			{
				iObject = Pub.getDrawabelID(Rc.m_pActivity, "tzt_" + "icon");
			}

			if( iObject > 0)
			{
				Drawable draw = getResources().getDrawable(iObject);
				
				if( draw != null )
				{
					int Drawwidth = draw.getMinimumWidth();
					int Drawheight = draw.getMinimumHeight();
					int ihori = (m_nCurw - m_nCell * Drawwidth) / (m_nCell + 1);
					int iVert = (m_nCurh - (Drawheight + 30) * m_nRow) / (m_nRow + 1);
					
					// Icons wider or taller than the view would make the spacing negative, so it
					// is clamped to 0.
					if(ihori < 0)
					{
						ihori = 0;
					}

					if(iVert < 0)
					{
						iVert = 0;
					}

					this.setColumnWidth(Drawwidth);
					this.setHorizontalSpacing(ihori);
					this.setVerticalSpacing(iVert);	
					// Half the gap goes on the left, top and right so the outer margins match the
					// inner gaps; the bottom gets none.
					this.setPadding(ihori / 2, iVert / 2, ihori / 2, 0);
				}		
			}
			else
			{
				if( m_nRow == 4)
					;
				// Without a usable icon id, no column width or horizontal spacing is set here.
				this.setVerticalSpacing(0);
			}

			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	        // The loop starts at entry 2, so adapter position 0 is m_NineCell[2].
	        for (int i = 2; i < m_NineCell.length; i++)
	        {
		        HashMap<String, Object> map = new HashMap<String, Object>();
				try
				{
					iObject = Pub.getDrawabelID(Rc.m_pActivity, "tzt_" + Pub.split(m_NineCell[i], ",")[1]);
				}
				catch (Exception e)
				{
					System.out.println("Could not parse " + m_NineCell[i]);
					iObject = Pub.getDrawabelID(Rc.m_pActivity, "tzt_" + "icon");
				}
		          
		        // The raw cell string is bound to the tztGridViewRootItem view along with the
		        // image id and the label.
		        map.put("Item", m_NineCell[i]);
		        map.put("ItemImage", iObject);//添加图像资源的ID
				String CellText[] = Pub.split(m_NineCell[i], ",");
				if(CellText != null && CellText.length > 0)
					map.put("ItemText", CellText[0]);
				else
					map.put("ItemText", ""); 		    
		        lstImageItem.add(map);
			}	    
			SimpleAdapter saImageItems = new SimpleAdapter( m_CurContext, 
	               lstImageItem,//数据来源   
	               Pub.getLayoutID(Rc.m_pActivity, "tzt_gridviewroot_item"),
	              //对应HashMap的键  
	              new String[] {"Item","ItemImage", "ItemText"},   
	              //ImageItem的XML文件里面的一个ImageView,一个TextView ID  
	              new int[] {Pub.getViewID(Rc.m_pActivity, "tztGridViewRootItem"),Pub.getViewID(Rc.m_pActivity, "tztGridViewRootItemImage"),Pub.getViewID(Rc.m_pActivity, "tztGridViewRootItemText")});
	                  
			setAdapter(saImageItems);
			// Focus is disabled at the top of onSize and only re-enabled here, once an adapter is
			// installed.
			setFocusable(true);
		}	
	}
	
	OnItemClickListener mItemClickListener = new OnItemClickListener()
	{

		// The position counts from the first cell, not from m_NineCell[0].
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			if(m_pLayoutBase != null && m_pLayoutBase instanceof TztGridListLayout)
			{
				((TztGridListLayout)m_pLayoutBase).onKeyChangePage(position, null);
			}
		}
		
	};
	
	/**
	 * Both constructors register the same touch and item-click listeners.
	 */
	public TztGridViewRoot(Context context)
	{
		super(context);
		setOnTouchListener(mTouchListener);
		setOnItemClickListener(mItemClickListener);
	}

	public TztGridViewRoot(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		setOnTouchListener(mTouchListener);
		setOnItemClickListener(mItemClickListener);
	}

	/**
	 * layoutbase must be a TztGridListLayout, since it is cast without a check. initData runs
	 * before getPageString reads pageInfo.
	 */
	public void OnShow(Context curContext, int nWidth, int nHeight, LayoutBase layoutbase)
	{
		m_CurContext = curContext;
		m_pLayoutBase = layoutbase;
		layoutbase.initData();
		String strNineCell = ((TztGridListLayout)layoutbase).getPageString(layoutbase.pageInfo.m_nPageType);
		if(!Pub.IsStringEmpty(strNineCell))
		{
			String strNine = Rc.getMapValue().get(strNineCell, 2);
			if(strNine.length() >0)
			{
				m_NineCell = Pub.split(strNine, "|");
				m_nRow = 3; // 初始化行3，列3避免出现问题
				m_nCell = 3;
				if(m_NineCell != null && m_NineCell.length > 0)
				{
					// Counts are read only when there are more than 4 entries; otherwise the grid
					// stays 3x3 and entries 0 and 1 are ignored.
					if(m_NineCell.length > 4)
					{
						m_nCell = Getint(m_NineCell[0], 3);
						m_nRow = Getint(m_NineCell[1], 3);
					}
					int iHeight = nHeight;
					int iWidth = nWidth;
					if(m_bAutoHDPI)
					{
						// A wider-than-tall view with more rows than columns swaps them, so 2
						// columns by 4 rows at 800x480 becomes 4 columns by 2 rows.
						if(iWidth > iHeight && m_nRow > m_nCell)  // 横屏要进行置换显示
						{	
							int iTemp = m_nRow;
							m_nRow = m_nCell;
							m_nCell = iTemp;
						}
					}
					onSize(iWidth, iHeight);
				}
			}

		}

	}
	
	public int Getint(String str, int idefault)  
	{  
		return Getint(str, 10, idefault);
	}

	/**
	 * Trims and uppercases; if "0X" appears anywhere, the text after it is parsed as hex, so
	 * "0x1A" gives 26. Null, empty or unparsable text gives idefault.
	 */
	public int Getint(String str, int radix, int idefault)  
	{  
		int iResult = idefault;
		try  
		{  
			if(str != null)
			{ 
				str = str.trim().toUpperCase();
				if (str.length() > 0)
				{
					int index = str.indexOf("0X");
					if (index >= 0)
					{ // 十六进制格式
						str = str.substring(index + 2);
						radix = 16;
					}
					iResult = Integer.parseInt(str, radix);
				}
			}
		}  
		catch (NumberFormatException e)  
		{  
			System.out.println("Could not parse " + str);  
			iResult = idefault;
		}  
		return iResult;
	}  

	/**
	 * Reflects any landscape swap made in OnShow.
	 */
	public int getRows()
	{
		return m_nRow;
	}
}
