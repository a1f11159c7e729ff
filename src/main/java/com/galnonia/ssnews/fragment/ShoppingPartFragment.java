/*
 * Shows one product package, chosen by packetId, and lets the user buy it as a single-item order.
 * createView sends two requests: one for the product details and one for the user's deadline for
 * that product. requestSuccessed fills the view and merges the deadline into the product,
 * whichever reply comes first. PriceList receives this fragment once the product is loaded, and
 * refreshPrice applies a chosen Price to the product and the labels. Submit wraps the current
 * product in a one-element list for MyOrderFragment.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.PriceList;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllProductListResponse;
import com.galnonia.ssnews.response.UserColumnResponse;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ShoppingPartFragment
 * 
 */
public class ShoppingPartFragment extends BaseFragment {

	/**
	 * Must be set before createView, because both requests read it there; if it is never set it
	 * stays 0.
	 */
	private int packetId;
	
	private PriceList priceList;
	private DisplayImageOptions options;
	private Product product;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView shoppingTotal;
	private TextView shoppingNumber;
	private ImageView shoppingIco;
	private TextView shoppingPrice;
	private TextView shoppingName;
	private TextView shoppingBuyNumber;
	private TextView shoppingDetail;
	private Button submitBtn;
	
	/**
	 * "0" means the deadline reply has not arrived yet, and "1" means the reply showed no purchase
	 * for this packet. Any other value is an end time to copy onto the product.
	 */
	private String deadlineTime="0";//到期时间
	
	public int getPacketId() {
		return packetId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}
	
