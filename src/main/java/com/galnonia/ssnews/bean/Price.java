/*
 * Serializable holder for one price: a double amount, an int price type code and a remark string,
 * with no checks in its setters.
 */
package com.galnonia.ssnews.bean;

import java.io.Serializable;

public class Price implements Serializable{

	private static final long serialVersionUID = 1L;
	private double price;
	private int pricttype;
	private String remark;
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getPricttype() {
		return pricttype;
	}
	public void setPricttype(int pricttype) {
		this.pricttype = pricttype;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
