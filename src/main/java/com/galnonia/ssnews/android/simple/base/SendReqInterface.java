package com.galnonia.ssnews.android.simple.base;

import com.galnonia.ssnews.android.simple.app.Req;

/**
 * The request side of a page: it builds a request (createReq, setData), takes the answer
 * (getData), and shows the sending state, errors and messages.
 */
public interface SendReqInterface
{
	void createReq(boolean IsBg);
	void initData();
	/**
	 * setData and getData may throw any exception, so callers have to catch it.
	 */
	byte[] setData(Req req) throws Exception;
	void getData(Req req) throws Exception;
	void sendData(boolean flag, boolean NeedRP, int barNum);
	void SetReqErrorMsg(String sErrMsg, int nErrorType, Req req);
	void showErrorMessage(String errMsg, int nErrType);
	void startDialog(int nDialogType, String sTitle, String sContent, int nShowTime);
	void ChangePage(int nToPageType, boolean bSavePage);
	void setScrollMessage(String msg);
}
