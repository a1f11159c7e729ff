/*
 * Bundles two images, a name TextView and a LinearLayout of quote details for one item.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewTradeHolder {
	ImageView col1;// 涨跌图标
	TextView col2;// 股票名称
	ImageView col3;// 置顶图标
	LinearLayout col4;// 卖一价格+手数、逐笔委托、买一价格+手数
}
