/*
 * One order: its ids, type, an int status with its text, original and paid prices, pay mode,
 * submit, pay and cancel times as strings, a remark and the products it holds. Unlike Product it
 * is not Serializable.
 */
package com.galnonia.ssnews.listbean;

import java.util.List;

/**
 * 订单
 */
public class Orders {

	private int id;
	private String orderid;
	private String ordertype;
	private int status;
	private String statusDescription;
	/**
	 * Prices are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round before
	 * showing or comparing.
	 */
	private double originalprice;
	private double realprice;
	private String paymode;
	private String submittime;
	private String paytime;
	private String canceltime;
	private String remark;
	/**
	 * The setter stores the list reference, so later changes to the caller's list show up here; it
	 * stays null until set.
	 */
	private List<Product> products;

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setOriginalprice(double originalprice) {
		this.originalprice = originalprice;
	}

	public double getRealprice() {
		return realprice;
	}

	public void setRealprice(double realprice) {
		this.realprice = realprice;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setCanceltime(String canceltime) {
		this.canceltime = canceltime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
