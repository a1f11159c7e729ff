/*
 * Finds the current connection type and caches it in a static field, and the proxy helpers use
 * that value to choose between the system default proxy and a direct connection. Detection checks
 * the active network first and falls back to the "user" column of the preferred APN row. The cache
 * is returned until clearApnType is called. getHttpURLConnection only reads the cache, so it
 * depends on an earlier getApnType(Context) call.
 */
package com.galnonia.ssnews.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class ApnUtil {

    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Null means not yet detected or no network, and either of these makes the next
     * getApnType(Context) detect again.
     */
    private static String apntype;//缓存接入点名称

    public static void clearApnType(){
    	apntype = null;
    }

    public static String getApnType(){
    	return apntype;
    }

    public static String getApnType(Context context) {
    	if(null != apntype) return apntype;
    	// Preset so that the early returns on the fallback path give "nomatch" instead of null.
    	apntype = "nomatch";

    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = cm.getActiveNetworkInfo();

    	if(null == info){
    		// Caching null here means a missing network is checked again on the next call instead
    		// of being remembered.
    		return apntype = null;  //手机未连接网络
    	}else if(info.getType() == ConnectivityManager.TYPE_WIFI){
    		return apntype = APNNET.WIFI; //WIFI接入
    	}else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
    		// 3G手机
            apntype = APNNET.getApnType(info.getExtraInfo()); //获取APN接入点名称
            // E.g. extra info containing "cmwap" returns at once; no match, or a network that is
            // neither wifi nor mobile, falls through to the provider query.
            if(!"nomatch".equals(apntype)){
            	return apntype;
            }
    	}


        Cursor c = null;
        try{
        	//如果以上方法名未获取到接入点名称，则尝试从u数据库中读取
        	 c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
             if(null == c){
             	return apntype;
             }
             if (c.moveToFirst()) {
                 int index =  c.getColumnIndex("user");
                 if(index<0){
                	 return apntype;
                 }
                 String user = c.getString(index);
                 if(user==null) return apntype;
                 apntype = APNNET.getApnType(user);
             }
        }
        catch(Exception e){
        	e.printStackTrace();
        }finally{
        	// Closes the cursor on every path, including the early returns inside the try.
        	if(null!=c){
        		c.close();
        	}
        }
        return apntype;
    }

    /**
     * 设置HttpClient代理
     * @param context
     * @param httpClient
     */
    public static void setHttpClientProxy(Context context,HttpClient httpClient){
    	getApnType(context);
    	String host = android.net.Proxy.getDefaultHost();
    	// A proxy is set only when the system reports a default host and the cached type is not
    	// the WIFI constant.
    	if(host!=null&&apntype!=APNNET.WIFI){
    		HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
    		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    	}
    }


    /**
     * 获取HttpUrlConnection类,处理代理
     * @param url
     * @return
     * @throws java.io.IOException
     */
	public static HttpURLConnection getHttpURLConnection(URL url) throws IOException {
		String host = android.net.Proxy.getDefaultHost();
    	HttpURLConnection httpURLConnection ;
    	// Uses the cached type without detecting it, so a null cache with a default host still
    	// routes through the proxy.
    	if(host!=null&&apntype!=APNNET.WIFI){
	    	java.net.Proxy proxyer = new java.net.Proxy(
	    			java.net.Proxy.Type.HTTP,
	    			new InetSocketAddress(
	    					android.net.Proxy.getDefaultHost(),
	    					android.net.Proxy.getDefaultPort()));
	    	httpURLConnection = (HttpURLConnection) url.openConnection(proxyer);
    	}else{
    		httpURLConnection = (HttpURLConnection) url.openConnection();
    	}
    	return httpURLConnection;
	}
}
