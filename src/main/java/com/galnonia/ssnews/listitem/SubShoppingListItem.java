/*
 * Shows one Product as a list row. onFinishInflate looks up the icon, price, name, buy-count and
 * detail views, and setProduct then fills them, so setProduct must only run after inflation has
 * finished. The image goes through the process-wide ImageLoader instance, with a bundled icon as
 * the fallback. The price is printed with one of six static per-period formats, picked by the
 * product's price type.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class SubShoppingListItem extends LinearLayout
{

	/**
	 * Shared by every row. Each pattern prints the unit price with two decimals between a currency
	 * sign and a fixed period suffix, so 12.5 through day_df reads as the sign, then 12.50, then
	 * the day suffix.
	 */
	private static DecimalFormat day_df = new DecimalFormat("￥0.00/日");
	private static DecimalFormat week_df = new DecimalFormat("￥0.00/周");
	private static DecimalFormat month_df = new DecimalFormat("￥0.00/月");
	private static DecimalFormat quarter_df = new DecimalFormat("￥0.00/季");
	private static DecimalFormat subyear_df = new DecimalFormat("￥0.00/半年");
	private static DecimalFormat year_df = new DecimalFormat("￥0.00/年");
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView shoppingIco;
	private TextView shoppingPrice;
	private TextView shoppingName;
	private TextView shoppingBuyNumber;
	private TextView shoppingDetail;

	public SubShoppingListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		shoppingIco = (ImageView) findViewById(R.id.shoping_ico);
		shoppingPrice = (TextView) findViewById(R.id.shoping_price);
		shoppingName = (TextView) findViewById(R.id.shoping_name);
		shoppingBuyNumber = (TextView) findViewById(R.id.shopping_buy_number);
		shoppingDetail = (TextView) findViewById(R.id.shoping_detail);
	}

	public void setProduct(Product product)
	{

		// Built anew on each call; loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// A null or empty URL skips loading and sets the icon as the view's background rather than
		// its image content.
		if (product.getImgUrl() != null && !product.getImgUrl().equals(""))
		{
			imageLoader.displayImage(product.getImgUrl(), shoppingIco, options);
		}
		else
		{
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}
		// Any price type other than these six leaves the price text as it was.
		switch (product.getPriceType())
		{
		case 1:
			shoppingPrice.setText(day_df.format(product.getUnitPrice()));
			break;
		case 7:
			shoppingPrice.setText(week_df.format(product.getUnitPrice()));
			break;
		case 31:
			shoppingPrice.setText(month_df.format(product.getUnitPrice()));
			break;
		case 93:
			shoppingPrice.setText(quarter_df.format(product.getUnitPrice()));
			break;
		case 183:
			shoppingPrice.setText(subyear_df.format(product.getUnitPrice()));
			break;
		case 365:
			shoppingPrice.setText(year_df.format(product.getUnitPrice()));
			break;
		}
		shoppingName.setText(product.getPacketName());
		shoppingBuyNumber.setText(product.getBuyNumber() + "");
		shoppingDetail.setText(product.getRemark());
	}

}
