/*
 * Static wrappers around android.util.Log that write only while m_blog is true and
 * Rc.bPackageWithProguard() returns false; error messages also get an hour:minute prefix.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.util.Log;

import com.galnonia.ssnews.android.simple.app.Rc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public final class  TztLog {
	// 是否输出日志
	public static boolean m_blog = true;
	public static String m_strLog = "";
	
	//错误等级Log
	public static void  e(String strTag,String strLog){
		// The prefix is not zero-padded, so 9:05 gives "[9:5]"; Date.getHours and getMinutes use
		// the device time zone.
		if (!Rc.bPackageWithProguard() && m_blog){
			Date date		= new Date();
			int  hour		= date.getHours();
			int  min		= date.getMinutes();
			strLog 			= "[" + hour + ":" + min + "]" + strLog;
			Log.e(strTag, strLog);
		}
	}
	
	/**
	 * Returns "" for null; otherwise returns the full printStackTrace output, including causes.
	 */
	public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
	
	public static void  i(String strTag,String strLog){
		if (!Rc.bPackageWithProguard() && m_blog){
			Log.i(strTag, strLog);
		}
	}
	
	public static void  w(String strTag,String strLog){
		if (!Rc.bPackageWithProguard() && m_blog){
			Log.w(strTag, strLog);
		}
	}
	
	public static void  d(String strTag,String strLog){
		if (!Rc.bPackageWithProguard() && m_blog){
			Log.d(strTag, strLog);
		}
	}
	
	public static void  v(String strTag,String strLog){
		if (!Rc.bPackageWithProguard() && m_blog){
			Log.v(strTag, strLog);
		}
	}

}
