/*
 * Category menu bar: initMenu inflates one labelled item per category, sets each item's indicator
 * image from two flag maps, and hands the views to the SlideView found in onFinishInflate. That
 * strip lays the items out, tracks the selection and reports taps. The views are kept in myViews
 * so setNumGone can later hide an indicator by position, and the categories are kept so a position
 * maps back to its Category.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;

import java.util.ArrayList;
import java.util.Map;

public class SlideMenu extends LinearLayout {
    private SlideView slideView;
    private Context mContext;
    private ArrayList<Category> mCategoryList;
    private View[] myViews;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        slideView = (SlideView) findViewById(R.id.slide_view);
        // Links the strip back to this menu; it must run before initMenu, which reads the strip's
        // content view.
        slideView.setSlideMenu(this);
    }

    /**
     * 初始化菜单
     */
    public void initMenu(ArrayList<Category> categoryList, Map<Integer, Boolean> categoryMap, Map<Integer, Boolean> columnMap) {
        mCategoryList = categoryList;
        View[] menuViews = new View[categoryList.size()];
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout slideContent = slideView.getContentView();
        for (int i = 0; i < menuViews.length; i++) {
            Category category = categoryList.get(i);
            menuViews[i] = inflater.inflate(R.layout.info_slide_menu_item, slideContent, false);
            ((TextView)menuViews[i].findViewById(R.id.name)).setText(category.getName());
            // The first item, and every item when categoryMap is null, keeps the indicator
            // visibility set in the layout.
            if (categoryMap == null || i == 0) {
                continue;
            }
            // The indicator shows when the category id is flagged true in either map; columnMap is
            // read only when categoryMap gives no true flag for that id.
            if ((categoryMap.containsKey(category.getId()) && categoryMap.get(category.getId()))
                    || (columnMap.containsKey(category.getId()) && columnMap.get(category.getId()))) {
                ((ImageView)menuViews[i].findViewById(R.id.num)).setVisibility(VISIBLE);
            } else {
                ((ImageView)menuViews[i].findViewById(R.id.num)).setVisibility(GONE);
            }
        }
        slideView.initMenu(menuViews);
        myViews = menuViews;
    }

    /**
     * 设置菜单点击监听
     */
    public void setOnMenuChangeListener(SlideView.OnMenuChangeListener listener) {
        slideView.setOnMenuChangeListener(listener);
    }

    public void setCurrentItem(int position) {
        slideView.setCurrentItem(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ArrayList<Category> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Returns null when no menu has been built or the position is past the end.
     */
    public Category getCategory(int position) {
        return mCategoryList != null && position < mCategoryList.size()? mCategoryList.get(position) : null;
    }

    public void setNumGone(int position) {
        // Does nothing before initMenu or for a position past the last item.
        if (myViews != null && position < myViews.length) {
            ImageView num = (ImageView) (myViews[position].findViewById(R.id.num));
            if (num.getVisibility() == VISIBLE) {
                num.setVisibility(GONE);
            }
        }
    }
}
