/*
 * A ByteArrayOutputStream that exposes its internal array, plus static helpers for packet fields.
 * Integers are 1 to 4 bytes with the least significant byte first. Strings are written with a 2-
 * or 4-byte length prefix and read back either from a byte array at an index or from a stream.
 * Reads and writes share the static scratch arrays m_szSteamTemp and m_strSteamTemp, so each call
 * reuses state left by the previous one.
 */
package com.galnonia.ssnews.android.simple.tool;

import com.galnonia.ssnews.android.simple.app.Rc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

public class TStream extends ByteArrayOutputStream
{
	public byte[] buftosession;

	/**
	 * Returns the live internal array, not a copy; its length is the capacity, and only the first
	 * size() bytes hold written data.
	 */
	public byte[] GetBuffer()
	{
		return buf;
	}
	
	public static TStream GetPacketStream()
	{
		TStream  newstream = new TStream(1024);
		return newstream;
	}

	public TStream(int nSize)
	{	
		super(nSize);
	}
	
	/**
	 * Builds the value little-endian by walking from the last byte back to nStart, shifting left 8
	 * and adding each byte as unsigned. Example: {0x34, 0x12} with length 2 gives 0x1234 = 4660.
	 * Length 0 gives 0, and lengths above 4 give -1.
	 */
	public  static int ConvertArrayToInt(byte[] szSrc, int nStart, int nLength)
	{		
		int nResult = -1;
		if (nLength <= 4)
		{
			nResult = 0;
			for (int i = nStart + nLength - 1; i >= nStart; i--)
			{
				nResult <<= 8;
				if(szSrc[i]<0)
					nResult += 256 + szSrc[i];
				else
					nResult += szSrc[i];
			}	
		}
		return nResult; 		
	}
	
	/**
	 * Writes the low nLength bytes of nSrc least significant first, so 4660 with length 2 becomes
	 * 0x34, 0x12. Higher bytes are dropped, and nLength above 4 writes nothing.
	 */
	public static void ConvertIntToArray(int nSrc, byte[] szDest, int nStart, int nLength)
	{
		if (nLength <= 4)
		{
			byte[] szTemp = { (byte)nSrc, (byte)(nSrc >>  8), (byte)(nSrc >> 16), (byte)(nSrc >> 24) };
			for (int i = 0; i < nLength; i++)
			{			
				szDest[nStart + i] = (byte)szTemp[i];
			}	
		}	
	}
	
	/**
	 * Scratch for WriteInt and ReadInt, so nLen there must be at most 4.
	 */
	public static byte[] m_szSteamTemp = new byte[4];
	/**
	 * Grows to the longest string read so far and never shrinks.
	 */
	public static char[] m_strSteamTemp = new char[16];
	
	public static void WriteInt( OutputStream s, int nData, int nLen)  throws Exception
	{
		ConvertIntToArray(nData, m_szSteamTemp, 0, nLen);
		s.write( m_szSteamTemp, 0, nLen);	
	}
	
	/**
	 * The length prefix counts bytes from getBytes() in the platform default charset, not
	 * characters; null is written as length 0.
	 */
	private static void WriteUTF4( OutputStream s, String strData)  throws Exception
	{
		if( strData == null)
			strData = "";
		byte[] szData = strData.getBytes();

		int nLen = szData.length;
		WriteInt( s, nLen, 4);
		WriteByteArray(s, szData);	
	}
	
	/**
	 * Same as WriteUTF4 with a 2-byte prefix; a byte length above 65535 keeps only its low 16 bits
	 * in the prefix.
	 */
	public static void WriteUTF2( OutputStream s, String strData)  throws Exception
	{
		if( strData == null)
			strData = "";
		byte[] szData = strData.getBytes();

		int nLen = szData.length;
		WriteInt( s, nLen, 2);
		WriteByteArray(s, szData);	
	}
	
	/**
	 * When Rc.m_bProtocol2013 is set, the key goes first with a 2-byte prefix; otherwise only the
	 * value is written, always with a 4-byte prefix.
	 */
	public static void WriteFieldUTF( OutputStream s, String strKey, String strData)  throws Exception
	{
		TztLog.e("setData", strKey + "=" + strData);
		if( Rc.m_bProtocol2013)
		{
			WriteUTF2( s, strKey);
			WriteUTF4(s, strData);
		}
		else
		{
			WriteUTF4(s, strData);	
		}
	}

