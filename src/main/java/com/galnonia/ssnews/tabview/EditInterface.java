/*
 * Edit-mode contract: getEditState returns STATE_NO, STATE_NORMAL or STATE_EDIT, edit and save
 * change the state, and a listener hears each change.
 */
package com.galnonia.ssnews.tabview;

public interface EditInterface {

	// 无编辑状态
	public static final int STATE_NO = -1;
	// 常规编辑状态
	public static final int STATE_NORMAL = 0;
	// 编辑状态
	public static final int STATE_EDIT = 1;

	/**
	 * 获取编辑状态
	 */
	public int getEditState();

	/**
	 * 开启编辑状态
	 */
	public void edit();

	/**
	 * 保存并结束编辑状态
	 */
	public void save();

	/**
	 * 设置编辑状态改变的监听
	 * 
	 * @param onEditChangeListener
	 */
	public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener);

}
