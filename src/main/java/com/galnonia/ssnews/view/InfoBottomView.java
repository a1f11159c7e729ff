/*
 * Bottom bar with a share button and a second button that acts as a font or delete control,
 * depending on the screen type passed to showButton. Both buttons get the hosting activity by
 * casting the context to MainActivity, so the view must live inside it. They read the fragment on
 * the current tab to decide share permission and to forward taps through OnChangeFontListener.
 * Share opens a dialog on its own, while the second button only gets a listener once showButton
 * runs.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.dialog.ShareDialog;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.InfoL2DetailFragment;
import com.galnonia.ssnews.fragment.ReportDetailFragment;

/**
 * 信息底栏：分享按钮及字体（或删除）按钮
 */
public class InfoBottomView extends RelativeLayout {
	
	private Button share;
	private Button font;

    public boolean displayShare = true;

	/**
	 * Implemented by fragments that react to the second button; in note mode the same callback
	 * serves as delete.
	 */
	public interface OnChangeFontListener{
		public void onFontChange();
	}
	public InfoBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public InfoBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoBottomView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		share = (Button)findViewById(R.id.bottom_share);
		// Each tap builds a new dialog at the bottom-right corner that closes when touched
		// outside.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog dialog = new ShareDialog(InfoBottomView.this.getContext());
				dialog.setMainActivity((MainActivity)getContext());
				dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
        font = (Button)findViewById(R.id.bottom_font);
		super.onFinishInflate();
	}

	/**
	 * 更新UI状态
     * @param bottomType
     */
	public void showButton(int bottomType){
		// Buttons keep their state between calls, so the info and note modes reset visibility,
		// enabled state, background and text before applying their own rules; unknown types change
		// nothing.
		switch (bottomType) {
		case BottomView.BOTTOM_TYPE_INFO:
            share.setVisibility(VISIBLE);
            share.setEnabled(true);
            share.setBackgroundResource(R.drawable.bottom_share);
			font.setVisibility(VISIBLE);
            font.setBackgroundResource(R.drawable.bottom_font);
            font.setText("字体");
			// The current fragment is looked up at tap time, so the tap reaches whichever fragment
			// is shown when pressed; fragments that do not implement the interface ignore it.
			font.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
						MainActivity mainActivity = (MainActivity) getContext();
						Fragment current = mainActivity.getTabHost().getCurrentTabSpec().getFragment();
						if (current instanceof OnChangeFontListener) {
							((OnChangeFontListener) current).onFontChange();
						}
				}
			});
			MainActivity mainActivity = (MainActivity) getContext();
			Fragment current = mainActivity.getTabHost().getCurrentTabSpec().getFragment();

            //我的资讯/详情的分享权限
            if(current instanceof InfoDetailFragment){
                InfoDetailFragment infoDetailFragment=(InfoDetailFragment)current;
                if(!infoDetailFragment.isShowShare()){
                    share.setEnabled(false);
                    share.setBackgroundResource(R.drawable.bottom_share_unable);
                }
            }else if(current instanceof ReportDetailFragment
                    ||current instanceof InfoL2DetailFragment){
                share.setEnabled(false);
                share.setBackgroundResource(R.drawable.bottom_share_unable);
            }else if(current instanceof ConcernFragment){
                ConcernFragment infoDetailFragment=(ConcernFragment)current;
                if(!infoDetailFragment.isShowShare()){
                    share.setEnabled(false);
                    share.setBackgroundResource(R.drawable.bottom_share_unable);
                }
            }else if(current instanceof InfoFragment){
                InfoFragment infoDetailFragment=(InfoFragment)current;
                if(!infoDetailFragment.isShowShare()){
                    share.setEnabled(false);
                    share.setBackgroundResource(R.drawable.bottom_share_unable);
                }
            }
			break;
		case BottomView.BOTTOM_TYPE_NOTE:
            share.setVisibility(VISIBLE);
            share.setEnabled(true);
            share.setBackgroundResource(R.drawable.bottom_share);
			font.setVisibility(VISIBLE);
            font.setBackgroundResource(R.drawable.bottom_delete);
            font.setText("删除");
			// Same forwarding as in info mode; here the fragment's onFontChange is what carries
			// out the delete.
			font.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
						MainActivity mainActivity = (MainActivity) getContext();
						Fragment current = mainActivity.getTabHost().getCurrentTabSpec().getFragment();
						if (current instanceof OnChangeFontListener) {
							((OnChangeFontListener) current).onFontChange();
						}
				}
			});
			break;
		case BottomView.BOTTOM_TYPE_QUOTATION:
			// Quotation mode hides both buttons; the info and note modes make them visible again.
			share.setVisibility(GONE);
			font.setVisibility(GONE);
			break;
		default:
			break;
		}
	}
}
