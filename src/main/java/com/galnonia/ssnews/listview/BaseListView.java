/*
 * A bounce list that reports edit mode to one optional listener: edit sends 1 and save sends 0,
 * and the view itself stores no edit state.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galnonia.ssnews.tabview.EditInterface;
import com.galnonia.ssnews.tabview.OnEditChangeListener;

/**
 * 带编辑接口
 *
 */
public class BaseListView extends BounceListView implements EditInterface
{
	private OnEditChangeListener mOnEditChangeListener;
	
	public BaseListView(Context context)
	{
		this(context, null);
	}

	public BaseListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Always -1, whatever edit or save has done, since neither keeps any state here.
	 */
	public int getEditState()
	{
		return -1;
	}

	public void edit()
	{
		// With no listener set, edit and save return without doing anything.
		if (mOnEditChangeListener != null)
		{
			mOnEditChangeListener.onEditChange(1);
		}
	}

	public void save()
	{
		if (mOnEditChangeListener != null)
		{
			mOnEditChangeListener.onEditChange(0);
		}
	}

	public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener)
	{
		mOnEditChangeListener = onEditChangeListener;
	}

}
