/*
 * Lets the user review the locally cached cart, delete the checked products and pass the checked
 * ones on to an order. Each onResume reloads the cart from ShoppingCache, checks every product and
 * hands the list, this fragment and a request relay to the scroll view. checkList is the shared
 * selection state: the delete and submit buttons read it, and setCheckList replaces it and
 * refreshes the bottom count and total. After a delete, the remaining products are written back to
 * the cache so the next onResume sees the same cart.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.ShoppingCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.ShoppingCartSrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName ShoppingCartFragment
 * @Description:购物车
 * 
 */
public class ShoppingCartFragment extends BaseFragment {

	private TextView shoppingNumber;
	private TextView shoppingTotal;
	private Button submit;
	private ImageView cartCancle;//删除购物车产品
	private ShoppingCartSrollView shoppingSrollView;//滚动
	
	/**
	 * Replaced from the cache on every resume and rewritten to it after a delete; it can be null,
	 * which the size checks allow for.
	 */
	private List<Product> initListProducts;//购物车里的所有产品
	
	/**
	 * Keyed by product id, so products that share an id take one entry; onResume refills it with
	 * every cart product, so all products start checked.
	 */
	private HashMap<Integer, Product> checkList;//选中的产品集合
	
	/**
	 * 价格format
	 */
	private static DecimalFormat df=new DecimalFormat("￥0.00");
	
	
    public List<Product> getInitListProducts() {
		return initListProducts;
	}


	public void setInitListProducts(List<Product> initListProducts) {
		this.initListProducts = initListProducts;
	}


