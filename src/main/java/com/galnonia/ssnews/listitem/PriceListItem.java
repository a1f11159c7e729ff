/*
 * Shows one subscription price option as a radio row. The radio is checked when the product's
 * current price type equals this price's type. Its tag holds the Price so that the shared listener
 * can tell rows apart. The period text runs from the product's deadline date, or from today,
 * forward by the type's day count. For the longer periods a discount against the monthly unit
 * price is also shown. Clicking anywhere on the row checks the radio.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class PriceListItem extends LinearLayout {

	private RadioButton type;
	private TextView time;
	private TextView rebate;
	private TextView price;
	private LinearLayout priceItem;
	/**
	 * For example, 8.33 formats as "8.3折" and 120 as "￥120.00".
	 */
	private static DecimalFormat df = new DecimalFormat("0.0折");
	private static DecimalFormat pf = new DecimalFormat("￥0.00");

	public PriceListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		type = (RadioButton) findViewById(R.id.type);
		time = (TextView) findViewById(R.id.time);
		rebate = (TextView) findViewById(R.id.rebate);
		price = (TextView) findViewById(R.id.price);
		priceItem = (LinearLayout) findViewById(R.id.price_item);
	}

	public void setPrice(Product product, Price price, CompoundButton.OnCheckedChangeListener listener) {
		// The tag and listener are set before setChecked, so the listener also runs when this call
		// changes the checked state, and it can read this row's Price.
		type.setTag(price);
		type.setOnCheckedChangeListener(listener);
		if(product.getPriceType() == price.getPricttype()){
			type.setChecked(true);
		}else
			type.setChecked(false);

		double _rebate = 0;
		// Only the first two characters of the remark become the radio label.
		if(price.getRemark().length() > 2){
			type.setText(price.getRemark().substring(0, 2));
		}else{
			type.setText(price.getRemark());
		}
		
		// The start date defaults to now. Only the first 10 characters of the deadline are parsed,
		// and a parse failure also falls back to now.
		Calendar c= Calendar.getInstance();
		String xtime = "";
		if(product.getDeadlineTime() != null && product.getDeadlineTime().length()>0){
			try {
				c.setTime(Util.sdfS.parse(product.getDeadlineTime().substring(0,10)));
			} catch (ParseException e) {
				 c.setTime(new Date());
				e.printStackTrace();
			}
		}
		// The start date is formatted before c is advanced to the end date.
		String curXtime = Util.sdfS.format(c.getTime());
		// the price type is the length of the period in days
		switch(price.getPricttype()){
		// The rebate is price × 10 / (unit price × months). For example, unit price 20 and yearly
		// price 200 give 2000 / 240 ≈ 8.33, shown as "8.3折".
		case 365:
			c.add(Calendar.DATE, 365);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
		    _rebate = (price.getPrice() * 10)/(product.getUnitPrice() *12);
			break;
		case 183:
			c.add(Calendar.DATE, 183);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
			_rebate = (price.getPrice() * 10)/(product.getUnitPrice() *6);
			break;
		case 93:
			c.add(Calendar.DATE, 93);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
			_rebate = (price.getPrice() * 10)/(product.getUnitPrice() *3);
			break;
		// The 1, 7 and 31 day types leave the rebate at 0, so no rebate is shown. Any other type
		// also leaves the period text empty.
		case 1:
			c.add(Calendar.DATE, 1);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
			break;
		case 7:
			c.add(Calendar.DATE, 7);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
			break;
		case 31:
			c.add(Calendar.DATE, 31);
		    xtime = curXtime.replace("-", ".") + "-" + Util.sdfS.format(c.getTime()).replace("-", ".");
			break;
		}
		// A rebate is shown only strictly between 0 and 10, so a price at or above the full rate
		// gets none.
		if(_rebate > 0 && _rebate < 10){
			rebate.setBackgroundResource(R.drawable.price_rebate_bg);
			rebate.setText(df.format(_rebate));
		}
		time.setText(xtime);
		this.price.setText(pf.format(price.getPrice()));
		// A click on the whole row checks the radio, which reaches the listener set above.
		priceItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type.setChecked(true);
			}
		});
	}

}
