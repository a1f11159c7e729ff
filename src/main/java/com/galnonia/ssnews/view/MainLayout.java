/*
 * Root frame that closes the quick menu when a touch starts outside it while it is open.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galnonia.ssnews.R;

/**
 * 主布局，点击快捷菜单以外区域时关闭菜单
 *
 */
public class MainLayout extends FrameLayout{
	private QuickMenuView mQuickMenu;

	public MainLayout(Context context) {
		this(context, null);
	}
	
	public MainLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		mQuickMenu = (QuickMenuView)findViewById(R.id.quick_menu);
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x,y;
		// Only the finger-down event is checked; the menu's hit rectangle is in its parent's
		// coordinates, which match this event's when the menu is a direct child.
		if(ev.getAction() ==  MotionEvent.ACTION_DOWN && mQuickMenu.isOpen()){
			Rect rect = new Rect();
			mQuickMenu.getHitRect(rect);
			x = (int)ev.getX();
			y = (int)ev.getY();
			if(!rect.contains(x, y)){
				mQuickMenu.closeMenu();
			}
		}
		// The touch is still dispatched normally, so the tap that closes the menu also reaches the
		// views beneath it.
		return super.dispatchTouchEvent(ev);
	}
	
}