	/**
	 * The right side is set up twice: once with the orders button ("订单") and once with
	 * setView(..., false) for the mall button ("商城").
	 */
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.shopping_mycart);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_button_l).setText("订单")
		.setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().pushFragment(new ShoppingOrderFragment(), true);
			}
		});
		
		mTitleBar.getRightTitle().setView(R.layout.title_button,false).setBackground(R.drawable.title_button_r).setText("商城")
		.setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().pushFragment(new ShopCityFragment(), true);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.shopping_cart, container, false);
		
		shoppingNumber = (TextView) view.findViewById(R.id.shopping_number);
		
		shoppingTotal = (TextView) view.findViewById(R.id.shopping_total);
		
		submit = (Button) view.findViewById(R.id.shopping_submit);
		
		cartCancle = (ImageView) view.findViewById(R.id.cart_cancle);
		
		shoppingSrollView = (ShoppingCartSrollView) view.findViewById(R.id.shopping_cart_list_view);
		
		//删除已选中的商品
		cartCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deleting needs at least one checked product; otherwise only a prompt asking the
				// user to choose one is shown.
				if(checkList!=null&&checkList.size()!=0){
					Util.showMsgWithCancel(getActivity(), "您确认是否删除选中的商品？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							// The checked products are copied out first because checkList is
							// cleared further down.
							List<Product> checked=new ArrayList<Product>(checkList.values());
							shoppingSrollView.remove(checked);
							//remove all ids
							for(int i=0;i<checked.size();i++){
								// For each checked product, only the first cart entry with the
								// same id is removed; the break stops the loop before the shifted
								// indices are read. Example: ids 4, 7, 9 with 7 checked leaves 4,
								// 9.
								for(int j=0;j<initListProducts.size();j++){
									if(checked.get(i).getId()==initListProducts.get(j).getId()){
										initListProducts.remove(initListProducts.get(j));
										break;
									}
								}
							}
							// The deleted products are no longer in the cart, so the selection is
							// emptied.
							checkList.clear();
							
							//再次加入缓存
							ShoppingCache.setProducts(getActivity(), initListProducts);
							// The bottom bar now shows the count and total of every remaining
							// product, not of a selection. Submit stays visible only while
							// something is left to buy.
							refreshPrice(initListProducts);
							if(initListProducts!=null&&initListProducts.size()!=0){
								submit.setVisibility(View.VISIBLE);
							}else{
								submit.setVisibility(View.INVISIBLE);
							}
							dialog.dismiss();
						}
					});
				}else{
					Util.showMsg(getActivity(), "请选择要删除的商品");
				}
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Snapshot of the checked products; submitting with none only shows a prompt.
				final List<Product> list=new ArrayList<Product>(getCheckList().values());
				if(list!=null&&list.size()>0){
					// A user type of 0 cannot buy. Confirming the dialog opens the login dialog
					// instead of an order.
					if(UserInfo.getCurUserInfo(getActivity()).getUserType()==0){
						Util.showMsgWithCancel(getActivity(), "请以用户身份登录购买", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								LoginDialog loginDialog=new LoginDialog();
								loginDialog.setmActivity(mActivity);
								loginDialog.show(mActivity.getSupportFragmentManager(), "login");
								dialog.dismiss();
							}
						});
					}else{
						// The order screen gets the checked products plus setDelete(true).
						MyOrderFragment myOrder=new MyOrderFragment();
						myOrder.setListProduct(list);
						myOrder.setDelete(true);
						mActivity.getTabHost().pushFragment(myOrder, true);
					}
				}else{
					Util.showMsg(getActivity(), "请选择商品！");
				}
			}
		});
		return view;
	}


	@Override
	public void onResume() {
		// Runs before super.onResume so that the views show the current cache contents. The count
		// carries the "件" suffix here, e.g. "3件".
		initListProducts=ShoppingCache.getProducts(getActivity());
		double totlePrice=0.00;
		if(checkList==null){
			checkList=new HashMap<Integer, Product>();
		}else{
			checkList.clear();
		}
		if(initListProducts!=null&&initListProducts.size()>0){
			shoppingNumber.setText(new StringBuilder(String.valueOf(initListProducts.size())).append("件").toString());
			for(Product product : initListProducts){
				totlePrice+=product.getUnitPrice();
				// Every product is added to the selection, so the shown total is the sum of all
				// unit prices. Example: 12.5 and 3 give "￥15.50".
				checkList.put(product.getId(), product);
			}
			submit.setVisibility(View.VISIBLE);
			// The scroll view receives this fragment and onInfoRequest, so it can reach the
			// selection and send requests.
			shoppingSrollView.init(initListProducts,this,onInfoRequest);
		}else{
			submit.setVisibility(View.INVISIBLE);
			shoppingSrollView.removeAllViews();
			shoppingNumber.setText("0");
		}
		// With an empty cart the total stays at 0.00 and shows as "￥0.00".
		shoppingTotal.setText(df.format(totlePrice));
		super.onResume();
	}


	/**
	 * Left empty: the only requests this class sends go through onInfoRequest, which carries a
	 * caller-supplied callback.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {}


	/**
	 * Returns the live map, not a copy, so callers that change it change the selection.
	 */
	public HashMap<Integer, Product> getCheckList() {
		return checkList;
	}


	/**
	 * The price display is refreshed from the new map before it is stored; a null map throws here
	 * and leaves the field unchanged.
	 */
	public void setCheckList(HashMap<Integer, Product> checkList) {
		refreshPrice(new ArrayList<Product>(checkList.values()));
		this.checkList = checkList;
	}
	
	/**
	 * 刷新底部的价格显示
	 * @param list
	 */
	
	public void refreshPrice(List<Product> list){
		// Counts the products and sums their unit prices; a null list gives "0" and "￥0.00".
		// Example: 12.5 and 3 give "2" and "￥15.50". Unlike onResume, it adds no "件" suffix.
		int number=0;
		double total=0.00;
		if(list!=null){
			for(Product product : list){
				number++;
				total+=product.getUnitPrice();
			}
		}
		
		shoppingNumber.setText(number+"");
		shoppingTotal.setText(df.format(total));
	}
	
	/**
	 * Lets the scroll view send network requests through this fragment's request method with its
	 * own success callback.
	 */
	private OnNetRequest onInfoRequest=new OnNetRequest() {
		@Override
		public void OnRequest(final OnRequestSuccess onRequestSuccess, RequestData requestData) {
			request(requestData,onRequestSuccess);
		}
		
	};
}
