/*
 * One row of a quote list: the security, the price and change rate as display strings, the change
 * as a nullable Double, and a flip flag that has only a setter.
 */
package com.galnonia.ssnews.listbean;

import com.galnonia.ssnews.bean.Secu;

/**
 * 自选股行情列表的一行
 */
public class Quotation {

	private Secu secu;
	private String price;
	/**
	 * Null means no change value; unboxing it without a check throws a NullPointerException.
	 */
	private Double change;
	private String changeRate;
	private boolean flip;

	public Secu getSecu() {
		return secu;
	}

	public void setSecu(Secu secu) {
		this.secu = secu;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Double getChange() {
		return change;
	}

	public void setChange(Double change) {
		this.change = change;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
	}
}
