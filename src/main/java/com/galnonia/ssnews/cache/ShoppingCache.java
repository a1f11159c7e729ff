/*
 * Keeps the shopping cart as a list of Product objects in the CacheUtil cache under type 4.
 * getProducts reads the list without saving it. The add, replace-all and modify methods load the
 * cache, change the list and store it back. Each then writes a log entry through UploadLogUtil
 * with module 3, object 6 and an operate type: 1 for add, 3 for modify, and 2 per new entry in the
 * replace-all case.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCache extends MyCache<List<Product>> {
	private static final long serialVersionUID = 1L;

	public ShoppingCache(Context context, int type, List<Product> value) {
		super(context, type, value);
	}

	/**
	 * 获取当前用户的购物车
	 */
	public static List<Product> getProducts(Context context) {
		// With nothing cached, a fresh empty list is returned without being stored.
		ShoppingCache shoppingCarche = (ShoppingCache) CacheUtil.getMyCache(context, 4);
		if (shoppingCarche == null) {
			shoppingCarche = new ShoppingCache(context, 4, new ArrayList<Product>());
		}
		return shoppingCarche.data;
	}

	/**
	 * 向购物车中添加商品。需要对商品是否重复加入等进行判断
	 */
	public static void setProducts(Context context, Product product) {
		List<Product> products;
		if (getProducts(context) == null) {
			products = new ArrayList<Product>();
		} else {
			products = getProducts(context);
		}
		// 如果该商品不在购物车中，则添加；否则提示已经在购物车中
		for (Product pro : products) {
			// A product with the same id already in the cart stops the add. The same priceType
			// gets a duplicate warning, a different one asks the user to edit it in the cart, and
			// nothing is stored or logged.
			if (pro.getId() == product.getId()) {
				if (pro.getPriceType() == product.getPriceType()) {
					Util.showMsg(context, "勿向购物车重复添加商品！");
				} else {
					Util.showMsg(context, "该商品已经加入购物车，请进入购物车修改！");
				}
				return;
			}
		}

		// Loads the cache again so the added product lands in the list that is then stored.
		ShoppingCache shoppingCarche = (ShoppingCache) CacheUtil.getMyCache(context, 4);
		if (shoppingCarche == null) {
			shoppingCarche = new ShoppingCache(context, 4, new ArrayList<Product>());
		}
		shoppingCarche.data.add(product);
		Util.showMsg(context, "商品已成功加入购物车！");

		CacheUtil.putMyCache(context, 4, shoppingCarche);
		// 日志记录
		LogInfo logInfo = new LogInfo();
		logInfo.setUserID(UserInfo.getCurUserInfo(context).getUserId());
		logInfo.setModuleID(3);
		logInfo.setOperateObject(6);
		logInfo.setOperateValue(product.getId() + "");
		logInfo.setOperateType(1);
		logInfo.setOperateSucess(1);
		logInfo.setMemo("向购物车中添加商品");
		UploadLogUtil.writeLog(context, logInfo);
	}

	/**
	 * 设置购物车中的商品
	 */
	public static void setProducts(Context context, List<Product> products) {
		ShoppingCache shoppingCarche = (ShoppingCache) CacheUtil.getMyCache(context, 4);
		if (shoppingCarche == null) {
			shoppingCarche = new ShoppingCache(context, 4, new ArrayList<Product>());
		}
		// Keeps the previous list so each incoming product can be checked against it with
		// contains, which compares by equals.
		List<Product> ps = shoppingCarche.data;
		shoppingCarche.data = products;
		CacheUtil.putMyCache(context, 4, shoppingCarche);

		// 日志记录
		for (int i = 0; i < products.size(); i++) {
			Product p = products.get(i);
			// One log with operate type 2 is written for each product in the new list that the old
			// list did not contain.
			if (!ps.contains(p)) {
				LogInfo logInfo2 = new LogInfo();
				logInfo2.setUserID(UserInfo.getCurUserInfo(context).getUserId());
				logInfo2.setModuleID(3);
				logInfo2.setOperateObject(6);
				logInfo2.setOperateValue(p.getId() + "");
				logInfo2.setOperateType(2);
				logInfo2.setOperateSucess(1);
				logInfo2.setMemo("从购物车中删除商品");
				UploadLogUtil.writeLog(context, logInfo2);
			}
		}

	}

	/**
	 * 如果已经添加相应的商品，此时如果要购买或修改商品，则立刻在ShoppingCache里面进行相应的修改
	 */
	public static void modifyProduct(Context context, Product product) {
		ShoppingCache shoppingCarche = (ShoppingCache) CacheUtil.getMyCache(context, 4);
		if (shoppingCarche == null) {
			shoppingCarche = new ShoppingCache(context, 4, new ArrayList<Product>());
		}
		List<Product> products = shoppingCarche.data;
		if (products != null) {
			for (Product pro : products) {
				// Removes only the first product with a matching id; the break right after the
				// removal stops the for-each loop before its iterator sees the changed list.
				if (pro.getId() == product.getId()) {
					products.remove(pro);
					break;
				}
			}
			// The given product is appended at the end whether or not an old entry was removed.
			products.add(product);
			shoppingCarche.data = products;
		}

		CacheUtil.putMyCache(context, 4, shoppingCarche);
		// 日志记录
		LogInfo logInfo = new LogInfo();
		logInfo.setUserID(UserInfo.getCurUserInfo(context).getUserId());
		logInfo.setModuleID(3);
		logInfo.setOperateObject(6);
		logInfo.setOperateValue(product.getId() + "");
		logInfo.setOperateType(3);
		logInfo.setOperateSucess(1);
		logInfo.setMemo("修改购物车中的商品");
		UploadLogUtil.writeLog(context, logInfo);

	}

}
