/*
 * Scrollable cart list: init puts one item view per product into a single QuotationPlateView
 * container, and remove deletes the items of chosen products. checkIds mirrors the container's
 * children in order, holding each item's product id, so a product's position in checkIds is the
 * index of the child to remove.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.ShoppingCartListItem;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.QuotationPlateView;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartSrollView extends ScrollView {

	private QuotationPlateView plateView;

	private ArrayList<Integer> checkIds = new ArrayList<Integer>();

	public ShoppingCartSrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShoppingCartSrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShoppingCartSrollView(Context context) {
		this(context, null, 0);
	}

	public void init(List<Product> products, BaseFragment fragment,
			OnNetRequest onNetRequest) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		checkIds.clear();
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		plateView = (QuotationPlateView) inflater.inflate(
				R.layout.quotation_plate, this, false);
		for (int i = 0; i < products.size(); i++) {
			ShoppingCartListItem view = (ShoppingCartListItem) inflater.inflate(
					R.layout.shopping_cart_item, this, false);
			view.setId(products.get(i).getId());
			view.setProduct(products.get(i), fragment, onNetRequest);
			checkIds.add(products.get(i).getId());
			plateView.addView(view);
		}
		addView(plateView);
	}

	/**
	 * The index is looked up afresh on each pass because earlier removals shift later positions;
	 * with ids [4,7,9], removing 4 then 9 finds 9 at index 1.
	 */
	public void remove(List<Product> checked) {
		for (int i = 0; i < checked.size(); i++) {
			int index = checkIds.indexOf(checked.get(i).getId());
			Util.debug("index========" + index);
			plateView.removeViewAt(index);
			// remove(int) on this Integer list removes by position, so the ids shift down exactly
			// as the children did.
			checkIds.remove(index);
		}
		// The same container is detached and added back after the removals.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		addView(plateView);
	}

}
