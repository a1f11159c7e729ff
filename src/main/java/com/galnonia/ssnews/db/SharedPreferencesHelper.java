/*
 * Wraps one named SharedPreferences file in private mode with typed getters and setters, caching
 * one wrapper per file name in getInstance; every write opens a new editor and commits it at once.
 */
package com.galnonia.ssnews.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.WeakHashMap;

public class SharedPreferencesHelper{
    /**
     * Weak keys: an entry can vanish once its name string is no longer referenced elsewhere, and
     * getInstance then builds a new wrapper.
     */
    private static WeakHashMap<String,SharedPreferencesHelper> spMap=new WeakHashMap<String,SharedPreferencesHelper>();
    
    /**
     * The context is only used when nothing is cached under name.
     */
    public static SharedPreferencesHelper getInstance(Context context,String name){
        SharedPreferencesHelper sp = spMap.get(name);
        if(sp==null){
            sp = new SharedPreferencesHelper(context,name);
            spMap.put(name, sp);
        }
        return sp;
    }
 
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    
    public SharedPreferencesHelper(Context context,String name){
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }
    
    public boolean contains(String v){
        return sp.contains(v);
    }
    
    public void putValue(String key,String value){
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public void putLong(String key,long value){
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public void putInt(String key,int value){
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putBoolean(String key,boolean value){
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Absent keys read as null, 0 or false, the same as stored defaults; use contains to tell them
     * apart.
     */
    public String getValue(String key){
        return sp.getString(key, null);
    }
    
    public long getLong(String key){
        return sp.getLong(key, 0);
    }
    
    public int getInt(String key){
        return sp.getInt(key, 0);
    }
    
    public boolean getBoolean(String key){
        return sp.getBoolean(key, false);
    }
    
    /**
     * Returns commit's result, unlike the put methods.
     */
    public boolean remove(String key){
        editor= sp.edit();
        editor.remove(key);
       return editor.commit();
    }
}
