/*
 * Plain data holder for one operation log record. It holds the user and module ids, the operated
 * object and its value, the operation type, a success code and a free-text memo, and is filled
 * either through setters or through the full constructor.
 */
package com.galnonia.ssnews.bean;

public class LogInfo {
	private int userID;//用户id
	private int moduleID;//功能模块ID
	private int operateObject;//操作对象
	private String operateValue;//操作对象值
	private int operateType;//操作类型
	private int operateSucess;//是否成功
	private String memo;	//备注信息
	
	
	public LogInfo(){
		
	}
	
	/**
	 * Takes its arguments in field declaration order. The success flag is an int code rather than
	 * a boolean, and operateValue and memo are stored as given, null included.
	 */
	public LogInfo(int userID, int moduleID, int operateObject,
			String operateValue, int operateType, int operateSucess, String memo) {
		super();
		this.userID = userID;
		this.moduleID = moduleID;
		this.operateObject = operateObject;
		this.operateValue = operateValue;
		this.operateType = operateType;
		this.operateSucess = operateSucess;
		this.memo = memo;
	}

	public int getUserID() {
		return userID;
	}


	public void setUserID(int userID) {
		this.userID = userID;
	}


	public int getModuleID() {
		return moduleID;
	}


	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}


	public int getOperateObject() {
		return operateObject;
	}


	public void setOperateObject(int operateObject) {
		this.operateObject = operateObject;
	}



	public String getOperateValue() {
		return operateValue;
	}

	public void setOperateValue(String operateValue) {
		this.operateValue = operateValue;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}


	public int getOperateSucess() {
		return operateSucess;
	}


	public void setOperateSucess(int operateSucess) {
		this.operateSucess = operateSucess;
	}


	public String getMemo() {
		return memo;
	}


	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	
}
