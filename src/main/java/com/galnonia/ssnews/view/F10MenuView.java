/*
 * Builds a three-item navigation menu inside three container children that must already exist in
 * this layout, and tracks which item is selected. initMenu fills the containers and selects the
 * first item. After that, taps and setCurrentItem move the selection held in curView, and only
 * taps notify the listener.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;

import java.util.ArrayList;

/**
 * F10导航菜单
 *
 */
public class F10MenuView extends LinearLayout{
	private View[] menuViews;
	private OnMenuChangeListener mOnMenuChangeListener;
	/**
	 * The view currently marked selected; taps and setCurrentItem clear it before replacing it.
	 */
	private View curView;
	
	public F10MenuView(Context context) {
		this(context, null);
	}

	public F10MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initMenu(ArrayList<Category> categoryList){
		// A list whose size is not exactly 3 is ignored and the menu stays as it was; on a repeat
		// call the old items are first removed from the three containers.
		if(categoryList != null && categoryList.size() == 3){
			if(menuViews != null){
				for(int i = 0; i < 3; i++)
					((RelativeLayout)getChildAt(i)).removeAllViews();
			}
			menuViews = new View[categoryList.size()];
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for(int i = 0; i < menuViews.length; i++){
				Category category = categoryList.get(i);
				// Inflated with attachToRoot false so the item gets layout params but is added to
				// container i instead of this layout.
				menuViews[i] = inflater.inflate(
						R.layout.f10_menu_item, this, false);
				((TextView)menuViews[i].findViewById(R.id.name)).setText(category.getName());
				// The tag holds the index that the click listener reads back as the reported
				// position.
				menuViews[i].setTag(i);
				menuViews[i].setOnClickListener(menuOnClickLister);
				((RelativeLayout)getChildAt(i)).addView(menuViews[i]);
				if(i == 0){
					curView = menuViews[i];
					curView.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * 设置当前选中的栏目
	 * @param index 当前位置
	 */
	public void setCurrentItem(int index){
		curView.setSelected(false);
		// Selects the index-th direct child (the container), then scrolls so it is fully visible:
		// with width 300, scrollX 0 and a right edge of 450, it scrolls to 150.
		curView = getChildAt(index);
		if(this.getScrollX() > curView.getLeft())
			this.scrollTo(curView.getLeft(), 0);
		else if(curView.getRight() - this.getWidth() > this.getScrollX())
			this.scrollTo(curView.getRight() - this.getWidth(), 0);
		curView.setSelected(true);
	}
	
	/**
	 * 菜单点击事件
	 */
	private OnClickListener menuOnClickLister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			curView.setSelected(false);
			curView = v;
			curView.setSelected(true);
			if(mOnMenuChangeListener != null)
				mOnMenuChangeListener.onMenuSelected(position);
		}
	};
	
	public void setOnMenuChangeListener(OnMenuChangeListener listener){
		mOnMenuChangeListener = listener;
	}
	
	public static interface OnMenuChangeListener{
		public void onMenuSelected(int curPosition);
	}
	
}
