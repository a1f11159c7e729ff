/*
 * Holds a single TextView reference so it can be stored as one object.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.TextView;

class ViewTechSettingHolder {
	TextView col1;// 选择指标类型名称
}
