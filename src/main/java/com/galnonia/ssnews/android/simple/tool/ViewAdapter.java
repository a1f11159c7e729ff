/*
 * Adapter that turns a list of page-type ids into page views. getView builds trend, technical, F10
 * and alternate trend layouts for types 1600, 1601, 1602 and 1995. Each is cached in a fixed slot
 * 0 to 3 of views, keyed by page type rather than position. Any other type gets a fresh AdvBitmap
 * image page on every call. Page rectangles are cut at the bottom by the font height, and also by
 * nBarHeight when bShowTopBar is set, except for the technical page, which ignores the bar.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.layout.F10Layout;
import com.galnonia.ssnews.android.simple.layout.TechLayout;
import com.galnonia.ssnews.android.simple.layout.TrendLayout;
import com.galnonia.ssnews.android.simple.layout.tzt_Gtja_TrendLayout;

public class ViewAdapter extends BaseAdapter {
	private ViewGroupBase pVgb;
	private Activity pActivity;
	/**
	 * Static, so each new adapter replaces the ids read by every earlier instance.
	 */
	private static int ids[];
	private LayoutInflater mInflater;
	private View views[];
	private int nDefPageType;
	CRect rect;
	private boolean bShowTopBar;  // 底部是否显示菜单
	private int nBarHeight;       // 底部菜单的高度
	
	public ViewAdapter(Activity activity, View v, int actions[], CRect rect,boolean btopbar,int barheight,
			int nPos) {
		this.rect = rect;
		pActivity = activity;
		pVgb = (ViewGroupBase) v;
		ids = actions;
		views = new View[ids.length];
		bShowTopBar = btopbar;	// 底部是否显示底栏菜单。
		nBarHeight  = barheight;// 底部菜单栏的高度
		// A negative nPos picks index 1, so actions then needs at least two entries.
		if (nPos < 0)
			nPos = 1;
		nDefPageType = ids[nPos];
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Full-width image page: types 0 to 2 pick tzt_adv0 to tzt_adv2 and any other type the welcome
	 * image, scaled to the canvas size less dotheight.
	 */
	class AdvBitmap extends LayoutBase {
	    private ImageView	initImage;				//启动界面启动图片	
	    Activity activity;
	    int nPageType;
	    int dotheight;
		public AdvBitmap(Activity activity, View v, int nPageType,
				CRect pBodyRect,int dotheight) {
			super(activity, v, pBodyRect, nPageType, false);
			this.activity = activity;
			this.nPageType = nPageType;
			this.dotheight = dotheight;
			// onInit is called here, after nPageType, activity and dotheight are set, because it
			// reads all three.
			this.onInit();
		}
		@Override
		public void onInit() {
			initImage = new ImageView(Rc.m_pActivity);
			initImage.setLayoutParams(new LinearLayout.LayoutParams(record.m_nCanvasWidth,record.m_nCanvasHeight-dotheight));
			String rsid = "tzt_welcomeimg";
			switch(nPageType){
			case 0:
				rsid = "tzt_adv0";
				break;
			case 1:
				rsid = "tzt_adv1";
				break;
			case 2:
				rsid = "tzt_adv2";
				break;
				default:
					rsid = "tzt_welcomeimg";
					break;
			}
			Image bitmap = new Image(activity, rsid);
			Bitmap m_bitmap = bitmap.bitmap;
			// If the image cannot be loaded, the ImageView is still added, just empty.
			if (m_bitmap != null) {
				Image bitmap1 = new Image(m_bitmap);
				bitmap1.transImage(record.m_nCanvasWidth,
						(record.m_nCanvasHeight-dotheight));
				initImage.setImageBitmap(bitmap1.bitmap);
			}		
			addView(initImage);
		}
	}
	@Override
	public int getCount() {
		return ids.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int nPageType = ids[position];
		// Example: a rect bottom of 800, font height 20 and bar 60 with bShowTopBar set gives a
		// bottom of 720 for types 1600, 1602 and 1995, and 780 for 1601.
		int dotheight = FormBase.GetFontHeight();
		int barheight = 0;
		if (bShowTopBar){
			barheight = nBarHeight;
		}
		if (nDefPageType == nPageType) {

		}
		if (views == null) {
			views = new View[ids.length];
		}
		CRect tmprect;
		switch (nPageType) {
		case 1600:
			tmprect = new CRect(rect.left,rect.top,rect.right,rect.bottom-dotheight-barheight);
			// Reuses the cached page and ignores convertView, so the same layout instance survives
			// being scrolled away.
			if (views != null && views[0] != null)
				view = views[0];
			else{
				view = new TrendLayout(pActivity, pVgb, nPageType, tmprect);  	// 把View 保存在内存
			}	
			if (views.length >= 1)
				views[0] = view;  	// 把tmprect 高度作为参数传入，需要底部减去提示所占高度
			break;
		case 1601:
			tmprect = new CRect(rect.left,rect.top,rect.right,rect.bottom-dotheight);
			if (views != null && views[1] != null)
				view = views[1];
			else{
				view = new TechLayout(pActivity, pVgb, nPageType, tmprect);  	// 把View 保存在内存			
			}
			if (views.length >= 2)
				views[1] = view;
			break;
		case 1602:
			tmprect = new CRect(rect.left,rect.top,rect.right,rect.bottom-dotheight-barheight);
			if (views != null && views.length >= 3 && views[2] != null)
				view = views[2];
			else{
				view = new F10Layout(pActivity, pVgb, nPageType, tmprect);  	// 把View 保存在内存
			}
			if (views.length >= 3)
				views[2] = view;
			break;
		case 1995:
			tmprect = new CRect(rect.left,rect.top,rect.right,rect.bottom-dotheight-barheight);
			if (views != null && views.length >= 4 && views[3] != null)
				view = views[3];
			else{
				view = new tzt_Gtja_TrendLayout(pActivity, pVgb, nPageType, tmprect);  	// 把View 保存在内存
			}
			if (views.length >= 4)
				views[3] = view;
			break;
		default:
			tmprect = rect;
			if (dotheight > 0 ){
				
			}else{
				dotheight = FormBase.GetFontHeight();
			}
			// Not cached: each call builds a new AdvBitmap and reloads its image.
			view = new AdvBitmap(pActivity, pVgb, nPageType,tmprect,dotheight);
			break;
		}
		return view;
	}
}
