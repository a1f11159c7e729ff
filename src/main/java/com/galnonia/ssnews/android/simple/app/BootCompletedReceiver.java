/*
 * Decides whether to start tztMsgService when a broadcast arrives, but only while
 * Rc.cfg.m_bAutoPushMsg is set. For the boot-completed action it calls Rc.GetMobilePass and
 * GetInfoCenterSetting if Rc.MOBILECODE is empty. It then starts the service when
 * record.m_bAutoPushMsg is set and Pub.IsPhoneNum accepts the code. Any other action is logged
 * field by field and takes the same steps, but only when no running service has the class name
 * built from Pub.getPackageName().
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver{
	// Taken when a broadcast arrives, after the application has started (a host may build
	// manifest receivers before Application.onCreate).
	Rc record;
	@Override
    public void onReceive(Context context, Intent intent) {
		record = Rc.GetIns();
		Log.e("tztMsgService", "##############################\r\nintent.getAction()="+intent.getAction());
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			// Two flags gate the start: the config flag here and record.m_bAutoPushMsg below,
			// which is read only after GetInfoCenterSetting has had its chance to run.
			if(Rc.cfg.m_bAutoPushMsg)
			{
				try
				{
	    			// The lookup runs only when no code is held yet. Exceptions are swallowed, so
	    			// a failure leaves MOBILECODE unchanged and the IsPhoneNum check below
	    			// decides.
	    			if(Pub.IsStringEmpty(Rc.MOBILECODE))
	    			{
	    				Rc.GetMobilePass(context);
						record.GetInfoCenterSetting();
	    			}
				}catch(Exception ex)
				{
					
				}
				if(record.m_bAutoPushMsg && Pub.IsPhoneNum(Rc.MOBILECODE))
				{
    				Log.e("tztMsgService", "BootCompletedReceiver.startService");
            		Rc.startService(context,tztMsgService.class);
				}
			}
			
		}else
		{
			Log.i("tztMsgService", "Component: " + intent.getComponent());
			Log.i("tztMsgService", "Aciton: " + intent.getAction());
			Log.i("tztMsgService", "Categories: " + intent.getCategories());
			Log.i("tztMsgService", "Data: " + intent.getData());
			Log.i("tztMsgService", "DataType: " + intent.getType());
			Log.i("tztMsgService", "DataSchema: " + intent.getScheme());
			
			if(Rc.cfg.m_bAutoPushMsg)
			{
				//推送服务是否已在运行
		    	boolean bStartService=false;
		    	// Checks every running service (the limit is Integer.MAX_VALUE) by full class
		    	// name, so an already running instance is not started a second time.
		    	ActivityManager manager  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {   
		            if (service.service.getClassName().equals(Pub.getPackageName()+".android.simple.app.tztMsgService")) {   
		            	bStartService=true;
		            	break;
		            }   
		        } 
		        if(bStartService==false)
		        {
					Log.e("tztMsgService", "Rc.MOBILECODE0="+Rc.MOBILECODE);
		            try
		            {
		    			// Same lookup as the boot branch; the log lines before and after show
		    			// whether MOBILECODE was filled in.
		    			if(Pub.IsStringEmpty(Rc.MOBILECODE))
		    			{
		    				Rc.GetMobilePass(context);
	    					Log.e("tztMsgService", "GetMobilePass() succ");
	    					record.GetInfoCenterSetting();
	    					Log.e("tztMsgService", "GetInfoCenterSetting() succ");
		    			}
		            }catch(Exception ex)
					{
					}
					Log.e("tztMsgService", "Rc.MOBILECODE1="+Rc.MOBILECODE);
					if(record.m_bAutoPushMsg)
					{
		            	if(Pub.IsPhoneNum(Rc.MOBILECODE))
		            	{
		    				Log.e("tztMsgService", "BootCompletedReceiver.restartService");
		            		Rc.startService(context,tztMsgService.class);
		            	}
					}
		        }
			}
		}
    }   
}
