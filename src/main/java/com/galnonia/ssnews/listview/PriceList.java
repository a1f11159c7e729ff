/*
 * Fills a vertical layout with one selectable row per price of a product, or, for a combination
 * product, with one row per sub-product followed by a deadline view. initList builds the rows and
 * hands itself to each PriceListItem. onCheckedChanged treats the R.id.type radio buttons of those
 * rows as a single-choice group. It writes the chosen Price into whichever owner was given through
 * setParent or seteFragment. getPrice later reads the current choice back from the same radio
 * buttons.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.cache.ShoppingCache;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.ModifyOrderFragment;
import com.galnonia.ssnews.fragment.ShoppingCartFragment;
import com.galnonia.ssnews.fragment.ShoppingPartFragment;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.PriceListItem;
import com.galnonia.ssnews.listitem.ShoppingCartListItem;
import com.galnonia.ssnews.listitem.ShoppingListItem;
import com.galnonia.ssnews.listitem.SubShoppingListItem;
import com.galnonia.ssnews.view.ShoppingDeadline;

import java.util.ArrayList;
import java.util.List;

/**
 * setParent or seteFragment must be called before the user picks a price; if neither owner matches
 * a known type, a pick only changes which radio is checked.
 */
public class PriceList extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	public void setParent(LinearLayout parent) {
		this.parent = parent;
	}

	/**
	 * The fragment is consulted only when the parent is neither a ShoppingListItem nor a
	 * ShoppingCartListItem, and only if it is a ShoppingPartFragment.
	 */
	public void seteFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	private LinearLayout parent;
	/**
	 * These three fields are just cached casts of parent or fragment, assigned in
	 * onCheckedChanged; they hold the most recent owner that received a price.
	 */
	private ShoppingPartFragment shoppingPartFragment;
	private ShoppingListItem shoppingListItem;
	private ShoppingCartListItem shoppingCartListItem;
	private BaseFragment fragment;

	public PriceList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceList(Context context) {
		this(context, null);
	}

	/**
	 * Clearing first lets initList be called again for the same or another product without
	 * stacking duplicate rows.
	 */
	public void initList(Product product) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A nonzero getIsComb marks a combination product, which gets sub-product rows and a
		// deadline view instead of selectable prices.
		if (product.getIsComb() != 0) {
			List<Product> subPro = product.getSubProduct();
			for (Product pro : subPro) {
				SubShoppingListItem subShopping = (SubShoppingListItem) inflater
						.inflate(R.layout.shopping_subpro_item, this, false);
				subShopping.setProduct(pro);
				addView(subShopping);
			}
			ShoppingDeadline shoppingDeadline = (ShoppingDeadline) inflater
					.inflate(R.layout.shopping_deadline, this, false);
			// The inflated layout params are replaced so the deadline spans the full width and
			// wraps its height.
			shoppingDeadline.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			shoppingDeadline.setProduct(product);
			addView(shoppingDeadline);
		} else {
			List<Price> priceList = product.getPriceList();
			// A null price list leaves the view empty, and getPrice then returns null.
			if (priceList != null)
				for (int i = 0; i < priceList.size(); i++) {
					Price price = priceList.get(i);
					PriceListItem priceListItem = (PriceListItem) inflater
							.inflate(R.layout.price_item, this, false);
					priceListItem.setPrice(product, price, this);
					addView(priceListItem);
					// Dividers go only between rows: three prices give price, line, price, line,
					// price, five children. The 2-pixel lines have no R.id.type, so the radio
					// loops below skip them.
					if (i != priceList.size() - 1) {
						View line = new View(getContext());
						line.setBackgroundResource(R.drawable.quotation_div_line);
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT, 2);
						line.setLayoutParams(params);
						addView(line);
					}
				}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks are ignored, so if the other radios report to this listener, unchecking them
		// below returns immediately instead of recursing.
		if (isChecked) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i).findViewById(R.id.type);
				if (view instanceof RadioButton) {
					if (buttonView != view) {
						RadioButton radio;
						if ((radio = (RadioButton) view).isChecked()) {
							radio.setChecked(false);
						}
					} else {
						// The chosen Price travels in the button's tag; without a tag, no owner is
						// updated.
						Price price = (Price) buttonView.getTag();
						if (price != null) {
							if (parent instanceof ShoppingListItem) {
								shoppingListItem = (ShoppingListItem) parent;
								shoppingListItem.getProduct().setUnitPrice(
										price.getPrice());
								shoppingListItem.getProduct().setPriceType(
										price.getPricttype());
								shoppingListItem.getProduct()
										.setPriceTypeName(price.getRemark());
							} else if (parent instanceof ShoppingCartListItem) {
								shoppingCartListItem = (ShoppingCartListItem) parent;
								shoppingCartListItem.getProduct().setUnitPrice(
										price.getPrice());
								shoppingCartListItem.getProduct().setPriceType(
										price.getPricttype());
								shoppingCartListItem.getProduct()
										.setPriceTypeName(price.getRemark());
								// In the cart, the product is also stored through ShoppingCache
								// before the fragment's check list is touched.
								Product product = shoppingCartListItem
										.getProduct();
								BaseFragment fragment = shoppingCartListItem
										.getFragment();
								if (fragment instanceof ShoppingCartFragment) {
									ShoppingCache.modifyProduct(getContext(),
											product);
									ShoppingCartFragment f = (ShoppingCartFragment) fragment;
									// Putting under the product id replaces any earlier entry for
									// the same product, so the total recomputed from a copy of the
									// values counts it once with its new price.
									f.getCheckList().put(product.getId(),
											product);
									f.refreshPrice(new ArrayList<Product>(f
											.getCheckList().values()));
								} else if (fragment instanceof ModifyOrderFragment) {
									ModifyOrderFragment f = (ModifyOrderFragment) fragment;
									f.getCheckList().put(product.getId(),
											product);
									f.refreshPrice(new ArrayList<Product>(f
											.getCheckList().values()));
								}
							} else if (fragment != null && (fragment instanceof ShoppingPartFragment)) {
								shoppingPartFragment = (ShoppingPartFragment) fragment;
								shoppingPartFragment.refreshPrice(price);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns the tag of the first checked radio among the children, or null when nothing is
	 * checked or the rows hold no radio.
	 */
	public Price getPrice() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i).findViewById(R.id.type);
			if (view instanceof RadioButton) {
				RadioButton radio;
				if ((radio = (RadioButton) view).isChecked()) {
					return (Price) radio.getTag();
				}
			}
		}
		return null;
	}
}