	/**
	 * 价格format
	 */
	private static DecimalFormat df=new DecimalFormat("￥0.00");
	/**
	 * Period-specific price patterns selected by the product's price type; the suffixes are per
	 * day, week, month, quarter, half year and year.
	 */
	private static DecimalFormat df_day=new DecimalFormat("￥0.00/日");
	private static DecimalFormat df_week=new DecimalFormat("￥0.00/周");
	private static DecimalFormat df_money=new DecimalFormat("￥0.00/月");
	private static DecimalFormat df_quarter=new DecimalFormat("￥0.00/季");
	private static DecimalFormat df_halfyear=new DecimalFormat("￥0.00/半年");
	private static DecimalFormat df_year=new DecimalFormat("￥0.00/年");

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.shopping_part);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Before popping, the fragment the tab host reports as current is
						// refreshed if it is an InfoFragment or a ConcernFragment; other fragments
						// are popped without a refresh.
						Fragment parent=mActivity.getTabHost().getCurrentFragment();
						if(parent instanceof InfoFragment){
							InfoFragment infoFragment=(InfoFragment)parent;
							infoFragment.refreshRight();
						}else if(parent instanceof ConcernFragment){
							ConcernFragment concernFragment=(ConcernFragment)parent;
							concernFragment.refreshInfo();
						}
						mActivity.getTabHost().popFragment(true);
					}
				});
		// No right-hand title button on this screen.
		mTitleBar.getRightTitle().setView(null);		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.shopping_part, container, false);
		shoppingNumber=(TextView) view.findViewById(R.id.shopping_number);
		// The quantity is always one; the order holds exactly one product.
		shoppingNumber.setText("1");
		shoppingTotal = (TextView) view.findViewById(R.id.shopping_total);
		
		shoppingIco = (ImageView) view.findViewById(R.id.shoping_ico);
		shoppingPrice = (TextView) view.findViewById(R.id.shoping_price);
		shoppingName = (TextView) view.findViewById(R.id.shoping_name);
		shoppingBuyNumber = (TextView) view.findViewById(R.id.shopping_buy_number);
		shoppingDetail = (TextView) view.findViewById(R.id.shoping_detail);
		priceList = (PriceList) view.findViewById(R.id.price_list);
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order list holds only the current product, taken as it is when the button is
				// clicked, with any price the user chose in PriceList.
				MyOrderFragment myOrder=new MyOrderFragment();
				List<Product> list=new ArrayList<Product>();
				Product pro=product;
				list.add(pro);
				myOrder.setListProduct(list);
				mActivity.getTabHost().pushFragment(myOrder, true);		
			}
		});
		// Hidden until one of the replies in requestSuccessed shows it.
		submitBtn.setVisibility(View.GONE);
		
		// The two requests go out together and their replies can come back in either order, so
		// requestSuccessed handles both orders. When the network is unavailable, neither is sent.
		if(Util.networkAvailable){
			RequestData requestData = new RequestData(1504, "SSN/webresources/product/queryProduct", null);
			requestData.addNVP("packetId", packetId);
			request(requestData);
			//请求到期时间
			RequestData requestColumnData= new RequestData(1226, "SSN/webresources/getUserProductDateTime", null);
			requestColumnData.addNVP("productId", packetId);
			request(requestColumnData);
		}else{
			Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
		}
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// A 1504 reply with a result id other than 1133 or 1132 changes nothing.
		if(request.getType() == 1504){
			if(response.getResultId()==1133){
				submitBtn.setVisibility(View.VISIBLE);
				AllProductListResponse productListResponse = (AllProductListResponse)response;
				// Only the first product in the reply is used.
				product = productListResponse.getProductList().get(0);
				// If the deadline reply came first, its end time is copied here; the "0" and "1"
				// markers are skipped.
				if(!deadlineTime.equals("0")&&!deadlineTime.equals("1")){
					product.setDeadlineTime(deadlineTime);
				}
				// Images are cached in memory and on disc. A null or empty image URL shows the
				// bundled icon as a background instead.
				options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
				if(product.getImgUrl() != null && !product.getImgUrl().equals("")){
					imageLoader.displayImage(product.getImgUrl(), shoppingIco,options);
				}else{
					shoppingIco.setBackgroundResource(R.drawable.icon);
				}
				// The price type selects the matching period pattern; for example, type 31 with
				// price 30 shows "￥30.00/月". An unmatched type leaves the price label as it was.
				switch (product.getPriceType()) {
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

				default:
					break;
				}
				shoppingName.setText(product.getPacketName());
				shoppingBuyNumber.setText(new StringBuilder().append(product.getBuyNumber()).toString());
				shoppingDetail.setText(product.getRemark());
				shoppingTotal.setText(df.format(product.getUnitPrice()));
				
				// PriceList gets this fragment only here, after product has been assigned, so a
				// later refreshPrice call finds a product.
				priceList.seteFragment(this);
				priceList.initList(product);
			}else if(response.getResultId() == 1132){//未发售
				submitBtn.setVisibility(View.VISIBLE);
				Util.showTitleMsg(getActivity(),"致歉", "当前商品并未发售", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.getTabHost().popFragment(true);
						dialog.dismiss();
					}
				});
			}
		}else if(request.getType() == 1226){//请求到期时间
			// The deadline reply shows the submit button whether or not the product has loaded.
			submitBtn.setVisibility(View.VISIBLE);
			UserColumnResponse userColumnResponse = (UserColumnResponse)response;
			Map<Integer,Product> newDeadlines = userColumnResponse.getUserColumns();
			// With no entry for this packet, the "1" marker stops the product handler from copying
			// a deadline.
			if(newDeadlines == null || newDeadlines.get(packetId) == null){//用户没有购买
				deadlineTime="1";
			}else{
				// If the product is already loaded, the end time is applied at once; otherwise the
				// product handler copies it when the product arrives.
				deadlineTime=newDeadlines.get(packetId)==null?"":newDeadlines.get(packetId).getEndtime();
				if(product!=null){
					product.setDeadlineTime(deadlineTime);
				}
			}
		}else{
			// Any other request type hides the submit button and shows the server's result
			// message.
			submitBtn.setVisibility(View.GONE);
			Util.showMsg(getActivity(), response.getResultMsg());
		}
		
	}	
	@Override
	public void onResume() {
		// Rebuilds the price options when returning to this screen after the product has loaded.
		if(product!=null){
			priceList.initList(product);
		}
		super.onResume();
	}
	/**
	 * 
	 * 
	 * @Title: refreshPrice 
	 * @Description: 刷新价格
	 * @param price
	 */
	public void refreshPrice(Price price){
		// Requires a loaded product. Copies the chosen price, its period type and its remark into
		// the product, then updates both labels. Example: price 30 with type 365 shows "￥30.00/年"
		// and a total of "￥30.00".
		product.setUnitPrice(price.getPrice());
		product.setPriceType(price.getPricttype());
		product.setPriceTypeName(price.getRemark());
		switch (product.getPriceType()) {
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

		default:
			break;
		}
		
		shoppingTotal.setText(df.format(product.getUnitPrice()));
	}
}
