/*
 * Shows one product line inside an order: its icon, name, unit price, validity period and, for
 * some order statuses, the payment mode. setProduct fills these from a Product and keeps a
 * reference to it so that getProduct can return it.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class ShoppingOrderListItem extends LinearLayout {

	private ImageView shoppingIco;
	private TextView shoppingName;
	private TextView shopingDeadline;
	private LinearLayout paymentLinear;
	private TextView shoppingPayment;
	private TextView shoppingPrice;
	private Product mProduct;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Shared by all rows. The pattern puts a literal prefix character before the number and always
	 * prints two decimals, so 12.5 becomes that prefix followed by 12.50.
	 */
	private static DecimalFormat df = new DecimalFormat(
			"\uffe50.00");
	
	public ShoppingOrderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		shoppingIco = (ImageView) findViewById(R.id.shoping_ico);
		shoppingPrice = (TextView) findViewById(R.id.shopping_price);
		shoppingName = (TextView) findViewById(R.id.shopping_name);
		shopingDeadline = (TextView) findViewById(R.id.shopping_deadline);
		paymentLinear = (LinearLayout) findViewById(R.id.shoping_payment_linear);
		shoppingPayment = (TextView) findViewById(R.id.shopping_payment);
	}

	public void setProduct(Product product, int orderStatus, String orderPaymode) {
		mProduct = product;
		options=new DisplayImageOptions.Builder()
				 .cacheInMemory()
				 .cacheOnDisc()
				 .build();
		// A null or empty image URL falls back to the bundled icon as the background. Otherwise
		// the image loader fetches the image with memory and disk caching.
		if (product.getImgUrl() != null && !product.getImgUrl().equals("")) {
			imageLoader.displayImage(product.getImgUrl(), shoppingIco, options);
		}else{
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}
		shoppingPrice.setText(df.format(product.getUnitPrice()));
		shoppingName.setText(product.getPacketName());
		// The period is shown only when both times are longer than 10 characters. The first 10
		// characters of each are kept, with hyphens turned into dots, and the two are joined by a
		// hyphen; otherwise the deadline text is left unchanged.
		if(product.getBegintime()!=null&&product.getBegintime().length()>10&&product.getEndtime()!=null&&product.getEndtime().length()>10){
			shopingDeadline.setText(product.getBegintime().substring(0, 10).replace("-", ".")
					+ "-" + product.getEndtime().substring(0, 10).replace("-", "."));
		}
		// Statuses 1 and 3 leave the payment row untouched. Any other status shows it, using a
		// fixed label when the order's pay mode is null or empty.
		if(orderStatus!=1&&orderStatus!=3){
			paymentLinear.setVisibility(View.VISIBLE);
			if(orderPaymode!=null&&!orderPaymode.equals("")){
				shoppingPayment.setText(orderPaymode);
			}else{
				shoppingPayment.setText("上证币");
			}
		}
	}

	public Product getProduct() {
		return mProduct;
	}
}
