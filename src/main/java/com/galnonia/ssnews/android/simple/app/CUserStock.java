/*
 * Keeps one process-wide list of StockUserInfo entries, loaded from a file of fixed-size records,
 * and joins their codes into a single string. ReadUserStockList appends to the static list without
 * clearing it, so each call adds the file's entries again.
 */
package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.CYlsFileBase;

import java.util.LinkedList;

public class CUserStock {
	public static final boolean m_bIsAutoSaveFile = true;
	public static LinkedList<StockUserInfo> m_ayUserStock = new LinkedList<StockUserInfo>();

	/**
	 * Returns quietly with the list unchanged if the file cannot be opened, is empty, or its
	 * length is not an exact multiple of StockUserInfo.size(). For example, 3 records must be
	 * exactly 3*size bytes. A negative offset from ReadData stops parsing but keeps the records
	 * already added.
	 */
	public static void ReadUserStockList() 
	{
		CYlsFileBase InitInfoFile;
		try{
			InitInfoFile = new CYlsFileBase(6,false);
		}catch(Exception ex)
		{
			return;
		}

		try
		{ 
			byte[] pData;
			pData=InitInfoFile.readBytes();
			InitInfoFile.close();
			if(pData==null || pData.length<=0)
				return;
			if(pData.length%StockUserInfo.size()!=0)
				return;
			
			int nWantLen = StockUserInfo.size();
			int nCount = pData.length/nWantLen;
			StockUserInfo pStock;
			int nBegin=0;
			for(int i=0;i<nCount && nBegin<pData.length;i++)
			{
				pStock = new StockUserInfo();
				nBegin = StockUserInfo.ReadData(pStock,pData,nBegin);
				if(nBegin<0)
					break;
				AddUserStock(pStock);
			}
		}catch(Exception ex){}
	}
	
	public static boolean AddUserStock(StockUserInfo pStock) 
	{
		
		if(pStock==null)
			return false;
		m_ayUserStock.add(pStock);
		return true;
	}
	/**
	 * Each code is followed by a comma, so codes X and Y give "X,Y," and an empty list gives "".
	 */
	public static String updateStock(){
		StringBuffer sb=new StringBuffer();
		for(int i=0,len=m_ayUserStock.size();i<len;i++){
			sb.append(m_ayUserStock.get(i).GetCode());
			sb.append(",");
		}
		return sb.toString();
	}


}
