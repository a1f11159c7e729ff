/*
 * Keeps two in-memory caches of serialized objects keyed by integer, each backed by one file per
 * key in a cache directory. That directory is on external storage when it is mounted, and in
 * app-private data otherwise. A get checks the weak map first and only deserializes the file on a
 * miss. A put stores the value in the map and then overwrites the file. Files of the second cache
 * are prefixed with the current user's id and are not touched when there is no current user. Every
 * read goes through a stream that admits only listed classes.
 */
package com.galnonia.ssnews.util;

import android.content.Context;
import android.os.Environment;

import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.Cache;
import com.galnonia.ssnews.cache.MyCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.TimeZone;
import java.util.WeakHashMap;

public class CacheUtil {
	/**
	 * Built once, when the class loads, from the external storage root at that moment.
	 */
	public static final String HOME_DIR = Environment.getExternalStorageDirectory() + "/android/com.galnonia.ssnews";

	/**
	 * Keys are boxed Integers held weakly, so an entry can vanish after garbage collection and the
	 * next get reads the file again; boxed values from -128 to 127 come from Integer's shared
	 * cache and stay reachable.
	 */
	private static WeakHashMap<Integer, Cache<?>> cacheMap = new WeakHashMap<Integer, Cache<?>>();
	private static WeakHashMap<Integer, MyCache<?>> myCacheMap = new WeakHashMap<Integer, MyCache<?>>();

