package com.galnonia.ssnews.net;

/**
 * 可手动刷新的资讯列表
 */
public interface Refresh
{
	/**
	 * 开始刷新（重新请求第一页）
	 */
	public void startRefresh();

	/**
	 * 刷新结束
	 */
	public void finishRefresh();
}
