/*
 * On start, posts to its own handler, which picks MainActivity's head page, relaunches
 * MainActivity with a restart extra and finishes; destruction writes the log.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnonia.ssnews.android.simple.tool.TztLog;

public class tztRestartActivity extends Activity {
	/**
	 * Any message, whatever its what value, triggers dealRefresh.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			TztLog.i("tztRestartActivity", "handleMessage()");
			int what = msg.what;
			dealRefresh();
		}
	};

	public static String[][] m_pZhishu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		TztLog.i("tztRestartActivity", "onStart()");
		// Posting defers dealRefresh until after onStart returns.
		handler.sendMessage(Message.obtain(handler, 0));
		super.onStart();
	}

	public void dealRefresh(){
		TztLog.i("tztRestartActivity", "dealRefresh()");
		// Non-phone configs force page 2004 and also overwrite the shared start page.
		if(Rc.cfg.IsPhone)
			MainActivity.m_nHeadPage = Pub.m_nStartHomePage;
		else {
			MainActivity.m_nHeadPage = 2004;
			Pub.m_nStartHomePage = 2004;
		}
		
		Intent intent = new Intent(this,MainActivity.class); 
		intent.putExtra("restart", "1");
		startActivity(intent); 
		// Finishing removes this activity from the back stack.
		finish();	
		
	}

	@Override
	protected void onDestroy() {
		Rc.GetIns().WriteTztLog();
		super.onDestroy();
	}
	
	
}
