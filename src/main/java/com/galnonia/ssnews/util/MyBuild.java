/*
 * Reads build values by key through Build's non-public static getString and getLong methods,
 * looked up once by reflection when the class loads. If the lookup fails, the fields stay null and
 * both readers return fallbacks ("" or -1) instead of throwing.
 */
package com.galnonia.ssnews.util;

import android.os.Build;

import java.lang.reflect.Method;

public class MyBuild {
    private static Method getString = null;
    private static Method getLong = null;
    
    static{
        try {
        	// Both lookups share one try, so a failure on getString also leaves getLong null.
        	getString = Build.class.getDeclaredMethod("getString", new Class[]{String.class});
        	getString.setAccessible(true);
        	getLong = Build.class.getDeclaredMethod("getLong", new Class[]{String.class});
        	getLong.setAccessible(true);
        } catch (SecurityException e) {
            Util.debug(e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Util.debug(e.getMessage());
            e.printStackTrace();
        }
    }
    
    public static String getString(String name){
        String result="";
        if(getString!=null){
            try {
                result = (String) getString.invoke(Build.class, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static long getLong(String name){
        long result=-1L;
        if(getLong!=null){
            try {
                // If invoke returns null, unboxing throws inside the try and result stays -1.
                result = (Long) getLong.invoke(Build.class, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
