/*
 * Horizontally scrolling strip of menu items held in one LinearLayout created in the constructor.
 * initMenu fills it, tags each item with its index and selects the first; a tap moves the selected
 * state to the tapped item and reports its index to the listener. curView is the one selected
 * item, and both onLayout and setCurrentItem scroll just far enough to keep it fully in view.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlideView extends HorizontalScrollView {
    /**
     * 内部滑动页面
     */
    private LinearLayout mSlideContent;
    /**
     * 菜单
     */
    private SlideMenu slideMenu;
    /**
     * 菜单点击监听
     */
    private OnMenuChangeListener mOnMenuChangeListener;

    /**
     * Currently selected item; null until initMenu adds at least one item.
     */
    private View curView;

    public LinearLayout getContentView() {
        return mSlideContent;
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSlideContent = new LinearLayout(getContext());
        addView(mSlideContent,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context) {
        this(context, null, 0);
    }

    /**
     * 将控件绑定
     */
    public void setSlideMenu(SlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }


    /**
     * 初始化菜单
     */
    public void initMenu(View[] menuViews) {
        if (mSlideContent.getChildCount() > 0) {
            mSlideContent.removeAllViews();
        }
        for (int i = 0; i < menuViews.length; i++) {
            // The tag is the position the click listener later reports.
            menuViews[i].setTag(i);
            menuViews[i].setOnClickListener(menuOnClickLister);
            mSlideContent.addView(menuViews[i]);
            if (i == 0) {
                curView = menuViews[i];
                curView.setSelected(true);
            }
        }
    }

    /**
     * 菜单被点击
     */
    private OnClickListener menuOnClickLister = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            curView.setSelected(false);
            curView = v;
            curView.setSelected(true);
            if (mOnMenuChangeListener != null) {
                mOnMenuChangeListener.onMenuSelected(position);
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (curView != null) {
            // Scrolls only when the item is cut off: with width 300 and scroll 0, an item on
            // 400..480 moves the scroll to 180, so its right edge meets the view's right edge.
            if (getScrollX() > curView.getLeft()) {
                scrollTo(curView.getLeft(), 0);
            } else if (curView.getRight() - getWidth() > getScrollX()) {
                scrollTo(curView.getRight() - getWidth(), 0);
            }
        }
    }

    /**
     * Changes selection and scroll without calling the listener; it needs initMenu first, since
     * curView is dereferenced.
     */
    public void setCurrentItem(int position) {
        curView.setSelected(false);
        curView = mSlideContent.getChildAt(position);
        if (getScrollX() > curView.getLeft()) {
            scrollTo(curView.getLeft(), 0);
        } else if (curView.getRight() - getWidth() > getScrollX()) {
            scrollTo(curView.getRight() - getWidth(), 0);
        }
        curView.setSelected(true);
    }

    /**
     * Moves by a quarter of the width, for example 100 px on a 400 px strip; HorizontalScrollView
     * clamps the target to the scrollable range.
     */
    public void showPrevious() {
        scrollTo(getScrollX() - getWidth() / 4, 0);
    }

    public void showNext() {
        scrollTo(getScrollX() + getWidth() / 4, 0);
    }

    /**
     * 设置菜单点击监听
     */
    public void setOnMenuChangeListener(OnMenuChangeListener listener) {
        mOnMenuChangeListener = listener;
    }

    /**
     * 菜单点击接口
     */
    public interface OnMenuChangeListener {
        /**
         * 菜单被点击
         */
        public void onMenuSelected(int position);
    }
}
