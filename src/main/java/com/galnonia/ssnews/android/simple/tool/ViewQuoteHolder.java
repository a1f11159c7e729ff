package com.galnonia.ssnews.android.simple.tool;

import android.widget.TextView;

/**
 * Row holder for a quote list row.
 */
class ViewQuoteHolder {
	TextView col1;// stock name
	TextView col2;// last date
	TextView col3;// price - up down value
	TextView col4;// up range
	TextView col5;// volume - amount
}
