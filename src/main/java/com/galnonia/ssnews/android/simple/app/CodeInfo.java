/*
 * Holds a code and its short type and converts them to and from a fixed 8-byte record: the type,
 * then 6 bytes of code text. GetBytes pads or cuts the raw getBytes output to that size. ReadData
 * parses the same layout and returns the next offset, so callers can walk an array of records.
 */
package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.BytesClass;

public class CodeInfo {
	public short m_cCodeType = 0;
	public String m_cCode = "";
	
	public void Empty() 
	{
		m_cCodeType = (short)0;
		m_cCode = "";
	}
	
	/**
	 * Returns the text before the first '\0'; a null code gives "".
	 */
	public String GetCode() 
	{
		String sCode="";
		if(m_cCode==null)
			return sCode;
		
		int nIndex = m_cCode.indexOf('\0');
		if(nIndex>0)
			sCode = m_cCode.substring(0, nIndex );
		else
			sCode = m_cCode;
		return sCode;
	}

	
	
	/**
	 * Unpadded: its length is the type bytes plus the code bytes in the platform default charset,
	 * so it can differ from size(). It returns null if the type conversion throws.
	 */
	public byte[] getBytes()
	{
		byte str[]=null;
		byte type[] = null;
		try
		{
			type=BytesClass.ShortToBytes(m_cCodeType);
		}catch(Exception e)
		{
			return str;
		}
		
		byte bType[] = null;
		
		if (m_cCode != null) 
		{
			bType = m_cCode.getBytes();
		}

		int newLen = 0;
		int newLen2 = 0;
		if(type!=null)
		{
			newLen = type.length;
		}
		if(bType!=null)
		{
			newLen2 = bType.length;
		}
		
		str = new byte[newLen+newLen2];

		if (type != null) 
		{
			System.arraycopy(type, 0, str, 0, type.length);
		}
		
		if (bType != null) 
		{
			System.arraycopy(bType, 0, str, newLen, bType.length);
		}

		return str;
	}

	
	public static int size()
	{
		return 8;
	}

	
	public int sizeof()
	{
		return CodeInfo.size();
	}

	
	/**
	 * Always returns exactly size() bytes. If getBytes yields 6 bytes, bytes 6 and 7 stay zero; if
	 * it yields 10, only the first 8 are kept.
	 */
	public byte[] GetBytes() throws Exception
	{
		
		byte pData[]=new byte[this.sizeof()];
		
		byte pTemp[]=this.getBytes();
		int nWantLen=0;
		int nTempLen=pData.length;
		if(pTemp!=null)
		{
			nWantLen = pTemp.length;
			if(nWantLen>nTempLen)
				nWantLen = nTempLen;
			System.arraycopy(pTemp,0,pData,0,nWantLen);
		}
		
		for(int i=0;i<nTempLen-nWantLen;i++)
			pData[nWantLen+i] = 0;
		return pData;
	}
	
	
	/**
	 * Reads the type at nBegin and 6 code bytes after it, then returns nBegin+8. It returns -1 if
	 * pCodeInfo is null or the code text comes back null.
	 */
	public static int ReadData(CodeInfo pCodeInfo,byte pData[],int nBegin){
		
		if(pCodeInfo==null)
			
			return -1;
		
		
		pCodeInfo.m_cCodeType=BytesClass.BytesToShort(pData, nBegin);
		
		nBegin+=2;
		
		
		pCodeInfo.m_cCode=BytesClass.BytesToString(pData, nBegin, 6);
		
		if(pCodeInfo.m_cCode==null)
			return -1;
		
		
		int nIndex=pCodeInfo.m_cCode.indexOf('\0');
		if(nIndex>0)
		{
			pCodeInfo.m_cCode=pCodeInfo.m_cCode.substring(0, nIndex);
		}
		nBegin+=6;
		return nBegin;
	}
	
	
	/**
	 * Codes are compared after cutting at '\0', so "AB\0\0" matches "AB" when the types are equal.
	 */
	public boolean CompareCodeInfo(CodeInfo pCode) {
		
		if (pCode == null)
			return false;
		if (pCode.m_cCodeType != this.m_cCodeType)
			return false;
		if (pCode.GetCode().compareTo(this.GetCode()) != 0)
			return false;
		return true;
	}
}
