/*
 * Holds three TextView references, one for each column of a row.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.widget.TextView;

class InfoCenterInfoHolder {
		TextView col1;
		TextView col2;
		TextView col3;
	}