	/**
	 * 获取缓存目录，首选SD卡
	 */
	public static File getCacheDir(Context context) {
		File appCacheDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appCacheDir = new File(HOME_DIR + "/cache");
			if (!appCacheDir.exists() || !appCacheDir.isDirectory()) {
				appCacheDir.mkdirs();
			}// 创建缓存目录
		} else {
			appCacheDir = context.getDir("cache", Context.MODE_PRIVATE);// 无法使用SDCARD,则建立在data目录
		}
		return appCacheDir;
	}

	/**
	 * 获取数据目录，首选SD卡
	 */
	public static File getDBDir(Context context) {
		File appCacheDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appCacheDir = new File(HOME_DIR + "/db");
			if (!appCacheDir.exists() || !appCacheDir.isDirectory()) {
				appCacheDir.mkdirs();
			}// 创建数据目录
		} else {
			appCacheDir = context.getDir("db", Context.MODE_PRIVATE);// 无法使用SDCARD,则建立在data目录
		}
		return appCacheDir;
	}
	
	/**
	 * Only memory is cleared; the next getMyCache reads files named after whichever user is
	 * current then.
	 */
	public static void clearMyCache(){
		myCacheMap.clear();
	}
	

	/**
	 * A missing or unreadable file stores null under the key, so every later call tries the file
	 * again until a value is put.
	 */
	public synchronized static Cache<?> getCache(Context context, Integer key) {
		Cache<?> cache = cacheMap.get(key);
		if(cache==null){
			cache = readCache(context, key);
			cacheMap.put(key, cache);
		}
		return cache;
	}

	/**
	 * The map is updated before the file, and write failures are only printed, so memory can hold
	 * a value the file lacks.
	 */
	public synchronized static void putCache(Context context, int key, Cache<?> value) {
		cacheMap.put(key, value);
		writeCache(context, key, value);
	}
	
	public synchronized static MyCache<?> getMyCache(Context context, Integer key) {
		MyCache<?> cache = myCacheMap.get(key);
		if(cache==null){
			cache = readMyCache(context, key);
			myCacheMap.put(key, cache);
		}
		return cache;
	}
	
	public synchronized static void putMyCache(Context context, int key, MyCache<?> value) {
		myCacheMap.put(key, value);
		writeMyCache(context, key, value);
	}

	@SuppressWarnings("unchecked")
	private static Cache<?> readCache(Context context, int key) {
		Cache<?> cache = null;
		ObjectInputStream oi = null;
		File file = null;
		try {
			try {
				// For key 5 this is "<cacheDir>/cache5".
				file = new File(getCacheDir(context).getAbsolutePath() + "/cache" + key);
				if (file.isFile()) {
					FileInputStream fi = new FileInputStream(getCacheDir(context).getAbsolutePath()+ "/cache" + key);
					oi = new CacheInputStream(fi);
					cache = (Cache<?>) oi.readObject();
					return cache;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a rejected class, a corrupt stream or a wrong type in the
				// cast, schedules the file for deletion at VM exit and reports a miss.
				file.deleteOnExit();
				return null;
			}
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void writeCache(Context context, int key, Cache<?> value) {
		ObjectOutputStream oo = null;
		try {
			FileOutputStream fo = new FileOutputStream(getCacheDir(context).getAbsolutePath() + "/cache" + key);
			oo = new ObjectOutputStream(fo);
			oo.writeObject(value);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oo!=null)try {
				oo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	private static MyCache<?> readMyCache(Context context, int key) {
		UserInfo uinfo = UserInfo.getCurUserInfo(context);
		if(uinfo==null){
			return null;
		}
		MyCache<?> cache = null;
		ObjectInputStream oi = null;
		File file = null;
		try {
			try {
				// For user id 42 and key 3 this is "<cacheDir>/42_cache3".
				file = new File(getCacheDir(context).getAbsolutePath() + "/" + uinfo.getUserId() + "_cache" + key);
				if (file.isFile()) {
					FileInputStream fi = new FileInputStream(getCacheDir(context).getAbsolutePath()+ "/" + uinfo.getUserId() + "_cache" + key);
					oi = new CacheInputStream(fi);
					cache = (MyCache<?>) oi.readObject();
					return cache;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.deleteOnExit();
				return null;
			}
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void writeMyCache(Context context, int key, MyCache<?> value) {
		// Without a user the value stays only in the memory map that putMyCache already updated.
		UserInfo uinfo = UserInfo.getCurUserInfo(context);
		if(uinfo==null){
			return;
		}
		ObjectOutputStream oo = null;
		try {
			FileOutputStream fo = new FileOutputStream(getCacheDir(context).getAbsolutePath() + "/" + uinfo.getUserId() + "_cache" + key);
			oo = new ObjectOutputStream(fo);
			oo.writeObject(value);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oo!=null)try {
				oo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	

	/**
	 * Reads a cache file as ObjectInputStream does, but only objects of the app's own classes, of
	 * java.lang and java.util, and the platform's time zones that a Calendar holds: the files lie
	 * in shared storage, where another app can replace them.
	 */
	private static class CacheInputStream extends ObjectInputStream {
		CacheInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// The class is loaded first; only then is it checked, and an unknown class fails here
			// with ClassNotFoundException.
			Class<?> c = super.resolveClass(desc);
			Class<?> e = c;
			// Arrays are checked by element type, so String[][] passes as java.lang.String and
			// int[] as the primitive int.
			while (e.isArray())
				e = e.getComponentType();
			String name = e.getName();
			// The prefix keeps its trailing dot and must match exactly: java.util.ArrayList gives
			// "java.util." and passes, while java.util.concurrent classes give a longer prefix and
			// are rejected.
			String pkg = name.substring(0, name.lastIndexOf('.') + 1);
			if (e.isPrimitive() || name.startsWith("com.galnonia.ssnews.") || pkg.equals("java.lang.")
					|| pkg.equals("java.util.") || TimeZone.class.isAssignableFrom(e))
				return c;
			// This aborts readObject, and the caller treats it like any other read failure.
			throw new InvalidClassException(name, "not a class of the cache");
		}
	}

	/**
	 * Measures HOME_DIR/cache directly rather than via getCacheDir, so the app-private directory
	 * is never counted; when the directory is missing, "0KB" is returned without the prefix.
	 */
	public static String getCacheCount(){
		String size = "0KB";
		File file = new File(HOME_DIR + "/cache");
		if (!file.exists() || !file.isDirectory()) {
			return size;
		}// 缓存目录不存在
		
		int sum=0;
        File[] files = file.listFiles();  
        try {  
            for(int i=0; i<files.length; i++) {  
                file = files[i];  
                FileInputStream in = new FileInputStream(file);  
                // available() on a freshly opened file stands in for its length.
                sum += in.available();  
            }  
            // Units are truncated by integer division: 1536 bytes gives 1536 / 1024 = 1, shown as
            // "1KB".
            if(sum<1024){
            	size = sum + "B";
            } else if(sum<1024*1024){
            	size = (sum / 1024) + "KB";
            }else if(sum<1024*1024*1024){
            	size = (sum / (1024*1024)) + "MB";
            }else{
            	size = (sum / (1024*1024*1024)) + "GB";
            }
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
		
		return "已使用"+size;
	}
	
	/**
	 * Only the first map is cleared, but files of both caches share this directory and are all
	 * deleted.
	 */
	public static void clearCache(Context context){
		cacheMap.clear();  
		File file = getCacheDir(context);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}// 建立目录
        // listFiles returns null if the directory still could not be read or created, hence the
        // check.
        File[] files = file.listFiles();
        if(files!=null)
        for(int i=0; i<files.length; i++) {  
            file = files[i];  
            file.delete();  
        }  
	}

}
