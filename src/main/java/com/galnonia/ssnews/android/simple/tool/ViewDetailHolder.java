package com.galnonia.ssnews.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

// 分时界面，历史界面
class ViewDetailHolder {
	/**
	 * Row holder for the time-sharing and history lists.
	 */
	TextView col1;// 日期
	TextView col2;// 前收盘
	TextView col3;// 成交额
	ImageView col4;// 涨跌图标
}
