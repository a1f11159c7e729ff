/*
 * Builds a list from plain child views instead of an adapter. initList removes any earlier
 * children, inflates one ShoppingOrderListItem per product, gives each the order's status and pay
 * mode, and places a divider image between neighbouring items. A null product list leaves the
 * layout empty.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.ShoppingOrderListItem;

import java.util.List;

public class OrderList extends LinearLayout {

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderList(Context context) {
		this(context, null);
	}

	public void initList(List<Product> productList, int orderStatus,
			String orderPaymode) {
		if (getChildCount() > 0) {
			removeAllViews();
		}

		LayoutInflater layoutinflater = (LayoutInflater) (getContext()
				.getSystemService("layout_inflater"));
		if (productList != null) {
			for (int i = 0; i < productList.size(); i++) {
				Product product = productList.get(i);
				ShoppingOrderListItem orderListItem = (ShoppingOrderListItem) layoutinflater
						.inflate(R.layout.shopping_orders_shopping_item, this,
								false);

				orderListItem.setProduct(product, orderStatus, orderPaymode);

				addView(orderListItem);

				// 不是最后一个元素，分隔线
				if (i != productList.size() - 1) {
					ImageView line = new ImageView(getContext());
					line.setImageResource(R.drawable.quotation_div_line);
					line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					// For example, three products give five children in the order item, line,
					// item, line, item.
					addView(line);
				}
			}
		}
	}
}
