/*
 * Holds one stock's code, name, pinyin abbreviation, previous close and five-day average volume,
 * and converts it to and from a byte record of size() bytes. GetBytes writes the fields in order:
 * the code block, a 16-byte name, a 16-byte abbreviation, then two 4-byte ints. ReadData reads
 * them back in that same order and returns the offset after the record. GetBytes, ReadData and
 * size() must keep the same field order and widths.
 */
package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.BytesClass;

import java.io.UnsupportedEncodingException;

public class StockUserInfo {
	public CodeInfo	m_ciStockCode = new CodeInfo();	// 股票信息
	public String m_cStockName = "";					// 股票名称	
	public String m_cStockPYJC = "";					// 股票拼音简称
	public int  m_lPrevClose = 0;                       // 股票昨收
	public int m_l5DayVol  = 0;							// 5日均量(手)


	/**
	 * 获取关键字（股票代码）
	 */
	public String GetKey() {
		return m_ciStockCode.m_cCode;
	}
	
	/**
	 * getcode
	 */
	public String GetCode() {
		
		String sCode = "";
		if ( m_ciStockCode.m_cCode == null ) return sCode;
		// indexOf(0) finds the first NUL character, and everything from it onward is dropped, so
		// "600000\0\0" gives "600000". A NUL at index 0 falls to the else branch, where trim()
		// strips it as a leading control character.
		int iIndex = m_ciStockCode.m_cCode.indexOf(0);
		if ( iIndex > 0)
		{
			sCode = m_ciStockCode.m_cCode.substring(0, iIndex).trim();
		}
		else
		{
			sCode = m_ciStockCode.m_cCode.trim();
		}
		
		return sCode;
	}

	/**
	 * 清空
	 */
	public void Empty()
	{
		m_ciStockCode.Empty();
		m_cStockName = "";
		m_cStockPYJC = "";
		m_lPrevClose = 0;
		m_l5DayVol = 0;
		return;
	}

	/**
	 * 判断是否相等
	 */
	public boolean Compare(CodeInfo pCode)
	{
		return m_ciStockCode.CompareCodeInfo(pCode);

	}

	
	/**
	 * 比较大小，始终返回0
	 */
	public int Compare(String strKey, int nStart, int nEnd) {
		
		return 0;
	}

	/**
	 *  获取数据大小
	 */	
	public static int size()
	{
		// Adds 40 bytes of fixed fields to the code block: 16 + 16 + 4 + 4.
		return 
			CodeInfo.size() + // Stock
			16 +	// Stockname	
			16 +	// StockPYJC
			4 +  // PrevClose
			4;   // 5DayVol
	}

	
	/**
	 * 获取数据
	 */	
	public  byte[] GetBytes() throws Exception
	{
		int iBegin = 0;
		
		// The new array is zero-filled, so a name shorter than 16 bytes is padded with zeros, and
		// a null field leaves its whole slot zero.
		byte[] pData = new byte[size()];
		System.arraycopy(m_ciStockCode.GetBytes(), 0, pData, iBegin, CodeInfo.size());
		iBegin = iBegin + CodeInfo.size();
		
		try
		{
			byte[] stockname,stockpyjc;
			int nLen;
			
			if ( m_cStockName != null )
			{
				stockname = m_cStockName.getBytes("GBK");
			    // A GBK encoding longer than 16 bytes is cut to its first 16 bytes.
			    nLen  =  Math.min(stockname.length, 16);
				if ( nLen > 0 ) System.arraycopy(stockname, 0, pData, iBegin, nLen);
			}
			// The offset advances even when the name is null, so every later field stays at its
			// fixed position.
			iBegin = iBegin + 16;
			
			if ( m_cStockPYJC != null )
			{
				stockpyjc = m_cStockPYJC.getBytes("GBK");
				nLen  =  Math.min(stockpyjc.length, 16);
				if ( nLen > 0 ) System.arraycopy(stockpyjc, 0, pData, iBegin, nLen);
			}
		}
		catch(UnsupportedEncodingException e)
		{
			// If GBK is unavailable, the stack trace is printed and any string slot not yet
			// written stays zero.
			e.printStackTrace();
		}
		// This advance sits outside the try block so that the two ints land at their fixed offsets
		// even after an encoding failure.
		iBegin = iBegin + 16;
		
		System.arraycopy(BytesClass.IntToBytes(m_lPrevClose), 0, pData, iBegin, 4);
		iBegin = iBegin + 4;
		
		System.arraycopy(BytesClass.IntToBytes(m_l5DayVol), 0, pData, iBegin, 4);
		iBegin = iBegin + 4;
		
		
		return pData;
	}

	/**
	 * 读取数据
	 */	
	public static int ReadData(StockUserInfo pStockUserInfo,byte[] pData,int nBegin) throws Exception
	{
		// A null target is reported as -1, the same sign used for failure.
		if ( pStockUserInfo ==null ) return -1;
		
		int iBegin = nBegin;
		
		iBegin = CodeInfo.ReadData(pStockUserInfo.m_ciStockCode, pData,iBegin);
		
		// A negative offset from CodeInfo.ReadData skips the remaining fields and is returned
		// unchanged.
		if ( iBegin >= 0 )
		{
			pStockUserInfo.m_cStockName = BytesClass.BytesToString(pData, iBegin, 16);
			iBegin += 16;
			
			pStockUserInfo.m_cStockPYJC = BytesClass.BytesToString(pData, iBegin, 16);
			iBegin += 16;
			
			pStockUserInfo.m_lPrevClose = BytesClass.BytesToInt(pData, iBegin);
			iBegin += 4;
			
			pStockUserInfo.m_l5DayVol = BytesClass.BytesToInt(pData, iBegin);
			iBegin += 4;
			
		}
		// On success this is the offset just past the 5-day volume, so callers can read the next
		// record from it.
		return iBegin;
	}

	
}
