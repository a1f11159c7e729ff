package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 股票历史搜索缓存
 * 
 */
public class MyStockSearchCache extends MyCache<LinkedHashMap<String, Secu>> {

	private static final long serialVersionUID = 8500751921414056693L;

	public MyStockSearchCache(Context context, int cacheId,
			LinkedHashMap<String, Secu> data) {
		super(context, cacheId, data);
	}

	/**
	 * 添加搜索记录
	 * 
	 * @param secu
	 */
	public static void addScue(Context context, Secu secu) {

		if (secu == null) {
			return;
		}

		MyStockSearchCache stockSearchCache = (MyStockSearchCache) CacheUtil
				.getMyCache(context, 1);

		// LinkedHashMap keeps insertion order, so the first key is the oldest search in slot 1.
		if (stockSearchCache != null) {
			Iterator<String> keys = stockSearchCache.data.keySet().iterator();
			String mKey = null;
			if (keys.hasNext()) {
				mKey = keys.next();
			}
			// When the size is at least 10 the map is non-empty, so mKey is set; the oldest entry
			// is dropped only if the new id is not already present.
			if (stockSearchCache.data.size() >= 10
					&& !stockSearchCache.data.containsKey(secu.getId())) {
				// 移除最前面的那个元素
				stockSearchCache.data.remove(mKey);
			}

			// 添加数据到后面
			stockSearchCache.data.put(secu.getId(), secu);
			// Putting a key that is already present keeps its original position in a
			// LinkedHashMap.
			CacheUtil.putMyCache(context, 1,
					stockSearchCache);
		} else {
			LinkedHashMap<String, Secu> data = new LinkedHashMap<String, Secu>();
			data.put(secu.getId(), secu);
			stockSearchCache = new MyStockSearchCache(context,
					1, data);
			CacheUtil.putMyCache(context, 1, stockSearchCache);
		}

	}

}
