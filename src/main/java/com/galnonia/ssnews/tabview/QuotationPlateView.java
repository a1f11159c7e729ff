/*
 * A LinearLayout with only the two standard constructors; the one-argument constructor passes null
 * attributes to the other.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QuotationPlateView extends LinearLayout {

    public QuotationPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotationPlateView(Context context) {
        this(context, null);
    }
}
