/*
 * Shows one product in an order summary with its image, name and unit price, plus a service
 * period. The period starts at the product's deadline, or at today when there is none or it fails
 * to parse, and runs for the price type's number of days. The computed end date is written back
 * with setEndtime, so code that reads getEndtime after binding sees it.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class ShoppingMyOrderListItem extends LinearLayout {
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView shoppingIco;
	private TextView shoppingPrice;
	private TextView shoppingDeadline;
	private TextView shoppingName;
	/**
	 * Plain price with no period suffix, for example 12.5 shows as "￥12.50".
	 */
	private static DecimalFormat df = new DecimalFormat("￥0.00");

	public ShoppingMyOrderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		shoppingIco = (ImageView) findViewById(R.id.shopping_ico);
		shoppingPrice = (TextView) findViewById(R.id.shopping_price);
		shoppingName = (TextView) findViewById(R.id.shopping_name);
		shoppingDeadline = (TextView) findViewById(R.id.shopping_deadline);

	}

	public void setProduct(Product product) {
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		if (product.getImgUrl() != null && !product.getImgUrl().equals("")) {
			imageLoader
					.displayImage(product.getImgUrl(), shoppingIco, options);
		} else {
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}

		// A null name leaves the previous text in place.
		if (product.getPacketName() != null) {
			shoppingName.setText(product.getPacketName());
		}

		Calendar c = Calendar.getInstance();
		if (product.getDeadlineTime() != null
				&& product.getDeadlineTime().length() > 0) {
			try {
				// Only the first ten characters are parsed with Util.sdfS; a shorter deadline
				// string would fail the substring.
				c.setTime(Util.sdfS.parse(product.getDeadlineTime().substring(
						0, 10)));
			} catch (ParseException e) {
				e.printStackTrace();
				c.setTime(new Date());
			}
		}
		// The start date is captured before the days are added.
		String curDate = Util.sdfS.format(c.getTime());
		switch (product.getPriceType()) {
		case 1:
			c.add(Calendar.DATE, 1);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;
		case 7:
			c.add(Calendar.DATE, 7);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;
		case 31:
			c.add(Calendar.DATE, 31);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;
		case 93:
			c.add(Calendar.DATE, 93);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;
		case 183:
			c.add(Calendar.DATE, 183);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;
		case 365:
			c.add(Calendar.DATE, 365);
			product.setEndtime(Util.sdfS.format(c.getTime()));
			break;

		}
		// Both dates have their hyphens turned into dots and are joined by a single hyphen, giving
		// "start-end".
		shoppingDeadline.setText((curDate.replace("-", ".")) + "-"
				+ product.getEndtime().substring(0, 10).replace("-", "."));
		shoppingPrice.setText(df.format(product.getUnitPrice()));

	}
}
