/*
 * Manages one file under the app's private "TztData" folder for HTTP download storage, mapping a
 * relative path to nested folders and a file name. The constructor checks the path and creates the
 * folders. CreateFileBase then opens a reading stream and an appending writing stream on the same
 * file. The write methods and the offset-based reads share those two streams until close releases
 * them.
 */
package com.galnonia.ssnews.android.simple.httpServer;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.base.BytesClass;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 功能：http下载存储管理操作文件基础类
 */

public class HttpFileBase
{
	
	/**
	 * 基础文件 现在位置
	 */
	public String localPath;
	
	public String filename;
	
	public File file;
	
	public FileInputStream fileIn;
	
	FileOutputStream fileOut;
	
	
	/**
	 * 文件操作基本定义
	 * @param filePath 路径包括文件名称
	 */
	public HttpFileBase(String filePath)
	{
		// For an empty path, localPath and filename stay null and no folders are made.
		if(Pub.IsStringEmpty(filePath))
		{
			return;
		}

		// The whole path is lowercased before splitting, so folder and file names are lowercase.
		// Any ".." segment aborts the constructor with the fields left null.
		String[] tmp = filePath.trim().toLowerCase().split("/");
		for(int i = 0 ; i < tmp.length ;i ++)
		{
			if("..".equals(tmp[i]))
			{
				return;
			}
		}
		if(tmp.length > 0)
		{
			filename = tmp[tmp.length - 1];
		}
		else
		{
			return;
		}
		localPath = "data/data/" + Pub.getPackageName() + "/TztData/";

		/**
		 * 若第一层文件夹不存在 ，则创建 文件夹
		 */
		File dirFile = new File(localPath);
		if (!dirFile.exists()) 
		{
			dirFile.mkdir();
		}

		// Every segment except the last becomes one nested folder, created a level at a time. For
		// example, "News/A.txt" gives localPath ".../TztData/news/" and filename "a.txt".
		for(int i = 0 ; i < tmp.length - 1 ;i ++)
		{
			localPath = localPath+tmp[i]+"/";
		
			dirFile = new File(localPath);
			
			if (!dirFile.exists()) 
			{
				dirFile.mkdir();
			}
		}
	
	};
	
	
	/**
	 * Must run before any read, write, length or delete call, since those use file and the streams
	 * set here. Failures are only logged, so the streams may stay null.
	 */
	public void CreateFileBase(boolean bNewCreate)
	{
		try
		{
			file = new File(localPath, filename);
			
			if(bNewCreate)
			{
				fileDeleteAndNewCreate();
			}
			
			if(!file.exists())
				file.createNewFile();
			
			fileIn = new FileInputStream(file); 
			
			// Opened in append mode, so writes land after any existing content.
			fileOut = new  FileOutputStream(file,true);
		}
		catch (Exception e1)
		{
			TztLog.e("error",TztLog.getStackTraceString(e1));
		}
	}
	
	/**
	 *再次 创建 文件时，删除原有文件
	 */
	public void fileDeleteAndNewCreate()
	{
		try
		{
			file.delete();
			file.createNewFile();
		}
		catch (Exception e)
		{
			
		}
	}
	
	public boolean deletefile()
	{
		boolean bsuccess = false;
		
		try
		{
			bsuccess = file.delete();
		}
		catch (Exception e)
		{
			
		}
		
		return bsuccess;
	}

	/**
	 * Builds its own File, so it works before CreateFileBase. A zero-length file counts as absent.
	 */
	public boolean FileExists()
	{
		boolean bFileExists = false;
		try
		{
			File file = new File(localPath, filename);
			if(file.exists())
			{
				if(file.length()>0)
				{
					bFileExists = true;
				}
			}
		}
		catch (Exception e1)
		{
			TztLog.e("error",TztLog.getStackTraceString(e1));
		}
		
		return bFileExists;
	}
	
	public long getGMTTime()
	{
		long GMTTime = 0;
		
		try
		{
			GMTTime = file.lastModified();
		}
		catch (Exception e)
		{
			
		}
		return  GMTTime;
	}
	

	public FileOutputStream getFileOut()
	{
		return fileOut;
	}
	
	public void wrireBytes(byte[] buffer) throws Exception
	{
		if (buffer == null)
		{
			return;
		}
	
		if(fileOut != null)
		{
			fileOut.write(buffer);
		}
	}
	
	public void wrireBytes(byte[] buffer, int start, int end) throws Exception
	{
		if (buffer == null)
		{
			return;
		}
		
		if(fileOut != null)
		{
			// end is exclusive: start 2 and end 5 write 3 bytes.
			fileOut.write(buffer, start, end - start);
		}
	}
	
	public void wrireString(String text) throws Exception
	{
		fileOut.write(text.getBytes());
		
	}
	
	public byte[] readBytes() throws Exception
	{
		byte[] buffer = null;
		
		int nLen = this.length();
		
		if (nLen>0)
		{
			// Reads the whole file from offset 0. An empty file returns null rather than an empty
			// array.
			buffer = readBytes(0, this.length());
		}
		
		return buffer;
	}
	
	public byte[] readBytes(int offset, int length)
	{
		byte[] buffer = new byte[length];;
		
		try
		{
			int nRead = readAt(buffer, offset, length);
			// Hitting end of file trims the array. Asking for 10 bytes at offset 95 of a 100-byte
			// file returns 5 bytes.
			if (nRead < length)
			{
				buffer = Arrays.copyOf(buffer, nRead);
			}
		}
		catch (IOException e)
		{
			TztLog.e("error",TztLog.getStackTraceString(e));
			
			buffer = null;
		}
       
		return buffer;
	}
	
	public String readString(int offset,int length) throws Exception
	{
		String sbuffer;
		byte[] buffer = new byte[length];
		int nRead = readAt(buffer, offset, length);
		sbuffer = BytesClass.BytesToString((byte[])buffer,0,nRead);
		return sbuffer;
	}
	
	private int readAt(byte[] buffer, int offset, int length) throws IOException
	{
		// Moving the shared channel makes every read start at an absolute offset, whatever earlier
		// reads consumed.
		fileIn.getChannel().position(offset);
		int nRead = 0;
		while (nRead < length)
		{
			int n = fileIn.read(buffer, nRead, length - nRead);
			if (n < 0)
			{
				break;
			}
			nRead += n;
		}
		return nRead;
	}
	
	public int length()
	{
		return (int)file.length();
	}
	
	public void close() throws Exception
	{
		try
		{
			fileIn.close();
			
			fileOut.close();
		}
		catch (Exception e)
		{
		}
		
	}
}
