/*
 * Carries an account's email and mobile with an int status for each, its point count, a balance
 * held as a double, and one record with its time; it is a plain bean filled through setters.
 */
package com.galnonia.ssnews.listbean;

/**
 * 账户信息及积分、上证币记录
 */
public class AccountInfo {

	private String email;
	private int emailStatus;
	private String mobile;
	private int mobileStatus;
	private int point;
	/**
	 * A double cannot hold most decimal fractions exactly, so a balance such as 0.1 is stored as a
	 * nearby binary value and should be rounded when shown.
	 */
	private double galnonia;
	private String record;
	private String time;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileStatus(int mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public double getGalnonia() {
		return galnonia;
	}

	public void setGalnonia(double galnonia) {
		this.galnonia = galnonia;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
