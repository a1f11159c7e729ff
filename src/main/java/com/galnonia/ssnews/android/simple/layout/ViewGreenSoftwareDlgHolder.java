/*
 * Groups an image view and three text views into one holder.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.widget.ImageView;
import android.widget.TextView;

class ViewGreenSoftwareDlgHolder
{
		ImageView col1;
		TextView col2;
		TextView col3;
		TextView col4;
}
