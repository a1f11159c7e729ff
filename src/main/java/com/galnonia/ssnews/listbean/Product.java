/*
 * A package product with its id, name, a combination flag, child products and their ids, quantity,
 * validity times, image, price options and the chosen unit price and type. It is a plain bean set
 * through setters, and it is Serializable, so a cached Product keeps its nested sub-products and
 * price list when written out.
 */
package com.galnonia.ssnews.listbean;

import com.galnonia.ssnews.bean.Price;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯产品（套餐），组合套餐的子产品在subProduct中；随购物车缓存序列化保存
 */
public class Product implements Serializable {

	/**
	 * Kept fixed so that carts already cached still read back after field changes that
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String packetName;
	/**
	 * An int flag, not a boolean; the bean does not check that it agrees with whether subProduct
	 * is filled.
	 */
	private int isComb;
	private List<Integer> combPacketId;
	/**
	 * Nests Product in Product, so a combination can be walked recursively; serialization writes
	 * the whole tree, and each list must be a Serializable implementation such as ArrayList.
	 */
	private List<Product> subProduct;
	private int buyNumber;
	private String remark;
	private String begintime;
	private String endtime;
	private String deadlineTime;
	private String imgUrl;
	/**
	 * Price objects are written with the product, so Price has to be Serializable for a Product
	 * with prices to be cached.
	 */
	private List<Price> priceList;
	private double unitPrice;
	private int priceType;
	private String priceTypeName;
	private int ifenable;
	private String updateTime;
	/**
	 * A new Product has displayPrice false, every int field 0 and every list field null until the
	 * setters run.
	 */
	private boolean displayPrice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPacketName() {
		return packetName;
	}

	public void setPacketName(String packetName) {
		this.packetName = packetName;
	}

	public int getIsComb() {
		return isComb;
	}

	public void setIsComb(int isComb) {
		this.isComb = isComb;
	}

	public List<Integer> getCombPacketId() {
		return combPacketId;
	}

	public void setCombPacketId(List<Integer> combPacketId) {
		this.combPacketId = combPacketId;
	}

	public List<Product> getSubProduct() {
		return subProduct;
	}

	public void setSubProduct(List<Product> subProduct) {
		this.subProduct = subProduct;
	}

	public int getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(int buyNumber) {
		this.buyNumber = buyNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDeadlineTime() {
		return deadlineTime;
	}

	public void setDeadlineTime(String deadlineTime) {
		this.deadlineTime = deadlineTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<Price> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<Price> priceList) {
		this.priceList = priceList;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public String getPriceTypeName() {
		return priceTypeName;
	}

	public void setPriceTypeName(String priceTypeName) {
		this.priceTypeName = priceTypeName;
	}

	public int getIfenable() {
		return ifenable;
	}

	public void setIfenable(int ifenable) {
		this.ifenable = ifenable;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(boolean displayPrice) {
		this.displayPrice = displayPrice;
	}
}
