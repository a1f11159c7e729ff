/*
 * Shows the checkout page for one order and takes it through payment. The order is either a new
 * one built from listProduct or an existing one looked up by orderId. createView totals the
 * products and wires the payment choice (checkPay) and the invoice form. It then requests account
 * info and, when orderId is set, the order itself. Submit either creates the order and continues
 * payment in requestSuccessed once an id comes back, or pays an order that already has an id.
 * requestSuccessed branches on request type and result id, switches the screen to its paid or
 * read-only state and calls addReadableColumn, which follows the columns matching the bought
 * products. orderId, listProduct and curOrder must be set before the view is created, because
 * createView reads them.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.alipay.Constant;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.ShoppingCache;
import com.galnonia.ssnews.dialog.PassDialog;
import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.ShoppingMyOrderListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.response.MoreAccountInfoResponse;
import com.galnonia.ssnews.response.OrdersResponse;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         我的订单列表
 */
public class MyOrderFragment extends BaseFragment {
	public Orders getCurOrder() {
		return curOrder;
	}

	public void setCurOrder(Orders curOrder) {
		this.curOrder = curOrder;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Set this before the view is created. A non-empty id hides the invoice section, starts the
	 * singleOrder lookup and makes submit pay this order instead of creating a new one.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public boolean isDelete() {
		return isDelete;
	}

	/**
	 * When true, submitting removes the submitted products from the list kept in ShoppingCache,
	 * once the invoice check passes.
	 */
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public List<Product> getListProduct() {
		return listProduct;
	}

	/**
	 * The products of a new order. createView counts the non-null entries and adds up their unit
	 * prices, and submitOrder sends each of them with buyCount 1.
	 */
	public void setListProduct(List<Product> listProduct) {
		this.listProduct = listProduct;
	}

	public Map<Integer, Product> getNewDeadlines() {
		return newDeadlines;
	}

	public void setNewDeadlines(Map<Integer, Product> newDeadlines) {
		this.newDeadlines = newDeadlines;
	}

	private TextView shoppingTotal, shoppingTotalText;
	private TextView shoppingNumber, shoppingNumberText;
	private TextView shoppingStatus;
	private ShoppingMyOrderListView listView;
	private List<Product> listProduct;
	private LinearLayout shoppingPaymengLinear, secretLinear; // 支付方式
	private RelativeLayout accountLinear;
	private LinearLayout payByGalnoniaLinear; // 上证币支付
	private TextView myGalnonia, myIntegration;
	private ImageView down;
	private RadioButton payGalnonia, payAli, payCUP, paySecret;
	/**
	 * The four radio listeners keep this in sync. The submit button and the success branch of the
	 * submitOrder response read it to choose the payment path.
	 */
	private int checkPay = 0; // 支付方式 0 galnonia 1 支付宝 2 银联 3 线下支付
	private Button rechargeBtn, exchangeBtn;
	private LinearLayout invoiceOptionLinear;
	private LinearLayout invoiceOptionPrompt; // 发票选项
	private RelativeLayout invoiceOptionOpening; // 发票选项
	private ImageView invoicedown; // 发票下拉
	private EditText invoiceoptionTopValue, addressValue, addresseeValue, addresszipValue, mobileValue; // 发票
	private RadioButton personal, company;
	private TextView abandonInvoice;
	private Button submitBtn;
	/**
	 * Used both to write shoppingTotal and to parse it back into a number, so a change to the
	 * pattern affects both steps. For example, 123.4 is shown as "￥123.40", and that text parses
	 * back to 123.4.
	 */
	private static DecimalFormat df = new DecimalFormat("￥0.00"); // 格式化货币
	private boolean isDelete = false; // 是否删除备忘录的商品
	/**
	 * Static, so every instance shares it. The account-info response (1308/1144) sets it, and
	 * payByGalnonia compares it with the amount due. It stays 0 until that response arrives.
	 */
	private static double totalGalnonia;
	private ScrollView scrollView;
	private List<Category> myCategory; // 我的自选内容
	/**
	 * An empty string means the order has not been submitted yet. After submitOrder succeeds it
	 * holds the server's id, so a second tap on submit pays the order instead of creating it
	 * again.
	 */
	private String orderId = "";
	/**
	 * Parsed from the shown total just before paying and passed to the Alipay order info. If
	 * parsing fails, it keeps its previous value, which starts at 0.
	 */
	private Number price = 0;
	private Orders curOrder;
	private Map<Integer, Product> newDeadlines;

	@Override
	public void initMenu() {
		super.initMenu();
		// The left title button pops this fragment off the tab host's stack. The right title is
		// cleared.
		mTitleBar.setTitle(R.string.shopping_myorder);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(null);
	}

	/**
	 * Builds the page from listProduct, orderId and curOrder as they stand at this moment. Order
	 * data that arrives later is applied by requestSuccessed.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean conifg) {
		View view = inflater.inflate(R.layout.shopping_myorder, container, false);
		shoppingTotal = (TextView) view.findViewById(R.id.shopping_total); // 费用
		shoppingTotalText = (TextView) view.findViewById(R.id.shoping_total_text);
		shoppingNumber = (TextView) view.findViewById(R.id.shopping_number); // 产品数量
		shoppingNumberText = (TextView) view.findViewById(R.id.shoping_number_text); // 产品数量
		shoppingStatus = (TextView) view.findViewById(R.id.shopping_status); // 订单状态
		shoppingStatus.setText("待支付");
		listView = (ShoppingMyOrderListView) view.findViewById(R.id.list_view); // 产品list
		// Replaced with an empty list so that the counting loop, the submit loops and
		// listView.initList can all run without a null check.
		if (listProduct == null) {
			listProduct = new ArrayList<Product>();
		}

		int numberProduct = 0;
		double priceTotal = 0;

		// Counts one per non-null product and adds each unit price once. For example, products at
		// 3000 and 2500 give 2 items and "￥5500.00". That total is at least 5000, so the
		// offline-payment row (secretLinear) is shown.
		for (Product a : listProduct) {
			if (a != null) {
				numberProduct = numberProduct + 1;
				priceTotal = priceTotal + a.getUnitPrice();
			}
		}
		shoppingNumber.setText("" + numberProduct);
		shoppingTotal.setText(df.format(priceTotal));
		// 支付方式
		shoppingPaymengLinear = (LinearLayout) view.findViewById(R.id.shopping_paymeng_linear);
		accountLinear = (RelativeLayout) view.findViewById(R.id.account_linear);
		payByGalnoniaLinear = (LinearLayout) view.findViewById(R.id.pay_by_galnonia_linear);
		// Shows or hides the balance panel and swaps the arrow icon. `down` is read at click time,
		// so assigning it further down is fine.
		payByGalnoniaLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountLinear.getVisibility() == View.VISIBLE) {
					accountLinear.setVisibility(View.GONE);
					down.setBackgroundResource(R.drawable.down);
				} else {
					accountLinear.setVisibility(View.VISIBLE);
					down.setBackgroundResource(R.drawable.up);
				}
			}
		});
		myGalnonia = (TextView) view.findViewById(R.id.my_galnonia);
		myIntegration = (TextView) view.findViewById(R.id.my_integration);
		// 选择
		payGalnonia = (RadioButton) view.findViewById(R.id.pay_galnonia);
		// Checked by default to match the initial checkPay of 0.
		payGalnonia.setChecked(true);
		payAli = (RadioButton) view.findViewById(R.id.pay_ali);
		payCUP = (RadioButton) view.findViewById(R.id.pay_cup);
		paySecret = (RadioButton) view.findViewById(R.id.pay_secret);

		secretLinear = (LinearLayout) view.findViewById(R.id.secret_linear);

		if (priceTotal >= 5000) {
			secretLinear.setVisibility(View.VISIBLE);
		}
		// Each of the four listeners acts only when its button becomes checked. It then sets
		// checkPay and unchecks the other three, so one choice stays selected. Unchecking fires
		// the other listeners with isChecked false, and those calls do nothing.
		payGalnonia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkPay = 0;
					payGalnonia.setChecked(true);
					payAli.setChecked(false);
					payCUP.setChecked(false);
					paySecret.setChecked(false);
				}
			}
		});
		payAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkPay = 1;
					payGalnonia.setChecked(false);
					payAli.setChecked(true);
					payCUP.setChecked(false);
					paySecret.setChecked(false);
				}
			}
		});

		payCUP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkPay = 2;
					payGalnonia.setChecked(false);
					payAli.setChecked(false);
					payCUP.setChecked(true);
					paySecret.setChecked(false);
				}
			}
		});

		paySecret.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkPay = 3;
					payGalnonia.setChecked(false);
					payAli.setChecked(false);
					payCUP.setChecked(false);
					paySecret.setChecked(true);
				}
			}
		});
		rechargeBtn = (Button) view.findViewById(R.id.recharge_btn);
		exchangeBtn = (Button) view.findViewById(R.id.exchange_btn);
		// The recharge and exchange buttons push their fragments with this fragment set as the
		// parent.
		rechargeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreRechargeFragment moreRechargeFragment = new MoreRechargeFragment();
				moreRechargeFragment.setParent(MyOrderFragment.this);
				mActivity.getTabHost().pushFragment(moreRechargeFragment, true);
			}
		});
		exchangeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreExchangeFragment moreExchangeFragment = new MoreExchangeFragment();
				moreExchangeFragment.setParent(MyOrderFragment.this);
				mActivity.getTabHost().pushFragment(moreExchangeFragment, true);
			}
		});
		// 发票字段
		invoiceOptionLinear = (LinearLayout) view.findViewById(R.id.invoice_option_linear);
		// For an existing order the invoice section is hidden. Invoice fields are sent only with
		// submitOrder.
		if (!orderId.equals("")) {
			invoiceOptionLinear.setVisibility(View.GONE);
		}
		invoiceOptionPrompt = (LinearLayout) view.findViewById(R.id.invoice_option_prompt);
		invoiceOptionOpening = (RelativeLayout) view.findViewById(R.id.invoice_option_opening);

		// Opens or closes the invoice form and swaps the arrow and background to match.
		// invoicedown and invoiceoptionTopValue are read only when the click happens, and both are
		// assigned below before any click can occur.
		invoiceOptionPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (invoiceOptionOpening.getVisibility() == View.VISIBLE) {
					invoiceOptionOpening.setVisibility(View.GONE);
					invoicedown.setBackgroundResource(R.drawable.down);
					invoiceOptionLinear.setBackgroundResource(R.drawable.shopping_detailss_bg_2);
				} else {
					invoiceOptionOpening.setVisibility(View.VISIBLE);
					invoiceoptionTopValue.setFocusable(true);
					invoicedown.setBackgroundResource(R.drawable.up);
					invoiceOptionLinear.setBackgroundResource(R.drawable.price_item_list);
				}
			}
		});

		invoicedown = (ImageView) view.findViewById(R.id.invoice_down);
		invoicedown.setBackgroundResource(R.drawable.down);
		invoiceoptionTopValue = (EditText) view.findViewById(R.id.invoice_top_value);
		addressValue = (EditText) view.findViewById(R.id.address_value);
		addresseeValue = (EditText) view.findViewById(R.id.addressee_value);
		addresszipValue = (EditText) view.findViewById(R.id.addresszip_value);
		mobileValue = (EditText) view.findViewById(R.id.mobile_value);

		// 抬头类型
		personal = (RadioButton) view.findViewById(R.id.personal);
		personal.setChecked(true);
		company = (RadioButton) view.findViewById(R.id.company);
		down = (ImageView) view.findViewById(R.id.down);
		down.setBackgroundResource(R.drawable.down);
		// 放弃
		abandonInvoice = (TextView) view.findViewById(R.id.abandon_invoice);
		// Clears all five invoice fields, so checkInvoiceoptionOption then returns 0 and no
		// invoice is requested.
		abandonInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invoiceoptionTopValue.setText("");
				addressValue.setText("");
				addresseeValue.setText("");
				addresszipValue.setText("");
				mobileValue.setText("");
			}
		});
		// 按订单号查询订单
		if (!orderId.equals("")) {
			RequestData data = new RequestData(1410, "SSN/webresources/order/singleOrder", null);
			data.addNVP("orderId", orderId);
			request(data);
		}

		// 上证币金额及积分
		UserInfo user = UserInfo.getCurUserInfo(mActivity);
		RequestData data = new RequestData(1308, "SSN/webresources/account/getInfo", null);
		if (user.getPassword() == null) {
			data.addNVP("userPassword", Util.paramValue.getImei());
		} else {
			data.addNVP("userPassword", UserInfo.getCurUserInfo(mActivity).getPassword());
		}
		request(data);

		// 提交按钮
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		// With an id present, submit pays by the chosen method. Without one, it validates the
		// invoice and sends submitOrder, and the response handler repeats this same payment
		// switch.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!orderId.equals("")) {
					try {
						price = df.parse(shoppingTotal.getText() + "");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					switch (checkPay) {
					case 0:
						UserInfo user = UserInfo.getCurUserInfo(mActivity);
						// A user without a password confirms in a plain dialog, which then calls
						// payByGalnonia. Otherwise PassDialog gets this fragment through its
						// static setFragment, which must happen before show.
						if (user.getPassword() == null) {
							// 没有密码时，直接确认购买
							Util.showMsgWithCancel(getActivity(), "确定购买此商品？",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											payByGalnonia();
										}
									});
						} else {
							// 设置界面显示框
							PassDialog passDialog = new PassDialog.Builder(getActivity()).create();
							PassDialog.setFragment(MyOrderFragment.this);
							passDialog.show();
						}
						break;
					case 1:
						// 支付宝
						String operating = "";
						for (int i = 0; i < listProduct.size(); i++) {
							Product p = listProduct.get(i);
							operating += listProduct.get(i).getPacketName();
							switch (p.getPriceType()) {
							case 1:
								operating += "_日刊";
								break;
							case 7:
								operating += "_周刊";
								break;
							case 31:
								operating += "_月刊";
								break;
							case 93:
								operating += "_季刊";
								break;
							case 183:
								operating += "_半年刊";
								break;
							case 365:
								operating += "_年刊";
								break;
							default:
								break;
							}

							if (i != listProduct.size() - 1) {
								operating = operating + ";";
							}
						}
						Util.debug("==============operating=" + operating);
						// A subject of 61 or more characters is cut to its first 59 characters and
						// "…" is added, making 60 in total. A subject of exactly 60 characters is
						// left as it is.
						if (operating.length() > 60) {
							operating = operating.substring(0, 59);
							operating += "…";
						}
						Util.debug("==============operating=" + operating + ";长度：" + operating.length());
						mActivity.alipay(Constant.getOrderInfo(orderId, operating, price.doubleValue()));
						break;
					case 2:
						// 银联
						RequestData orderData = new RequestData(1415,
								"SSN/webresources/order/submitOrderToUnion", null);
						orderData.addNVP("orderId", orderId);
						request(orderData);
						break;
					case 3:
						// 线下付款
						String number = "";
						switch (1) {
						case 1:
							number = "021-00000000";
							break;
						case 2:
							number = "0532-00000000";
							break;

						default:
							break;
						}
						Util.showMsg(getActivity(), "您的订单已生成，订单号为" + orderId + "。请拨打" + number + "联系客服进行线下支付，订单详情请查看我的订单。");
						break;
					}
				} else {
					// Creates the order. Each product becomes one item with buyCount 1 and its
					// unit price, and totalPrice is the sum of the prices read back from those
					// items.
					RequestData dataSubmit = new RequestData(1409, "SSN/webresources/order/submitOrder", null);
					double totalPrice = 0;
					JSONArray itemsJsonArray = new JSONArray();
					if (listProduct != null && listProduct.size() > 0) {
						for (Product pro : listProduct) {
							JSONObject itemsJsonObject = new JSONObject();
							try {
								itemsJsonObject.put("productId", pro.getId());
								itemsJsonObject.put("productName", pro.getPacketName());
								itemsJsonObject.put("buyCount", 1);
								itemsJsonObject.put("priceType", pro.getPriceType());
								itemsJsonObject.put("price", pro.getUnitPrice());
								itemsJsonObject.put("isComb", pro.getIsComb());
								// If a put throws, the rest of that item is skipped and its price
								// is not added, but the partly filled object is still appended.
								totalPrice += itemsJsonObject.getDouble("price");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							itemsJsonArray.put(itemsJsonObject);
						}
						dataSubmit.addNVP("totalPrice", totalPrice);
						Util.debug(itemsJsonArray.toString());
						dataSubmit.addNVP("items", itemsJsonArray);
						dataSubmit.addNVP("remark", "");
						// The result codes are 0 for no invoice, 1 for a complete invoice, 2 for a
						// partly filled one and 3 for a bad mobile number. Codes 2 and 3 only show
						// a message and send nothing.
						int canInvoice = checkInvoiceoptionOption();
						if (canInvoice == 2) {
							Util.showMsg(getActivity(), "发票信息不完整！");
						} else if (canInvoice == 3) {
							Util.showMsg(getActivity(), "手机号输入不正确！");
						} else {
							if (canInvoice == 0) {
								dataSubmit.addNVP("invoice", 0);
							} else {
								dataSubmit.addNVP("invoice", 1);
								// invoiceType is 0 for personal and 1 for company. personal starts
								// checked, so one of the two is normally sent.
								if (personal.isChecked()) {
									dataSubmit.addNVP("invoiceType", 0);
								} else if (company.isChecked()) {
									dataSubmit.addNVP("invoiceType", 1);
								}
								dataSubmit.addNVP("invoiceTitle", invoiceoptionTopValue.getText());
								dataSubmit.addNVP("invoiceAddress", addressValue.getText());
								dataSubmit.addNVP("invoiceReceivePerson", addresseeValue.getText());
								dataSubmit.addNVP("invoicePhone", mobileValue.getText());
								dataSubmit.addNVP("invoicePostCode", addresszipValue.getText());
							}
							request(dataSubmit);
						}
						// Runs as soon as the request is issued, not in the response handler.
						// removeAll matches products by their equals method.
						if (isDelete && canInvoice < 2) {
							// 从备忘录中删除已提交的商品
							List<Product> products = ShoppingCache.getProducts(getActivity());
							if (products == null) {
								products = new ArrayList<Product>();
							}
							products.removeAll(listProduct);
							ShoppingCache.setProducts(getActivity(), products);
						}
					}
				}
			}
		});
		// A preset order whose status is anything but 1 is shown read-only. Submit, invoice and
		// payment are hidden, the order id takes the place of the total, and its columns are
		// followed.
		if (curOrder != null) {
			if (curOrder.getStatus() != 1) {
				submitBtn.setVisibility(View.GONE);
				invoiceOptionLinear.setVisibility(View.GONE);
				shoppingPaymengLinear.setVisibility(View.GONE);
				shoppingTotalText.setText("订单号：");
				shoppingTotal.setText("" + curOrder.getOrderid());
				shoppingNumberText.setVisibility(View.GONE);
				shoppingNumber.setVisibility(View.GONE);
				shoppingStatus.setText(curOrder.getStatusDescription());
				addReadableColumn();
			}
		}
		// Scrolls to the top and fills the list with whatever listProduct now holds.
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		scrollView.smoothScrollTo(0, 0);
		listView.initList(listProduct);
		return view;
	}

	/**
	 * Dispatches on request type and, mostly, result id. Types with no matching branch, other than
	 * 1601, just show the server message, and every path ends by scrolling to the top.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {
		if (request.getType() == 1410 && response.getResultId() == 1141) {
			AllOrdersResponse res = (AllOrdersResponse) response;
			// Uses the first returned order. Here the count adds up buyNumber, unlike the
			// one-per-product count in createView. For example, buyNumbers of 2 and 3 show 5.
			curOrder = res.getOrders().get(0);
			double priceTotal = curOrder.getRealprice(); // 金额的添加
			// 产品的添加
			int numberProduct = 0;
			listProduct = curOrder.getProducts();

			for (Product pro : listProduct) {
				numberProduct += pro.getBuyNumber();
			}
			if (curOrder.getStatus() == 1) {
				shoppingStatus.setText(curOrder.getStatusDescription());
				shoppingNumber.setText(numberProduct + "");
				shoppingTotal.setText(df.format(priceTotal));
				// The same 5000 threshold as in createView decides whether offline payment is
				// offered.
				if (priceTotal >= 5000) {
					secretLinear.setVisibility(View.VISIBLE);
				}
				listView.initList(listProduct);
			} else {
				shoppingTotalText.setText("订单号：");
				shoppingTotal.setText("" + curOrder.getOrderid());
				shoppingNumberText.setVisibility(View.GONE);
				shoppingNumber.setVisibility(View.GONE);
				shoppingStatus.setText(curOrder.getStatusDescription());
				submitBtn.setVisibility(View.GONE);
				addReadableColumn();
			}
		} else if (request.getType() == 1409) {
			// The response to submitOrder. On 1140 it stores the new id, so later taps pay rather
			// than resubmit, hides the invoice section and continues with the chosen payment
			// method.
			OrdersResponse res = (OrdersResponse) response;
			if (response.getResultId() == 1140) {
				curOrder = res.getOrders().get(0);
				orderId = curOrder.getOrderid();
				try {
					price = df.parse(shoppingTotal.getText() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				invoiceOptionLinear.setVisibility(View.GONE);
				switch (checkPay) {
				case 0:
					UserInfo user = UserInfo.getCurUserInfo(mActivity);
					if (user.getPassword() == null) {
						// 没有密码时，直接确认购买
						Util.showMsgWithCancel(getActivity(), "确定购买此商品？", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								payByGalnonia();
							}
						});
					} else {
						// 设置界面显示框
						PassDialog passDialog = new PassDialog.Builder(getActivity()).create();
						PassDialog.setFragment(MyOrderFragment.this);
						passDialog.show();
					}
					break;
				case 1:
					// 支付宝
					String operating = "";
					for (int i = 0; i < listProduct.size(); i++) {
						Product p = listProduct.get(i);
						operating += listProduct.get(i).getPacketName();
						switch (p.getPriceType()) {
						case 1:
							operating += "_日刊";
							break;
						case 7:
							operating += "_周刊";
							break;
						case 31:
							operating += "_月刊";
							break;
						case 93:
							operating += "_季刊";
							break;
						case 183:
							operating += "_半年刊";
							break;
						case 365:
							operating += "_年刊";
							break;
						default:
							break;
						}

						if (i != listProduct.size() - 1) {
							operating = operating + ";";
						}
					}
					Util.debug("==============operating=" + operating);
					if (operating.length() > 60) {
						operating = operating.substring(0, 59);
						operating += "…";
					}
					Util.debug("==============operating=" + operating + ";长度：" + operating.length());
					mActivity.alipay(Constant.getOrderInfo(orderId, operating, price.doubleValue()));
					break;
				case 2:
					// 银联
					RequestData orderData = new RequestData(1415, "SSN/webresources/order/submitOrderToUnion", null);
					orderData.addNVP("orderId", orderId);
					request(orderData);
					break;
				case 3:
					// 线下付款
					String number = "";
					switch (1) {
					case 1:
						number = "021-00000000";
						break;
					case 2:
						number = "0532-00000000";
						break;

					default:
						break;
					}
					Util.showMsg(getActivity(), "您的订单已生成，订单号为" + orderId + "。请拨打" + number + "联系客服进行线下支付，订单详情请查看我的订单。");
					break;
				}
			} else {
				Util.showMsg(getActivity(), res.getResultMsg());
			}
		} else if (request.getType() == 1308) {
			MoreAccountInfoResponse res = (MoreAccountInfoResponse) response;
			if (response.getResultId() == 1144) {
				AccountInfo userInfo = res.getAccountInfo();
				myIntegration.setText(userInfo.getPoint() + "分");
				totalGalnonia = userInfo.getGalnonia();
				// Amounts below 10000 are shown as is, in 元. Larger ones are divided by 10000 and
				// formatted with df, so 25000 shows as "￥2.50万元".
				if (userInfo.getGalnonia() < 10000) {
					myGalnonia.setText(userInfo.getGalnonia() + "元");
				} else {
					myGalnonia.setText(df.format(userInfo.getGalnonia() / 10000) + "万元");
				}
			} else {
				Util.showMsg(getActivity(), res.getResultMsg());
			}
		} else if (request.getType() == 1408 && response.getResultId() == 1139) {
			shoppingTotalText.setText("订单号：");
			shoppingTotal.setText("" + orderId);
			shoppingNumberText.setVisibility(View.GONE);
			shoppingNumber.setVisibility(View.GONE);
			shoppingStatus.setText("已支付");
			submitBtn.setVisibility(View.GONE);
			shoppingPaymengLinear.setVisibility(View.GONE);
			invoiceOptionLinear.setVisibility(View.GONE);
			Util.showMsg(getActivity(), response.getResultMsg());
			addReadableColumn();
		} else if (request.getType() == 1414 && response.getResultId() == 1150
				|| request.getType() == 1416 && response.getResultId() == 1160) {
			shoppingTotalText.setText("订单号：");
			shoppingTotal.setText("" + orderId);
			shoppingNumberText.setVisibility(View.GONE);
			shoppingNumber.setVisibility(View.GONE);
			shoppingStatus.setText("已支付");
			submitBtn.setVisibility(View.GONE);
			shoppingPaymengLinear.setVisibility(View.GONE);
			invoiceOptionLinear.setVisibility(View.GONE);
			Util.showMsg(getActivity(), "支付成功");
			addReadableColumn();
		} else if (request.getType() == 1415 && response.getResultId() == 1158) {
			OrdersResponse res = (OrdersResponse) response;
			String Tn = res.getTransNumber();
			mActivity.unionPay(Tn);
		} else if (request.getType() == 1619) {
			// The follow-list upload succeeded. The matched categories are added to
			// MyCategoryCache and the server's check time is stored on the cache CacheUtil returns
			// for 3, if there is one.
			if (response.getResultId() == 1007) {
				FollowCategoryColumnResponse res = (FollowCategoryColumnResponse) response;
				for (int i = 0; i < myCategory.size(); i++) {
					MyCategoryCache.addCategory(getActivity(), myCategory.get(i));
				}
				MyCategoryCache categoryCache = (MyCategoryCache) CacheUtil.getMyCache(Util.appContext, 3);
				if (categoryCache != null) {
					categoryCache.setUploadTime(getActivity(), res.getCheckTime());
				}
			}
		} else if (request.getType() != 1601) {
			Util.showMsg(getActivity(), response.getResultMsg());
		}
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Returns 0 when all five invoice fields are empty and 1 when all are filled and Util.isMobile
	 * accepts the number. It returns 3 when all are filled but the number is rejected, and 2 for
	 * any partial fill. For example, a title and an address alone give 2.
	 */
	public int checkInvoiceoptionOption() {
		int result = 1;
		if (invoiceoptionTopValue.getText().toString().equals("") && addressValue.getText().toString().equals("")
				&& addresseeValue.getText().toString().equals("") && addresszipValue.getText().toString().equals("")
				&& mobileValue.getText().toString().equals("")) {
			result = 0; // 不需要存
		} else if (!invoiceoptionTopValue.getText().toString().equals("")
				&& !addressValue.getText().toString().equals("") && !addresseeValue.getText().toString().equals("")
				&& !addresszipValue.getText().toString().equals("") && !mobileValue.getText().toString().equals("")) {
			if (!Util.isMobile(mobileValue.getText().toString())) {
				result = 3;
			} else {
				result = 1;
			}
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * Compares the shown total with totalGalnonia and, if the balance covers it, sends payByVMoney
	 * for orderId with that amount. The 1408/1139 reply marks the order paid. If parsing fails,
	 * the amount stays 0.
	 */
	public void payByGalnonia() {
		Number number = 0;
		try {
			number = df.parse(shoppingTotal.getText().toString() + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (totalGalnonia >= number.doubleValue()) {
			RequestData data = new RequestData(1408, "SSN/webresources/order/payByVMoney", null);
			data.addNVP("orderId", orderId);
			data.addNVP("vMoney", number.doubleValue());
			request(data);
		} else {
			Util.showMsg(getActivity(), "上证币余额不足");

		}
	}

	/**
	 * Asks for the order's status after an Alipay payment. A 1414 request answered with 1150 is
	 * treated as paid.
	 */
	public void payCallback() {
		RequestData data = new RequestData(1414, "SSN/webresources/order/getStatus", null);
		data.addNVP("orderId", orderId);
		request(data);
	}

	/**
	 * The same status check for UnionPay, where a 1416 request answered with 1160 counts as paid.
	 */
	public void unionCallback() {
		RequestData requestData = new RequestData(1416, "SSN/webresources/order/getStatusUnion", null);
		requestData.addNVP("orderId", orderId);
		request(requestData);
	}

	public List<Category> getMyCategory() {
		return myCategory;
	}

	public void setMyCategory(List<Category> myCategory) {
		this.myCategory = myCategory;
	}

	/**
	 * Requests the readable-column list, whose reply is ignored, and reads the categories cached
	 * under 2, list 1. For each product it picks the first category whose packageId equals the
	 * product id. It stores those in MyCategoryCache and uploads the whole followed list through
	 * followCategoryColumn.
	 */
	public void addReadableColumn() {
		// 下载可订阅目录
		RequestData requestData = new RequestData(1601, "SSN/webresources/readableColumnList", null);
		request(requestData);
		// 读取缓存的目录
		CategoryCache cache = (CategoryCache) CacheUtil.getCache(getActivity(), 2);

		ArrayList<Category> categories = new ArrayList<Category>();
		if (cache != null) {
			categories = cache.getList(1);
		}
		// myCategory is reused and cleared, so repeated calls do not pile up earlier matches. The
		// 1619 handler reads it later.
		if (myCategory == null) {
			myCategory = new ArrayList<Category>();
		} else {
			myCategory.clear();
		}
		if (categories != null && categories.size() > 0) {
			// The break means each product adds at most one category. Products with no matching
			// category add nothing.
			for (int i = 0; i < listProduct.size(); i++) {
				Product mPro = listProduct.get(i);
				for (int j = 0; j < categories.size(); j++) {
					Category category = categories.get(j);
					if (category.getPackageId() == mPro.getId()) {
						myCategory.add(category);
						break;
					}
				}
			}
		}
		if (myCategory.size() > 0) {
			for (int i = 0; i < myCategory.size(); i++) {
				MyCategoryCache.addCategory(getActivity(), myCategory.get(i));
			}
			// 我的订阅内容
			List<Category> listCategory = MyCategoryCache.getDate(getActivity());
			listCategory.addAll(myCategory);
			RequestData requestCategoryData;
			try {
				requestCategoryData = new RequestData(1619, "SSN/webresources/followCategoryColumn", null);

				JSONArray jsonCategory = new JSONArray();
				JSONArray jsonColumn = new JSONArray();
				for (int i = 0; i < listCategory.size(); i++) {
					Category c = listCategory.get(i);
					JSONObject obj = new JSONObject();
					// Entries of type 1 go to the category array and any other type goes to the
					// column array. Each entry carries its id, name and sortId.
					if (c.getType() == 1) {
						obj.put("categoryId", c.getId());
						obj.put("categoryName", c.getName());
						obj.put("sortId", c.getSortId());
						jsonCategory.put(obj);
					} else {
						obj.put("columnId", c.getId());
						obj.put("columnName", c.getName());
						obj.put("sortId", c.getSortId());
						jsonColumn.put(obj);
					}
				}
				requestCategoryData.addNVP("category", jsonCategory);
				requestCategoryData.addNVP("column", jsonColumn);
				request(requestCategoryData);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	// 更新积分和上证币显示
	public void setCurrentValue(int current, double galnonia) {
		// Only positive values are applied. The balance is always shown in 万元 form here, even for
		// amounts below 10000, and totalGalnonia is left unchanged.
		if (current > 0) {
			myIntegration.setText(current + "分");
		}
		if (galnonia > 0) {
			myGalnonia.setText(df.format(galnonia / 10000) + "万元");
		}
	}
}
