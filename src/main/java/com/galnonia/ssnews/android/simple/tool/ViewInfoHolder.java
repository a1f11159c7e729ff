/*
 * Keeps an ImageView and a TextView for one item together in one object.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class ViewInfoHolder {
	ImageView col1;
	TextView col2;// 日期
}
