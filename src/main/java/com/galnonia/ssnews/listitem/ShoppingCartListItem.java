/*
 * Renders one product row for the cart or order-modification screen. It binds product fields into
 * the views found after inflation and toggles an expandable detail area that holds a PriceList.
 * Expanding with an empty PriceList and a request callback set sends a type-1502 priceDetail
 * request for the product id through OnNetRequest. OnSuccess stores the returned prices on the
 * product and rebuilds the list. The check box edits the owning fragment's check map and asks it
 * to recompute the total, and setProduct needs the view fields that onFinishInflate assigns.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.ModifyOrderFragment;
import com.galnonia.ssnews.fragment.ShoppingCartFragment;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.PriceList;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.OrdersResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartListItem extends LinearLayout implements OnRequestSuccess
{
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView shoppingIco;
	private View changeDown;
	private TextView shoppingPrice;
	private TextView shoppingName;
	private TextView shoppingBuyNumber;
	private TextView shoppingDetail;
	private LinearLayout layout;
	private LinearLayout detaillayout;
	private CheckBox checkProduct;
	private Product mProduct;
	private OnNetRequest mOnNetRequest;
	private PriceList priceList;

	/**
	 * Unit-price formatters, one per billing period; setProduct picks one by price type 1, 7, 31,
	 * 93, 183 or 365, so 12.5 with type 31 shows as "￥12.50/月".
	 */
	private static DecimalFormat df_day = new DecimalFormat("￥0.00/日");
	private static DecimalFormat df_week = new DecimalFormat("￥0.00/周");
	private static DecimalFormat df_money = new DecimalFormat("￥0.00/月");
	private static DecimalFormat df_quarter = new DecimalFormat("￥0.00/季");
	private static DecimalFormat df_halfyear = new DecimalFormat("￥0.00/半年");
	private static DecimalFormat df_year = new DecimalFormat("￥0.00/年");
	/**
	 * The check-box listener only acts when this is a ShoppingCartFragment or a
	 * ModifyOrderFragment; any other value, including null, makes checking a no-op.
	 */
	private BaseFragment mFragment;

	public ShoppingCartListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		String aa = "";
		aa.toUpperCase();
	}

	public BaseFragment getFragment()
	{
		return mFragment;
	}

	public void setFragment(BaseFragment fragment)
	{
		mFragment = fragment;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		shoppingIco = (ImageView) findViewById(R.id.shoping_ico);
		changeDown = (View) findViewById(R.id.down);
        // The row starts with the collapsed arrow; setProduct switches it to the expanded state
        // for the cart fragment.
        changeDown.setBackgroundResource(R.drawable.down);
		shoppingPrice = (TextView) findViewById(R.id.shoping_price);
		shoppingName = (TextView) findViewById(R.id.shoping_name);
		shoppingBuyNumber = (TextView) findViewById(R.id.shopping_buy_number);
		shoppingDetail = (TextView) findViewById(R.id.shoping_detail);
		layout = (LinearLayout) findViewById(R.id.shopping_item);
		detaillayout = (LinearLayout) findViewById(R.id.detailList);
		priceList = (PriceList) findViewById(R.id.price_list);
		layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (detaillayout.getVisibility() == View.VISIBLE)
				{
					detaillayout.setVisibility(View.GONE);
                    changeDown.setBackgroundResource(R.drawable.down);
                    ((TextView) changeDown).setText("展开");
				} else
				{
					detaillayout.setVisibility(View.VISIBLE);
					// Prices are fetched at most while the list is empty, so a list already filled
					// by setProduct's initList or by an earlier response skips the request; with
					// no callback set the area just opens without fetching.
					if (priceList.getChildCount() == 0)
					{
						if (mOnNetRequest != null)
						{
							// OnSuccess matches type 1502 to recognise this response.
							RequestData mRequestData = new RequestData(
									1502,
									"SSN/webresources/product/priceDetail", null);
							mRequestData.addNVP("packetId", mProduct.getId());
							// Passes this row as the OnRequestSuccess receiver, so the response
							// comes back to OnSuccess below.
							mOnNetRequest.OnRequest(ShoppingCartListItem.this,
									mRequestData);
						}
					}
                    changeDown.setBackgroundResource(R.drawable.up);
                    ((TextView) changeDown).setText("收起");
				}
			}
		});
		checkProduct = (CheckBox) findViewById(R.id.check_product);

	}

	/**
	 * Reuses the fragment stored by setFragment or by an earlier bind, so setFragment must come
	 * first if the check box is to update any screen.
	 */
	public void setProduct(Product product, OnNetRequest onNetRequest)
	{
		setProduct(product, mFragment, onNetRequest);

	}

	public void setProduct(Product product, BaseFragment fragment,
			OnNetRequest onNetRequest)
	{
		mProduct = product;
		mFragment = fragment;
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		

		// A null or empty URL falls back to the built-in icon as the background.
		if (product.getImgUrl() != null && !product.getImgUrl().equals(""))
		{
			imageLoader.displayImage(product.getImgUrl(), shoppingIco, options);
		} else
		{
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}

		// Any other price type leaves the price text unchanged.
		switch (product.getPriceType())
		{
		case 1:
			shoppingPrice.setText(df_day.format(product.getUnitPrice()));
			break;
		case 7:
			shoppingPrice.setText(df_week.format(product.getUnitPrice()));
			break;
		case 31:
			shoppingPrice.setText(df_money.format(product.getUnitPrice()));
			break;
		case 93:
			shoppingPrice.setText(df_quarter.format(product.getUnitPrice()));
			break;
		case 183:
			shoppingPrice.setText(df_halfyear.format(product.getUnitPrice()));
			break;
		case 365:
			shoppingPrice.setText(df_year.format(product.getUnitPrice()));
			break;

		}
		shoppingName.setText(product.getPacketName());
		// Appending "" turns the count into text; setText with a bare int would be read as a
		// string resource id.
		shoppingBuyNumber.setText(product.getBuyNumber() + "");
		shoppingDetail.setText(product.getRemark());

		mOnNetRequest = onNetRequest;
		// Every bound row starts checked.
		checkProduct.setChecked(true);
		// On the cart screen the detail area opens expanded by default.
		if (mFragment instanceof ShoppingCartFragment)
		{
			detaillayout.setVisibility(View.VISIBLE);
			changeDown.setBackgroundResource(R.drawable.up);
			((TextView) changeDown).setText("收起");
		}
		checkProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				// The fragment's map is keyed by product id: checking puts the product and
				// unchecking removes it. The map is then stored back, which matters when the
				// fragment returned null, and the total is recomputed from its values. For
				// example, checking ids 3 and 5 and then unchecking 3 leaves only 5 for
				// refreshPrice, and checking the same id twice just replaces its entry.
				if (mFragment instanceof ShoppingCartFragment)
				{
					ShoppingCartFragment fragment = (ShoppingCartFragment) mFragment;
					HashMap<Integer, Product> checkList = fragment
							.getCheckList();
					if (checkList == null)
						checkList = new HashMap<Integer, Product>();
					if (arg1)
					{
						checkList.put(product.getId(), product);
					} else
					{
						if (checkList.containsKey(product.getId()))
							checkList.remove(product.getId());
					}
					fragment.setCheckList(checkList);
					fragment.refreshPrice(new ArrayList<Product>(checkList.values()));
				} else if (mFragment instanceof ModifyOrderFragment)
				{
					ModifyOrderFragment fragment = (ModifyOrderFragment) mFragment;
					HashMap<Integer, Product> checkList = fragment
							.getCheckList();
					if (checkList == null)
						checkList = new HashMap<Integer, Product>();
					if (arg1)
					{
						checkList.put(product.getId(), product);
					} else
					{
						if (checkList.containsKey(product.getId()))
							checkList.remove(product.getId());
					}
					fragment.setCheckList(checkList);
					fragment.refreshPrice(new ArrayList<Product>(checkList.values()));

				}

			}
		});
		// The PriceList gets this row as its parent before initList fills it from the product's
		// current price list.
		priceList.setParent(this);
		priceList.initList(product);
	}

	@Override
	public void OnFailed(Request mRequest, Response mResponse)
	{

	}

	@Override
	public void OnSuccess(Request mRequest, Response mResponse)
	{
		// Only successful priceDetail replies (result id 1) are applied; all other responses are
		// ignored.
		if (mRequest.getType() == 1502
				&& mResponse.getResultId() == 1)
		{
			OrdersResponse orderRe = (OrdersResponse) mResponse;
			List<Price> list = orderRe.getPrices();
			// Storing the prices on the product lets a later bind of the same Product fill the
			// list without another request.
			mProduct.setPriceList(list);
			priceList.initList(mProduct);
		}

	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest)
	{
	}

	public Product getProduct()
	{
		return mProduct;
	}

	/**
	 * Replaces the product without rebinding views or listeners; the check-box listener keeps the
	 * product captured when setProduct last ran.
	 */
	public void setProduct(Product mProduct)
	{
		this.mProduct = mProduct;
	}

}
