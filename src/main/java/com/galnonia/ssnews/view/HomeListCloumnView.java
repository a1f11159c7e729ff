/*
 * Column entry on the home list whose single text view shows a title, a background chosen by the
 * charge flag, and a selected state once tapped.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

/**
 * 首页栏目列表
 *
 */
public class HomeListCloumnView extends LinearLayout{
	private TextView mTextView;

	public HomeListCloumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//栏目文字
		mTextView=(TextView)findViewById(R.id.home_cloumn_text);
	}

    //ifCharge标识 0：免费 1：收费
	public void textViewSetting(int ifCharge,String title,View.OnClickListener onClickListener){
        // Values other than 0 or 1 leave the current background unchanged.
        if(ifCharge==0) {
            mTextView.setBackgroundResource(R.drawable.home_cloumn_small);
        }else if(ifCharge==1){
            mTextView.setBackgroundResource(R.drawable.home_cloumn_big);
        }
		mTextView.setText(title);
		mTextView.setOnClickListener(onClickListener);
	}

    //设置此栏目被点击过
    public void setCheked(){
        mTextView.setSelected(true);
    }

}