	/**
	 * DataOutputStream.writeUTF emits modified UTF-8 behind a 2-byte big-endian length. Those 2
	 * bytes are cut off and replaced by a 4-byte little-endian length.
	 */
	public static void WriteUnicode( OutputStream s, String strData) throws Exception 
	{
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  DataOutputStream bos = new DataOutputStream(baos);
		  bos.writeUTF(strData);
		  byte[] bytes = baos.toByteArray();
		  int arraySize = bytes.length - 2;
		  byte[] temp = new byte[arraySize];
		  System.arraycopy(bytes, 2, temp, 0, arraySize);
		  bos.close();
		  baos.close();	
		  WriteInt( s, temp.length, 4);
		  WriteByteArray(s, temp);		  
	}
  
    /**
     * Layout is a 2-byte character count, then each char as 2 little-endian bytes, so "AB" at
     * index 0 becomes 02 00 41 00 42 00. Returns false without writing when the buffer is shorter
     * than nIndex + GetUTFLen.
     */
    public static boolean WriteUTF(byte[] szBuf, int nIndex, String strData)
	{
		if( szBuf != null && (szBuf.length >= (nIndex + GetUTFLen(strData))))
		{
			int nLen = strData != null ? strData.length() : 0;
			ConvertIntToArray(nLen, szBuf, nIndex, 2);
			nIndex += 2;
			for (int i = 0; i < nLen; i++)
			{
				int nData = strData.charAt(i);
				if( nData < 0)
					nData += 32768;
				ConvertIntToArray(nData, szBuf, nIndex, 2);
				nIndex += 2;
			}
			return true;
		}
		else
			return false;
	}

	public static int ReadInt( InputStream s, int nLen  ) throws Exception
	{

		// read may return fewer bytes than asked for, so keep reading until nLen bytes are in
		// the scratch buffer.
		int nRead = 0;
		while (nRead < nLen)
		{
			int n = s.read( m_szSteamTemp, nRead, nLen - nRead);
			// read returns -1 at end of stream; without this check the loop would never finish.
			if (n < 0)
				throw new EOFException();
			nRead += n;
		}
		int a =  ConvertArrayToInt( m_szSteamTemp, 0, nLen);
		return a;
	}
	
	/**
	 * Adds each byte's high nibble at bit i*8+4 and low nibble at bit i*8, which is the unsigned
	 * little-endian value. Example: 0x34, 0x12 gives 0x1234.
	 */
	public static int getInt(DataInputStream in,int length) throws Exception
	{
		int temp=0;
		for(int i=0;i<length;i++)
		{
			byte byteValue = in.readByte();
			temp=temp+(((byteValue>>4)&0xf)<<i*8+4)+((byteValue&0xf)<<i*8);
		}
		return temp;
		
	}

	/**
	 * Each byte becomes one char with the same code 0 to 255; nLen of 0 or less gives null.
	 */
	public static String ReadUTF(byte[] szBuf, int nIndex, int nLen) throws Exception
	{
		if( nLen > 0)
		{
			if( m_strSteamTemp.length < nLen)
				m_strSteamTemp = new char[nLen];
			for( int i = 0; i < nLen; i++)
			{
				int nData = ConvertArrayToInt( szBuf, nIndex, 1 );
				m_strSteamTemp[i] = (char) nData;
				nIndex++;
			}
			return new String( m_strSteamTemp, 0, nLen);		
		}
		else
			return null;
	}
	 /**
	  * Consumes exactly length bytes from a fixed-size field. In Chinese mode it reads length/2
	  * little-endian 2-byte chars, otherwise one byte per char. It stops at the first NUL and
	  * skips the rest. For length 5 in Chinese mode, two chars take 4 bytes and skip covers 1.
	  */
	 public static String getString(DataInputStream in,int length,boolean Chinese) throws Exception
		{
			StringBuffer temp=new StringBuffer();
			int bytesRead;
			int ru=0;
			int len=0;
			if(Chinese==true)
				ru=length/2;
			else
				ru=length;
			
			for(bytesRead=0;bytesRead<ru;bytesRead++)
			{
				
				char t;
				if(Chinese==true)
				{
					byte t1=in.readByte();
					byte t2=in.readByte();
					t=(char) ((t2<<8)|(t1&0xff));
					len=len+2;
				}
				else
					{
					t=(char) in.readByte();
					len=len+1;
					}
				if(t=='\0')
				{
					break;
				}
				temp.append(t);
			}
			in.skip(length-len);
			String tmpStr=temp.toString();
			// Text starting with a carriage return loses both its first and its last character.
			if(tmpStr.length() > 0 && tmpStr.charAt(0)=='\r')
			tmpStr=tmpStr.substring(1, tmpStr.length()-1);
			return tmpStr;
		}
	/**
	 * A 2-byte little-endian count, then that many one-byte characters.
	 */
	public static String ReadUTF(byte[] szBuf, int nIndex) throws Exception 
	{
		int nLen = ConvertArrayToInt( szBuf, nIndex, 2 );
		nIndex += 2;
		return ReadUTF( szBuf, nIndex, nLen);
	}
	
