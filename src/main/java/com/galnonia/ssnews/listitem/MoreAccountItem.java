package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.MoreAccountGalnoniaFragment;
import com.galnonia.ssnews.listbean.AccountInfo;

/**
 * ListView的每一项子项
 * 
 */
public class MoreAccountItem extends LinearLayout {

	/**
	 * 积分数字
	 */
	private TextView integrationNumber;

	/**
	 * 积分余额
	 */
	private TextView galnoniaNumber;
	/**
	 * 兑换时间
	 */
	private TextView exchangeTime;


	/**
	 * @param context
	 */
	public MoreAccountItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Views are looked up on every bind. In the MoreAccountGalnoniaFragment view the first column
	 * shows the galnonia count and the second the record; elsewhere the point change and the
	 * galnonia balance.
	 */
	public void setAccountInfo(AccountInfo account, BaseFragment fragment) {
		integrationNumber = (TextView) findViewById(R.id.integration_number);
		galnoniaNumber = (TextView) findViewById(R.id.galnonia_number);
		exchangeTime = (TextView) findViewById(R.id.exchange_time);
		if (fragment instanceof MoreAccountGalnoniaFragment) {
			this.integrationNumber.setText(account.getGalnonia() + "");
			this.integrationNumber.setTextColor(getResources().getColor(
					R.color.account_red));
			this.galnoniaNumber.setText(account.getRecord() + "");
			this.exchangeTime.setText(account.getTime());
		} else {
			// Positive points get a plus sign, e.g. 5 shows "+5"; zero and negatives show as is.
			String s = account.getPoint() > 0 ? "+" : "";
			this.integrationNumber.setText(s + account.getPoint());
			this.galnoniaNumber.setText(account.getGalnonia() + "");
			this.galnoniaNumber.setTextColor(getResources().getColor(
					R.color.account_red));

			this.exchangeTime.setText(account.getTime());
		}

	}

}
