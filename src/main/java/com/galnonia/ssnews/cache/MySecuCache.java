/*
 * Keeps the user's chosen securities as a map from security id to Secu, stored through CacheUtil
 * under cache id 2. Each static helper reads the stored cache, changes or queries its map, and
 * writes the whole object back. Adding and removing also queue a LogInfo record through
 * UploadLogUtil. The check date field holds the upload time passed to setUploadTime or
 * addScueList.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.UploadLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选缓存
 * 
 */
public class MySecuCache extends MyCache<HashMap<String, Secu>> {

	private static final long serialVersionUID = 8500751921414056693L;

	public MySecuCache(Context context, int cacheId, HashMap<String, Secu> data) {
		super(context, cacheId, data);
	}

	public MySecuCache(Context context, int cacheId,
			HashMap<String, Secu> data, String checkData) {
		super(context, cacheId, data, checkData);
	}

	/**
	 * Stores the time as the check date and at once writes this object back under id 2, so the
	 * caller need not save it again.
	 */
	public void setUploadTime(Context context,String uploadTime) {
		this.setCheckDate(uploadTime);
		CacheUtil.putMyCache(context, 2, this);
	}

	/**
	 * 添加自选
	 * 
	 * @param secu
	 */
	public static void addScue(Context context, Secu secu) {

		// The id is the map key, so a Secu without one is neither stored nor logged.
		if (secu.getId() == null) {
			return;
		}

		MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(context,
				2);
		if (mySecuCache != null) {
			mySecuCache.getData().put(secu.getId(), secu);
		} else {
			HashMap<String, Secu> data = new HashMap<String, Secu>();
			data.put(secu.getId(), secu);
			mySecuCache = new MySecuCache(context, 2, data);
		}
		CacheUtil.putMyCache(context, 2, mySecuCache);
		// 写入日志
		LogInfo mLog = new LogInfo();
		mLog.setUserID(UserInfo.getCurUserInfo(context).getUserId());
		mLog.setModuleID(2);
		// Category 1 logs operate object 4, and any other category, for example 2, logs 5. Operate
		// type 1 marks an add here, and 2 marks a remove below.
		if (secu.getSecuCategory() == 1) {
			mLog.setOperateObject(4);
		} else {
			mLog.setOperateObject(5);
		}
		mLog.setOperateValue(secu.getSecuCode());
		mLog.setOperateType(1);
		mLog.setOperateSucess(1);
		mLog.setMemo("添加自选股");
		UploadLogUtil.writeLog(context, mLog);
	}

	/**
	 * 删除自选
	 */
	public static void removeSecu(Context context, Secu secu) {

		MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(context,
				2);

		// With no stored cache there is nothing to remove, but the log record below is still
		// written.
		if (mySecuCache != null) {
			mySecuCache.getData().remove(secu.getId());
			CacheUtil.putMyCache(context, 2, mySecuCache);
		}

		// 写入日志
		LogInfo mLog = new LogInfo();
		mLog.setUserID(UserInfo.getCurUserInfo(context).getUserId());
		mLog.setModuleID(2);
		if (secu.getSecuCategory() == 1) {
			mLog.setOperateObject(4);
		} else {
			mLog.setOperateObject(5);
		}
		mLog.setOperateValue(secu.getSecuCode());
		mLog.setOperateType(2);
		mLog.setOperateSucess(1);
		mLog.setMemo("删除自选股");
		UploadLogUtil.writeLog(context, mLog);
	}

	/**
	 * 是否是我的自选
	 * 
	 * @return true 是自选 false 不是自选
	 */
	public static boolean isMySecu(Context context, Secu secu) {
		MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(context,
				2);
		// A missing cache means no securities are chosen, so this returns false.
		return mySecuCache != null && mySecuCache.getData()
				.containsKey(secu.getId());
	}

	/**
	 * 获得自选列表
	 * 
	 * @return 返回自选列表
	 */
	public ArrayList<Secu> getList() {
		// Returns a new list, so changes to the list don't touch the map; its order follows
		// HashMap iteration and is not fixed.
		return new ArrayList<Secu>(getData().values());
	}
	  public static void addScueList(Context context,ArrayList<Secu> scues,String uploadTime){

			  if(scues==null){
				  return;
			  }
			  MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(context,
						2);
			
			  if(mySecuCache==null){
				  HashMap<String, Secu> data=new HashMap<String, Secu>();
					mySecuCache = new MySecuCache(context, 2,data);
			  }
			  // Entries are merged into the stored map: an id already present is overwritten, and
			  // ids not in scues stay.
			  for(int i=0;i<scues.size();i++){
				  Secu secu=scues.get(i);
				  mySecuCache.getData().put(secu.getId(), secu);  
			  }
			  mySecuCache.setUploadTime(context, uploadTime);
			  CacheUtil.putMyCache(context, 2, mySecuCache);
		  }
}
