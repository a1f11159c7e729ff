/*
 * Replaces the process-wide default uncaught-exception handler. On a crash it logs the stack
 * trace, passes it to WriteErrorMessage, may start tztRestartActivity, and then kills the process.
 * init must run before any of this takes effect. setViewGroup must supply the current view group
 * so the restart check can read the page type.
 */
package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    
    //系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE;
    //程序的Context对象
    private Context mContext;
    private Properties mDeviceCrashInfo = new Properties();
    
    private static String mErrorMessage;//错误信息  
    public final static boolean DEBUG = true;
     
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String STACK_TRACE = "STACK_TRACE";
    //错误报告文件的扩展名
    private static final String CRASH_REPORTER_EXTENSION = ".cr";
     
    /**保证只有一个CrashHandler实例*/
    private CrashHandler(){
    }
    
    private ViewGroupBase m_pView;
    
    public void setViewGroup(ViewGroupBase ViewGroupBase){
    	m_pView=ViewGroupBase;
    }
    
    /**获取CrashHandler实例,单例模式*/
    public static CrashHandler getInstance(){
        if(INSTANCE == null){
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    public static boolean isNull(){
    	return INSTANCE == null;
    }  
     
    /** 初始化,注册Context对象,获取系统默认的UncaughtExceptionHandler */
    public void init(Context ctx){
        mContext = ctx;
        // Stores the handler that was installed before this one, then installs this one for all
        // threads.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
     
    /**当UncaughtException发生时会转入该函数来处理*/
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	mErrorMessage=TztLog.getStackTraceString(ex);
    	boolean bUserAbord = false;
    	
        try{
        	bUserAbord = handleException(ex);
        	// handleException returns true, so this becomes false and every crash takes the else
        	// branch below.
        	bUserAbord = !bUserAbord && this.mDefaultHandler!=null;
        }catch(Exception e){}
        
        if(bUserAbord)
        	mDefaultHandler.uncaughtException(thread, ex);
        else{
    		Log.e("uncaughtException", mErrorMessage);
    		try{
				Rc.GetIns().WriteErrorMessage(mErrorMessage);
    		}catch (Exception e) {
    		}
    		// A restart happens only when the current page type differs from
    		// MainActivity.m_nHeadPage. When Rc.cfg.IsPhone is set, the page type is the parsed
    		// tag of m_vCommView; otherwise it is m_nPageType. Any exception here, such as an
    		// unset view group, leaves canRestart false.
    		boolean canRestart = false;
    		try{
      			if(Rc.cfg.IsPhone){
					String tag= ((PhoneViewGroup) m_pView).m_vCommView.getTag().toString();
					int nPageType=Pub.parseInt(tag);
					//当前程序在活动页面而不是程序入口执行的情况下
					if(MainActivity.m_nHeadPage!=nPageType){
						canRestart = true;
					}
    			}else{
					int nPageType=((PadViewGroup) m_pView).m_nPageType;
					//当前程序在活动页面而不是程序入口执行的情况下
					if(MainActivity.m_nHeadPage!=nPageType){
						canRestart = true;
					}
    			}
    		}catch (Exception e) {
    			Log.e("tztRestartActivity",TztLog.getStackTraceString(e));
			}
    		if(canRestart){
    			try{
		        	// Started from Rc.m_pActivity with restarttype=uncaughtexception before the
		        	// process is killed.
		        	Intent intent = new Intent(Rc.m_pActivity, tztRestartActivity.class); 
		        	intent.putExtra("restarttype", "uncaughtexception"); 
		        	Rc.m_pActivity.startActivity(intent);
    			}catch (Exception e) {
        			Log.e("tztRestartActivity",TztLog.getStackTraceString(e));
    			}
    		}
        	//杀死该进程
        	android.os.Process.killProcess(android.os.Process.myPid());
        	//退出程序
        	System.exit(10);
        }
    }
     
    /**
     * 自定义错误处理，目前总是视为已处理
     * @param   ex
     * @return  true
     */
    private boolean handleException(Throwable ex) {
        return true;
    }
}
