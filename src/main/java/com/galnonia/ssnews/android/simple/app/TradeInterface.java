/*
 * Contract for receiving the fixed code table and a row range of a string table.
 */
package com.galnonia.ssnews.android.simple.app;

public interface TradeInterface {
	/**
	 * 设置固定码表
	 */
	public void SetReqStockCode();
	
	/**
	 * 设置流水码表
	 */
	public void SetReqDwRect(String[][] dwRect, int begindwRect, int enddwRect);
}
