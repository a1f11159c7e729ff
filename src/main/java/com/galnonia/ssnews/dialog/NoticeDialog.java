/*
 * Shows a notice in a dialog with a title, an empty source line, scrollable content, a close
 * button and a back-to-top button. The title and content can be supplied through setParam either
 * before or after the view exists. Scrolling the detail view past 10 pixels reveals the top button
 * and starts a runnable that, three seconds later, sends message 11 to myHandler, which fades the
 * button out. Scrolling back to 10 pixels or less hides the button at once.
 */
package com.galnonia.ssnews.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.view.InfoScrollView;

public class NoticeDialog extends BaseDialog implements RequestInterface {
	private InfoScrollView detail;
	private Button top;

	/**
	 * It checks that the button and activity still exist because message 11 arrives three seconds
	 * after it is scheduled.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 11:

				if (top != null && getActivity() != null) {
					Animation amin = AnimationUtils.loadAnimation(getActivity(),
							R.anim.image_diappear);

					top.startAnimation(amin);

					top.setVisibility(View.GONE);
				}

				break;

			}
		}
	};

	
    /**
     * Stores the strings for onCreateView to apply later, and also writes them into the views when
     * those already exist.
     */
    public void setParam(String t,String c)
    {
    	this.sTitle = t;
    	this.sContent = c;
    	
    	if(mTitle !=null) mTitle.setText(t);
    	if(mContent!=null) mContent.setText(c);
    }
	
	// ui
	private TextView mTitle;
	private TextView mSource;
	private TextView mContent;
	
	
	private Button mCloseBtn;
	
	
	
	private String sTitle;
	private String sContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.notice_detail, container, false);

		mTitle = (TextView) view.findViewById(R.id.title);
		mSource = (TextView) view.findViewById(R.id.source);
		mContent = (TextView) view.findViewById(R.id.content);
		
		
		mCloseBtn = (Button)view.findViewById(R.id.close_dialog);
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				NoticeDialog.this.dismiss();
			}
		});
		
		// Stored text is applied only when it is non-empty, so a null or empty value leaves the
		// layout's own text in place.
		if(sTitle!=null && sTitle.length()>0)
			mTitle.setText(sTitle);
		
		mSource.setText("");
		
		if(sContent!=null && sContent.length()>0)
			mContent.setText(sContent);
		
		top = (Button) view.findViewById(R.id.top);
		// detail is assigned below, which works because this click can only arrive after
		// onCreateView has returned.
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				detail.scrollTo(0, 0);
			}
		});

		detail = (InfoScrollView) view.findViewById(R.id.detail);
		detail.setOnScrollListener(new InfoScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				// Example: a scrollY of 11 shows the button and schedules its hide, while a
				// scrollY of 10 fades it out immediately. A new timer thread starts only when the
				// button was not already visible, so continued scrolling does not start more
				// threads.
				if (detail.getScrollY() > 10) {

					if (top.getVisibility() != View.VISIBLE) {
						top.setVisibility(View.VISIBLE);

						MyThread m = new MyThread();
						new Thread(m).start();
					}

				} else {

					if (top.getVisibility() != View.GONE && getActivity() !=null) {
						Animation amin = AnimationUtils.loadAnimation(
								getActivity(), R.anim.image_diappear);
						top.startAnimation(amin);
						top.setVisibility(View.GONE);

					}
				}
			}
		});

		return view;
	}

	class MyThread implements Runnable {

		public void run() {
			try {
				// If the sleep is interrupted, the stack trace is printed and the message is still
				// sent, only sooner.
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = 11;

			myHandler.sendMessage(msg);
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
	}

}
