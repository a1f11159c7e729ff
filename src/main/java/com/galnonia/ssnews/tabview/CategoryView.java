/*
 * Contract for a tab view that is initialised with a Category and exposes its root View.
 */
package com.galnonia.ssnews.tabview;

import android.view.View;

import com.galnonia.ssnews.bean.Category;

public interface CategoryView extends OnRequestSuccess {
	public void initCategory(Category category);

	public View getView();
}
