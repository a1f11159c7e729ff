/*
 * Callback that receives the id of the tab a user picked.
 */
package com.galnonia.ssnews.view;

public interface OnCheckedChangeListener {
	public void onCheckedChanged(int checkedId);
}
