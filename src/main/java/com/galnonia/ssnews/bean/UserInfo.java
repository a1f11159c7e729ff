/*
 * Keeps the app's known users in a HashMap keyed by user id, serialized to the private file
 * UserInfo. It tracks which user is current through a curUserId int in shared preferences plus a
 * static in-memory copy. getCurUserInfo loads the current user lazily from both stores.
 * setCurUserInfo calls CacheUtil.clearMyCache, updates the static copy, rewrites the map through
 * addUserInfo and saveToFile, and then records the new id. Each read or write of the map goes
 * through the whole file.
 */
package com.galnonia.ssnews.bean;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.util.CacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/** 用户信息 */
public class UserInfo implements Serializable {
	/**
	 * Process-wide copy of the current user; once set, it is returned without reading the file
	 * again.
	 */
	private static UserInfo curUserInfo;
	private static final long serialVersionUID = -2763402010624022667L;
	public static final int TYPE_GUEST = 0;
	public static final int TYPE_USER = 1;
	private int userType;
	private int userId;
	private String userName;
	private String originalPassword;
	private String password;
	private String userToken;

	/**
	 * 获取当前用户信息
	 */
	public static UserInfo getCurUserInfo(Context context) {
		// If the map file is missing or unreadable, the field stays null, so the next call retries
		// the lookup.
		if (curUserInfo == null) {
			SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(context, "galnonia");
			int curUserId = sp.getInt("curUserId");
			HashMap<Integer, UserInfo> usrMap = getUserMap(context);
			if (usrMap != null) {
				curUserInfo = usrMap.get(curUserId);
			}
		}
		return curUserInfo;
	}

	/**
	 * 根据用户id获取用户
	 */
	public static UserInfo getUserInfoById(Context context, Integer userId) {
		UserInfo userInfo = null;
		HashMap<Integer, UserInfo> usrMap = getUserMap(context);
		if ( usrMap != null ) {
			userInfo = usrMap.get(userId);
		}
		return userInfo;
	}

	/**
	 * 设置当前用户信息
	 */
	public static void setCurUserInfo(Context context, UserInfo userInfo) {
		// 更换用户清除缓存
		CacheUtil.clearMyCache();
		// Assigned before the map is written, so getCurUserInfo returns the new user even if
		// saving the file fails.
		UserInfo.curUserInfo = userInfo;
		UserInfo.addUserInfo(context, userInfo);
		SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(context, "galnonia");
		// The id is written last, after the map already holds this user, so a later lookup by
		// curUserId can find the entry.
		sp.putInt("curUserId", userInfo.getUserId());
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOriginalPassword() {
		return originalPassword;
	}

	public void setOriginalPassword(String originalPassword) {
		this.originalPassword = originalPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	@SuppressLint("UseSparseArrays")
	private static boolean addUserInfo(Context context, UserInfo userInfo) {
		HashMap<Integer, UserInfo> userMap = getUserMap(context);
		if (userMap == null) {
			userMap = new HashMap<Integer, UserInfo>();
		}
		// Only a user id not yet in the map triggers the two category-4 (index) entries in
		// MySecuCache. Saving an existing user again skips them.
		if (userMap.get(userInfo.getUserId()) == null) {
			MySecuCache.addScue(context, new Secu("1A0001", 4, "000001", "上证指数"));
			MySecuCache.addScue(context, new Secu("2A01", 4, "399001", "深证成指"));
		}
		userMap.put(userInfo.getUserId(), userInfo);
		return UserInfo.saveToFile(context, userMap);
	}

	public static boolean deleteUserInfo(Context context, int userId) {
		HashMap<Integer, UserInfo> userMap = getUserMap(context);
		if (userMap != null) {
			// Returns false both when no map can be read and when the id is absent. The static
			// current user is left unchanged, even if it is the one removed.
			if (userMap.get(userId) != null) {
				userMap.remove(userId);
				return UserInfo.saveToFile(context, userMap);
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, UserInfo> getUserMap(Context context) {
		File file = null;
		ObjectInputStream ois = null;
		try {
			file = new File(context.getFilesDir() + "/UserInfo");
			if (file.isFile()) {
				FileInputStream fi = context.openFileInput("UserInfo");
				ois = new ObjectInputStream(fi);
				return (HashMap<Integer, UserInfo>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.deleteOnExit();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static boolean saveToFile(Context context, HashMap<Integer, UserInfo> userMap) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces the whole file with the given map rather than appending to it.
			FileOutputStream fos = context.openFileOutput("UserInfo", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(userMap);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
