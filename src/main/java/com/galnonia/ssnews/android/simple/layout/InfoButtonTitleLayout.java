/*
 * Horizontal, centered, wrap-content title bar for the information section, using the
 * tzt_infotitile background.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

/**
 * 资讯标题
 * 
 */
public class InfoButtonTitleLayout extends LayoutBase {

	/**
	 * @brief 构造函数
	 * @param c Context对象
	 */
	public InfoButtonTitleLayout(Context c) {
		// Layout settings are applied here, so the bar is ready to be added without further setup.
		super(c);
		LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(mainlp);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(Pub.getDrawabelID(getContext(),
				"tzt_infotitile"));
	}

	private ImageView m_imgUD;
	
	/**
	 * @brief 按钮点击事件响应
	 */
	public void refreshClick() {
	}

	/**
	 * @brief 设置按钮
	 */
	public void setButton(){
		
	}
}
