/*
 * Keeps three TextView references for one item together in one object.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.TextView;

class ViewQueryPeriodHolder {
	TextView col1;
	TextView col2;
	TextView col3;
}
