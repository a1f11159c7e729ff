/*
 * On each broadcast, starts SingleService with a MyRunnable(4) under the "single_task" extra; the
 * service decides what that task does.
 */
package com.galnonia.ssnews.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnonia.ssnews.MyRunnable;
import com.galnonia.ssnews.SingleService;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent mService = new Intent(context,SingleService.class);
		mService.putExtra("single_task",new MyRunnable(4));
		context.startService(mService);
	}
}