	public static String ReadUTF( InputStream s, int nLen) throws Exception
	{
		if( nLen > 0)
		{
			int nData;
			if( m_strSteamTemp.length < nLen)
			{
				m_strSteamTemp = new char[nLen];
			}
			for( int i = 0; i < nLen; i++ )
			{
				nData = ReadInt( s, 1);
				m_strSteamTemp[i] = (char) nData;
			}

			return new String( m_strSteamTemp, 0, nLen);
		}
		else
			return null;
	}
	
	/**
	 * Each element must end with '|', so text after the last '|' is dropped: "a|b|c" gives ["a",
	 * "b"].
	 */
	public static String[] getGyArray(String txt) 
	{
	    int count = CharCount(txt, '|');  
	    String[] gyArraytemp = new String[count];
	    int begin = 0;  
	    for (int i = 0; i < count; i++) 
	    {  
	      int end = txt.indexOf('|', begin);  
	      gyArraytemp[i] = txt.substring(begin, end);  
	      begin = end + 1;  
	    } 
	    return gyArraytemp;  
	}
	
	public static int CharCount(String s, int ch) 
	{  
	    int i = s.indexOf(ch, 0); 
	    int j = 0;
	    while (i >= 0) 
	    {
	      j++;  
	      i = s.indexOf(ch, i + 1); 
	    }
	    return j;
	}

	/**
	 * With chineses set, each char is a 2-byte little-endian value, otherwise a single unsigned
	 * byte.
	 */
	public static String ReadUTF( InputStream s, int nLen, boolean chineses) throws Exception
	{
		if( nLen > 0)
		{
			int nData;
			if( m_strSteamTemp.length < nLen)
			{
				m_strSteamTemp = new char[nLen];
			}
			for( int i = 0; i < nLen; i++ )
			{
				if( chineses)
					nData = ReadInt( s, 2);
				else
					nData = ReadInt( s, 1);
				m_strSteamTemp[i] = (char) nData;
			}

			return new String( m_strSteamTemp, 0, nLen);
		}
		else
			return null;
	}
	
	/**
	 * A 2-byte count followed by that many 2-byte characters.
	 */
	public static String ReadUTF( InputStream s) throws Exception
	{
		int nLen;
		nLen = ReadInt( s, 2);	
		return ReadUTF( s, nLen, true);
	}
	
	public static void WriteByteArray( OutputStream s, byte[] szData) throws Exception
	{
		// Null or empty data writes nothing.
		int nLen = szData == null ? 0 : szData.length; 
		if( nLen > 0 )
			s.write( szData, 0, nLen);
	}
	
	public static final int KEYLENGTH = 256;
	public static final String KEY = "KEY_PLACEHOLDER";		
	/**
	 * Cuts at the first NUL character, so "ab\0cd" becomes "ab"; text without one is returned as
	 * is.
	 */
	public static String DelZero(String str) 
	{
		if( str == null) 
			return null;
		else
		{
			int nIndex = str.indexOf(0);
			if( nIndex >=0)
				return str.substring(0, nIndex);
			else
				return str;
		}
	}
	
	/**
	 * Space WriteUTF needs: 2 for the count plus 2 per char, so "abc" needs 8 and null needs 2.
	 */
	public static int GetUTFLen(String strText)
	{
		int nLength = 2;
		if( strText != null)
			nLength += 2*strText.length();
		return nLength;
	}
	
	/**
	 * Returns false once max zero bytes appear in a row. With max 3, {1,0,0,0} gives false and
	 * {0,0,1,0,0} gives true. max of 1 or less fails on any zero.
	 */
	public static boolean CheckBuf(byte[] buf,int max)
	{
		int nError = max;
		boolean bReturn = true;
		int nCount = 0;
		for( int i =0; i < buf.length; ++i)
		{
			if( buf[i] == 0)
			{
				++nCount;
				if( nCount >= nError)
				{
					bReturn = false; 
					break;
				}
			}
			else
			{
				nCount = 0;
			}
		}
		return bReturn;
	}
}
