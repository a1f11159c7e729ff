/*
 * Shows products through a ShoppingValidListAdapter, which also gets the request callback; init
 * replaces the adapter on every call.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listadapter.ShoppingValidListAdapter;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ShoppingValidList extends BaseListView {

    public ShoppingValidList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingValidList(Context context) {
        this(context, null);
    }

    public void init(List<Product> productList, OnNetRequest onNetRequest) {
        // The OnNetRequest goes to the adapter, and the list itself sends no requests.
        ShoppingValidListAdapter adapter = new ShoppingValidListAdapter(getContext(), R.layout.shopping_valid_item, productList, onNetRequest);
        setAdapter(adapter);
    }

}
