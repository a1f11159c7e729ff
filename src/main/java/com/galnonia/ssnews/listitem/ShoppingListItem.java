/*
 * Renders one product row on the shopping list, with an expandable price detail plus buy-now and
 * add-to-cart buttons. The expanded or collapsed state is stored on the Product through
 * setDisplayPrice, so rebinding a reused row restores the detail area from isDisplayPrice. Buy now
 * either asks a user of type 0 to log in or pushes a MyOrderFragment holding just this product
 * onto the activity's tab host. Add to cart first runs checked, which allows a purchase only if
 * its new deadline is not later than two years from now, and then stores a field-by-field copy in
 * ShoppingCache.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.ShoppingCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.MyOrderFragment;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.PriceList;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShoppingListItem extends LinearLayout
{
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Unit-price formatters chosen by price type, for example 3 with type 7 gives "￥3.00/周".
	 */
	private static  DecimalFormat day_df = new DecimalFormat("￥0.00/日");
	private static DecimalFormat week_df = new DecimalFormat("￥0.00/周");
	private static DecimalFormat month_df = new DecimalFormat("￥0.00/月");
	private static DecimalFormat  quarter_df = new DecimalFormat("￥0.00/季");
	private static DecimalFormat subyear_df = new DecimalFormat("￥0.00/半年");
	private static DecimalFormat year_df = new DecimalFormat("￥0.00/年");

	private ImageView shoppingIco;
	private View changeDown;
	private TextView shoppingPrice;
	private TextView shoppingName;
	private TextView shoppingBuyNumber;
	private TextView shoppingDetail;
	private LinearLayout layout;
	private LinearLayout detaillayout;
	private Product mProduct;
	private Button buyNow;
	private Button addCart;
	private PriceList priceList;
	/**
	 * Set through setmActivity; buy now uses it for the login dialog and for pushing the order
	 * fragment.
	 */
	private MainActivity mActivity;
	public ShoppingListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		shoppingIco = (ImageView) findViewById(R.id.shoping_ico);
		changeDown = (View)findViewById(R.id.down);
		shoppingPrice = (TextView) findViewById(R.id.shoping_price);
		shoppingName = (TextView) findViewById(R.id.shoping_name);
		shoppingBuyNumber = (TextView) findViewById(R.id.shopping_buy_number);
		shoppingDetail = (TextView) findViewById(R.id.shoping_detail);
		layout = (LinearLayout) findViewById(R.id.shopping_item);
		detaillayout = (LinearLayout) findViewById(R.id.detailList);
		priceList = (PriceList) findViewById(R.id.price_list);
		// Tapping the row toggles the detail area and records the new state on the product, so
		// setProduct can restore it later.
		layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(detaillayout.getVisibility()==View.VISIBLE){
					detaillayout.setVisibility(View.GONE);
					mProduct.setDisplayPrice(false);
					changeDown.setBackgroundResource(R.drawable.down);
					((TextView) changeDown).setText("展开");
				}else{
					// Opening refills the price list from the product every time, while closing
					// leaves it as it is.
					priceList.initList(mProduct);
					detaillayout.setVisibility(View.VISIBLE);	
					mProduct.setDisplayPrice(true);
					changeDown.setBackgroundResource(R.drawable.up);
					((TextView) changeDown).setText("收起");
				}
			}
		});
		buyNow = (Button) findViewById(R.id.buy_now);
		addCart = (Button) findViewById(R.id.add_cart);
			
	}

	/**
	 * Needs the views assigned in onFinishInflate, and replaces both button listeners on every
	 * bind so they act on the current product.
	 */
	public void setProduct(final Product product)
	{
		mProduct = product;
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		
		if(product.getImgUrl()!=null&&!product.getImgUrl().equals("")){
			// The URL is trimmed before loading.
			imageLoader.displayImage(product.getImgUrl().trim(), shoppingIco, options);
		}else {
			// Cancels any pending load for this reused ImageView and clears its drawable, so an
			// image requested for an earlier product cannot land on a row that has no image.
			imageLoader.cancelDisplayTask(shoppingIco);
			shoppingIco.setImageDrawable(null);
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}
		
		// Other price types leave the price text unchanged.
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
		// Appending "" avoids setText(int), which would treat the count as a resource id.
		shoppingBuyNumber.setText(product.getBuyNumber()+"");
		shoppingDetail.setText(product.getRemark());
		
		priceList.setParent(this);
		// Restores the expanded or collapsed state saved on the product by the row click.
		if(product.isDisplayPrice()){
			detaillayout.setVisibility(View.VISIBLE);		
			priceList.initList(mProduct);
		}else{
			detaillayout.setVisibility(View.GONE);
		}
		
		buyNow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{			
					// User type 0 must log in first; confirming the dialog opens a LoginDialog
					// through the activity's fragment manager.
					if (UserInfo.getCurUserInfo(getContext()).getUserType() == 0)
					{
						Util.showMsgWithCancel(getContext(),
								"请以用户身份登录购买", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										LoginDialog dialog2 = new LoginDialog();
										dialog2.setmActivity(mActivity);
										// getContext() must be a MainActivity here, or the cast
										// fails.
										dialog2.show(((MainActivity) getContext()).getSupportFragmentManager(),"login");
										dialog.dismiss();
									}
								});
					} else
					{
						MyOrderFragment fragment = new MyOrderFragment();
						List<Product> list = new ArrayList<Product>();
						// The order screen receives a one-item list holding only this product.
						list.add(product);
						fragment.setListProduct(list);
						mActivity.getTabHost().pushFragment(fragment, true);
					}			
			}
		});
		addCart.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Adds to the cart only when checked allows it; otherwise a message is shown.
				if(ShoppingListItem.this.checked(product)){
						// The cart receives a new Product built from the fields listed below, not
						// the list's own instance.
						Product newProduct = new Product();
						newProduct.setBegintime(product.getBegintime());
						newProduct.setBuyNumber(product.getBuyNumber());
						newProduct.setCombPacketId(product.getCombPacketId());
						newProduct.setDeadlineTime(product.getDeadlineTime());
						newProduct.setDisplayPrice(product.isDisplayPrice());
						newProduct.setEndtime(product.getEndtime());
						newProduct.setId(product.getId());
						newProduct.setIfenable(product.getIfenable());
						newProduct.setImgUrl(product.getImgUrl());
						newProduct.setIsComb(product.getIsComb());
						newProduct.setPacketName(product.getPacketName());
						newProduct.setPriceList(product.getPriceList());
						newProduct.setPriceType(product.getPriceType());
						newProduct.setPriceTypeName(product.getPriceTypeName());
						newProduct.setRemark(product.getRemark());
						newProduct.setSubProduct(product.getSubProduct());
						newProduct.setUnitPrice(product.getUnitPrice());
						newProduct.setUpdateTime(product.getUpdateTime());
						ShoppingCache.setProducts(getContext(), newProduct);
				}else{
					Util.showMsg(getContext(), "选择的商品中含有超限商品！");
				}
			}
		});
		

	}

	public Product getProduct()
	{
		return mProduct;
	}

	public MainActivity getmActivity()
	{
		return mActivity;
	}

	public void setmActivity(MainActivity mActivity)
	{
		this.mActivity = mActivity;
	}

	/**
	 * Reads the stream in 1024-byte chunks until read returns -1, closes it and returns every byte
	 * read; an empty stream gives an empty array.
	 */
	public static byte[] read(InputStream inputStream) throws IOException
	{
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1)
		{
			outStream.write(buffer, 0, len);
		}
		inputStream.close();
		return outStream.toByteArray();
	}


	//判断购买后的截止日期是否未超出两年后的日期
	public boolean checked(Product product){
		// The limit is the current time plus two years.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 2);
		Calendar c1 = Calendar.getInstance();
		// The new period starts at the deadline's first ten characters parsed with Util.sdfS, or
		// at now if the deadline is missing or fails to parse. A deadline held as a string must
		// have at least ten characters for the substring.
		if(product.getDeadlineTime()!=null&&product.getDeadlineTime().length()>0){
			try
			{
				c1.setTime(Util.sdfS.parse(product.getDeadlineTime().substring(0, 10)));
			} catch (ParseException e)
			{
				c1.setTime(new Date());
				e.printStackTrace();
			}
		}
		// The price type is used as a day count added to the start.
		switch(product.getPriceType()){
		case 1:
			c1.add(Calendar.DATE, 1);
			break;
		case 7:
			c1.add(Calendar.DATE, 7);
			break;
		case 31:
			c1.add(Calendar.DATE, 31);
			break;
		case 93:
			c1.add(Calendar.DATE, 93);
			break;
		case 183:
			c1.add(Calendar.DATE, 183);
			break;
		case 365:
			c1.add(Calendar.DATE, 365);
			break;
		}
		// An end exactly at the limit is allowed. For example, a deadline 20 days before the limit
		// passes with type 7 (ending 13 days before it) but fails with type 31 (ending 11 days
		// after it).
		if(!c1.after(c)){
			return true;
		}else {
			return false;
		}
	}
}
