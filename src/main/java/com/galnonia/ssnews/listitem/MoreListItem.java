/*
 * A list row for one More entry. setMore sets the icon and the title; the version entry gets the
 * app version name. The row takes the title resource id as its view id, and the arrow shows or
 * hides from the flag. It also places the entry's optional value view and optional expandable view
 * into their containers. When an expandable view exists, tapping the more_item area toggles that
 * view's container between visible and gone.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.More;
import com.galnonia.ssnews.util.Util;

/**
 * ListView的每一项子项
 * 
 */
public class MoreListItem extends LinearLayout {

	/**
	 * 组合图标
	 */
	private ImageView icon;

	/**
	 * 组合标题名称
	 */
	private TextView title;

	/**
	 * 箭头显示
	 */
	private View arrow;

	/**
	 * 组合值显示
	 */
	private FrameLayout value;

	/**
	 * 设置按钮显示
	 */
	private LinearLayout set;

	/**
	 * @param context
	 */
	public MoreListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.icon = (ImageView) this.findViewById(R.id.icon);
		this.title = (TextView) this.findViewById(R.id.title);
		this.arrow = this.findViewById(R.id.arrow);
		this.value = (FrameLayout) this.findViewById(R.id.value);
		this.set = (LinearLayout) this.findViewById(R.id.set);
	}

	/**
	 * Left empty so that pressing the row does not pass a pressed state down to its children.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
	}

	/**
	 * 设置更多项
	 * 
	 * @param more
	 */
	public void setMore(More more) {
		this.icon.setImageResource(more.getIconId());
		// The version title is built from the version name in Util.paramValue instead of the
		// string resource.
		if (more.getTitleId() == R.string.more_version) {
			this.title.setText("版本" + Util.paramValue.getVersionName());
		} else {
			this.title.setText(more.getTitleId());
		}
		// The row's view id becomes the title resource id.
		this.setId(more.getTitleId());
		if (more.isArrow()) {
			this.arrow.setVisibility(View.VISIBLE);
		} else {
			this.arrow.setVisibility(View.GONE);
		}
		// Views are taken off any previous parent first, so binding the same row again is safe.
		if (more.getValue() != null) {
			detachFromParent(more.getValue());
			this.value.addView(more.getValue());
		}
		if (more.getSet() != null) {
			detachFromParent(more.getSet());
			this.set.addView(more.getSet());

			// Only entries with an expandable view get this toggle listener.
			View view = this.findViewById(R.id.more_item);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					set.setVisibility(set.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
				}

			});
		}
	}

	/**
	 * Removes the child from its ViewGroup parent if it has one, and does nothing for a view that
	 * has no parent.
	 */
	private static void detachFromParent(View child) {
		if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeView(child);
		}
	}

}
