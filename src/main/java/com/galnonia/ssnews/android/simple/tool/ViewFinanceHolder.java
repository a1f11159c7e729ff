/*
 * Pairs two TextView references so one item's views are kept together.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.TextView;

class ViewFinanceHolder {
	TextView col1;
	TextView col2;
}
