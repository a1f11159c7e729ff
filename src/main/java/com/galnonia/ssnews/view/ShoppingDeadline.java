/*
 * Row showing a product's validity period and unit price: setProduct takes the first ten
 * characters of the begin and end times, turns '-' into '.', joins the two with '-', and formats
 * the price with two decimals after a yuan sign.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;

import java.text.DecimalFormat;

public class ShoppingDeadline extends LinearLayout {

	private TextView deadline, price;

	private static DecimalFormat pf = new DecimalFormat("￥0.00");

	public ShoppingDeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		deadline = (TextView) findViewById(R.id.deadline);
		price = (TextView) findViewById(R.id.price);
	}

	public void setProduct(Product product) {
		// Each time string needs at least ten characters or substring throws; a unit price of 12.5
		// shows as ￥12.50.
		deadline.setText(product.getBegintime().substring(0, 10).replace("-",
				".")
				+ "-"
				+ product.getEndtime().substring(0, 10).replace("-", "."));
		price.setText(pf.format(product.getUnitPrice()));
	}

}
