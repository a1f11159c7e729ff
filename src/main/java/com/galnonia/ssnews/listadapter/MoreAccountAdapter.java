/*
 * Binds AccountInfo items to MoreAccountItem rows. Rows get alternating backgrounds, and each row
 * receives the fragment set through setFragment.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.listitem.MoreAccountItem;

import java.util.List;

public class MoreAccountAdapter extends AryAdapter<AccountInfo> {
    /**
     * Stays null until setFragment is called and is passed to the rows as it is.
     */
    private BaseFragment fragment;
	public BaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public MoreAccountAdapter(Context ctx, int res, List<AccountInfo> account) {
		super(ctx, res, account);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountInfo info = this.getItem(position);
		MoreAccountItem accountItem = (MoreAccountItem)super.getView(position, convertView, parent);
		// Even positions (0, 2, 4) get more_white_line and odd ones (1, 3) get more_white_line_d.
		// The background is set on every bind because a recycled row may come from a position of
		// the other parity.
		if(position%2==0){
			accountItem.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.more_white_line));	
		}else{
			accountItem.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.more_white_line_d));	
		}
		accountItem.setAccountInfo(info,fragment);
		return accountItem;
	}
}
