/*
 * Shows one purchased product with its name, end date and icon, plus a refill button that opens
 * the shop with this product preselected. init binds a Product and stores the network callback.
 * OnSuccess handles a reply: result id 1142 shows an order-cancelled message and then returns to
 * the order list, while any other id shows the server's message.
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
import com.galnonia.ssnews.fragment.ShopCityFragment;
import com.galnonia.ssnews.fragment.ShoppingOrderFragment;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ShoppingValidItem extends LinearLayout implements OnRequestSuccess{

	private TextView shopingName;
	private TextView shopingDetail;
	private ImageView shoppingIco;
	private Button refillBtn;
	private OnNetRequest mOnNetRequest;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public ShoppingValidItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public OnNetRequest getmOnNetRequest() {
		return mOnNetRequest;
	}

	public void setmOnNetRequest(OnNetRequest mOnNetRequest) {
		this.mOnNetRequest = mOnNetRequest;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		shopingName=(TextView) findViewById(R.id.shoping_name);
		shopingDetail=(TextView) findViewById(R.id.shoping_detail);
		shoppingIco=(ImageView) findViewById(R.id.shoping_ico);
		refillBtn=(Button) findViewById(R.id.refill_btn);
	}
	
	/**
	 * Needs onFinishInflate to have run first. The end time must be non-null and at least 10
	 * characters long, because its first 10 characters are cut out and shown with hyphens replaced
	 * by dots.
	 */
	public void init(final Product product,OnNetRequest onNetRequest){
		mOnNetRequest=onNetRequest;
		shopingName.setText(product.getPacketName());
		shopingDetail.setText(product.getEndtime().substring(0, 10).replace("-", "."));
		options=new DisplayImageOptions.Builder()
					 .cacheInMemory()
					 .cacheOnDisc()
					 .build();
		if (product.getImgUrl() != null && !product.getImgUrl().equals("")) {
			imageLoader.displayImage(product.getImgUrl(), shoppingIco, options);
		}else{
			// Cancelling any pending load and clearing the drawable keeps a reused view from
			// showing the previous product's image on top of the default icon.
			imageLoader.cancelDisplayTask(shoppingIco);
			shoppingIco.setImageDrawable(null);
			shoppingIco.setBackgroundResource(R.drawable.icon);
		}
		
		// The refill target receives a one-entry map from this product's id to its end time. The
		// map is built on each init and captured by the listener, so the button always refers to
		// the product bound last.
		Map<Integer, String> map=new HashMap<Integer, String>();
		map.put(product.getId(), product.getEndtime());
		final Map<Integer, String> proMap=map;
		refillBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopCityFragment cityfragment=new ShopCityFragment();
				cityfragment.setProIds(proMap);
				((MainActivity)getContext()).getTabHost().pushFragment(cityfragment, true);
			}
		});
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		// The response is cast before its result id is checked, so any reply routed here must be
		// an AllOrdersResponse.
		final AllOrdersResponse allOrdersResponse = (AllOrdersResponse)response;
		if(response.getResultId() == 1142) {
			Util.showMsg(getContext(), "已成功取消订单！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((MainActivity)getContext()).getTabHost().pushFragment(new ShoppingOrderFragment(), true);
				}
			});
			
		}else {
			Util.showMsg(getContext(), allOrdersResponse.getResultMsg());
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
		
	}
	

}
