/*
 * Bundles an item's two images and two text views into one object.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class ViewLocalUserStockHolder {
	ImageView col0;// 涨跌图像
	TextView col1;// 股票名称
	TextView col2;// 最新价
	ImageView col4;// 置顶图像
}
