/*
 * Turns a download URL into a local storage path and file name, fetches the file, splits off a
 * trailing four-byte check value and stores the content and that value through HttpFileBase. Both
 * constructors call checkUrl, which fills the inherited fields FILE_PATH, saveName, fileSuffix,
 * sourcePath and bImage. The later save, lookup, time and stream methods read FILE_PATH +
 * saveName, so they depend on that parse. doSaveToSdcard keeps the content in textbyte, which
 * getInputStreamFromMemory serves before reading the stored file. Check values from every instance
 * accumulate in HttpServer's shared check-key string, which is written to one list file.
 */
package com.galnonia.ssnews.android.simple.httpServer;

import android.graphics.Bitmap;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.tztEncrypt;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OperatMemory  extends OperatSdcard {
	
	//循环缓冲区的大小  
	final int BUFFER_SIZE = 4096;
	
	/**
	 * FILE_PATH is cleared after the superclass constructor so checkUrl builds a relative path
	 * from the URL segments; no folders are created.
	 */
	public OperatMemory( HttpServer pHttpServer,String filePath) {
		
		super(pHttpServer,filePath);
		
		//图片保存路径 
		FILE_PATH = "";
		
		checkUrl(filePath,false);
	}
	
	/**
	 * With mkdir true, checkUrl roots FILE_PATH at ALBUM_PATH and creates that folder and each
	 * segment folder that does not yet exist.
	 */
	public OperatMemory( HttpServer pHttpServer,String filePath,boolean mkdir) {
		
		super(pHttpServer,filePath);
		
		FILE_PATH = "";
		
		checkUrl(filePath,mkdir);
	}

	private void checkUrl(String filePath,boolean mkdir)
	{
		String tempFilePath = filePath.trim();
		
		tempFilePath  = tempFilePath.toLowerCase();
		
		int  nPos = tempFilePath.indexOf("?"); 
		
		if(nPos >= 0)
		{
			UrlPath = tempFilePath.substring(0,nPos); 
			
			sourceParam = tempFilePath.substring(nPos + 1,tempFilePath.length()); 
		}
		else
		{
			UrlPath = tempFilePath;
			
			sourceParam = "";
		}
		
		// Returns early on an empty path; FILE_PATH then stays as the constructor left it and
		// sourcePath is not rebuilt.
		if(Pub.IsStringEmpty(UrlPath))
		{
			return;
		}

		String[] tmp = UrlPath.split("/");
		if(tmp.length > 0)
		{
			saveName = tmp[tmp.length - 1];
			if(Pub.IsStringEmpty(saveName))
			{
				return;
			}
			
			String tmpStr = saveName;
			nPos = tmpStr.indexOf("."); 
			
			// Keeps only the text after the last dot; a name without a dot becomes its own suffix,
			// so "readme" yields "README".
			while(nPos>=0)
			{
				tmpStr = tmpStr.substring(nPos +1,tmpStr.length()); 
				nPos = tmpStr.indexOf("."); 
			}
			
			fileSuffix = tmpStr.toUpperCase();
			
			IsGetImageFile(fileSuffix);
		}
		else
		{
			return;
		}
		
		// The loop starts at nStart + 1, so for http and ftp URLs the scheme, the empty part
		// between the slashes and the host are skipped; for other paths only index 0 is skipped.
		int nStart = 0;
		if(UrlPath.startsWith("http")||UrlPath.startsWith("ftp"))
		{
			nStart = 2;
		}
		
		if(mkdir)
		{
			/**
			 *  创建 文件夹
			 */
			File dirFile = new File(ALBUM_PATH);
			
			if (!dirFile.exists()) 
			{
				dirFile.mkdir();
			}
			
			FILE_PATH = ALBUM_PATH;
		}
		
		/**
		 *  创建 文件路径  
		 */
		sourcePath = "/";
		
		// In the example the loop visits "a" and "b", giving FILE_PATH "a/b/" (after ALBUM_PATH
		// when mkdir is set). sourcePath leaves out the first visited segment, so it ends as
		// "/b/pic.png". The last segment is the file name and never becomes a folder.
		for(int i = nStart + 1 ; i < tmp.length - 1 ;i ++)
		{
			FILE_PATH = FILE_PATH+tmp[i]+"/";
			
			if(i > nStart + 1)
			{
				sourcePath = sourcePath+tmp[i]+"/";
			}
			
			if(mkdir)
			{
				File dirFile = new File(FILE_PATH);
				if (!dirFile.exists()) 
				{
					dirFile.mkdir();
				}
			}
		}
		
		sourcePath = sourcePath+saveName;

	}

	
	/**
	 * 根据文件扩展名字  判断是否 图片 
	*/ 
	@Override
	public boolean IsGetImageFile(String suffix) {
		
		// Decides from the fileSuffix field, not the argument; checkUrl passes the same value. Any
		// suffix not found in textSuffix, including an empty one, counts as an image, and the
		// match is exact against the upper-cased suffix.
		bImage = true;
		
		if (!Pub.IsStringEmpty(fileSuffix))
		{
			for (int i = 0; i < textSuffix.length; i++) 
			{
				if (fileSuffix.equals(textSuffix[i]))
				{
					bImage = false;
					break;
				}
			}
		}

		return bImage;
	}
	/**
	 * 下载文件，并保存文件内容及校验值
	 * 
	 * @param filePath
	 */
	@Override
	public synchronized void doSaveToSdcard(String filePath){
		
		byte[] srcByte = null;

		try {
			
			InputStream is = getFileStream(filePath);
			
			if(is == null)
			{
				return;
			}
			
			srcByte  = InputStream2Byte(is);
			
			
			// Needs at least four bytes. The last four are the check value, turned into an
			// unsigned decimal string in checkKeyStr, and the rest become textbyte. With 10 bytes,
			// bytes 6 to 9 form the key and bytes 0 to 5 the content.
			if(srcByte==null||srcByte.length<4)
			{
				return;
			}
					
			// 末尾 4 字节为校验值
			byte[] checkKey = new byte[4];
			
			System.arraycopy(srcByte, srcByte.length-4, checkKey, 0, checkKey.length);
			
			Req pReq = new Req(0, 0, null);
			
			checkKeyStr = pReq.getUnsignedInt(pReq.getInt(checkKey,0, checkKey.length))+"";

			textbyte = new byte[srcByte.length-4];
			
			System.arraycopy(srcByte, 0, textbyte, 0, textbyte.length);
			
			/**
			 * 非 图片文件 经 ajaxEncrypt 处理
			 */
			if(!bImage)
			{
				// Only non-image content goes through ajaxEncrypt before it is stored and kept in
				// textbyte.
				textbyte = tztEncrypt.ajaxEncrypt(textbyte);  
			
			}
			
		// Content and check value are saved in separate try blocks, so a failure in one still lets
		// the other run; an earlier failure, such as a null stream, ends the method without a log
		// entry.
		try {
			
			saveFile2Memory(textbyte,0,textbyte.length);
			
			TztLog.e("OperatSdcard", "save file success");
			
		} 
		catch (Exception e) 
		{
			TztLog.e("OperatSdcard", "save file fail");

		}
		
		
		try
		{
			
			saveCheckKeyFile2Memory(sourcePath);
			
			TztLog.e("OperatSdcard", "save checkkey file success ");
			
		}
		catch (Exception e)
		{
			TztLog.e("OperatSdcard", "save checkkey file fail");

		}
		

	}

	catch (Exception e) 
	{
		
	} 

  }


	/**
	 * 保存图片到 sdcard
	 * @param buffer
	 * @throws IOException
	 */
	public synchronized void saveFile2SD(final byte[] buffer,final int start,final int end) throws IOException 
	{


		File myCaptureFile = new File(FILE_PATH + saveName);
		
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));

		// The third argument is used as a byte count, not an end index, so callers pass start 0
		// and a length. The file is replaced, not appended to.
		bos.write(buffer, start, end);
		
		bos.flush();
		
		bos.close();

	}
	
	/**
	 * 保存图片到 Memory
	 * @param buffer
	 */
	public synchronized void saveFile2Memory(final byte[] buffer,final int start,final int end)
	{
		
	    try
			{
				HttpFileBase InitInfoFile = new HttpFileBase(FILE_PATH + saveName);
				
				InitInfoFile.CreateFileBase(true);
				
				InitInfoFile.wrireBytes(buffer,start,end);
				
				InitInfoFile.close();
				
			}
			catch (Exception e)
			{
				
			}
		

	}
	
	/**
	 * 保存图片校验 到 Memory
	 * @param filename
	 */
	public synchronized void saveCheckKeyFile2Memory(String filename)
	{
		try
		{
			// Adds this file's entry, sourcePath plus ".rsa" (for example "/b/pic.png.rsa"), to
			// HttpServer's shared check-key string, then writes the whole string to the list file.
			setCheckKeyString(filename);
			
			HttpFileBase InitInfoFile  = new HttpFileBase("tztfilelist.txt");
			
			InitInfoFile.CreateFileBase(true);
			
			InitInfoFile.wrireBytes(HttpServer.getCheckKeyFileString().getBytes());
			
			InitInfoFile.close();
			
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * 设置 图片下载 校验 到文件中
	 * @param filename
	 */
	@Override
	public void  setCheckKeyString(String filename)
	{
		HttpServer.appendCheckKeyFileString( filename + ".rsa" ,checkKeyStr , true) ;	
	}


	
	/**
	 * 该文件  是否 已经存在
	 */
	@Override
	public boolean checkFileExists()
	{
		// Returns false when HttpFileBase throws as well as when the file is absent.
		boolean bFileIsExist = false;
		
		try
		{
			HttpFileBase InitInfoFile = new HttpFileBase(FILE_PATH + saveName);
			
			InitInfoFile.CreateFileBase(false);
			
			InitInfoFile.close();
			
			bFileIsExist = InitInfoFile.FileExists();
		}
		catch (Exception e)
		{
			
		}
	   	
		return bFileIsExist;
	}
	
	 /**
     * 得到文件 GMT 格式
     */
	@Override
	public String getFileGMTTime()
	{
		Date GMTTime = null;;
		
		try
		{
			HttpFileBase InitInfoFile = new HttpFileBase(FILE_PATH + saveName);
			
			InitInfoFile.CreateFileBase(false);
			
			InitInfoFile.close();
			
			GMTTime = new Date(InitInfoFile.getGMTTime());
			
		}
		catch (Exception e)
		{
			// Gives null when the file record cannot be opened; otherwise the time is formatted
			// with NanoHTTPD's GMT format.
			return null;
		}
		
		SimpleDateFormat gmtFrmt = new SimpleDateFormat(
				"E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
    	
		return NanoHTTPD.getGMTFormat().format(GMTTime);
		
	}
	
	 /**
     * 得到文件 扩展名字
     */
	@Override
	public String getFileExt() 
	{
		return fileSuffix;
	}
	
	 /**
     * 是否 图片文件
     */
	@Override
	public boolean isImage()
	{
		return bImage;
	}
	
	
	
	 /**
     * 得到 rsa校检文件 内容
     */
	public String getCheckFileString()
	{
		try
		{
			String filename = "tztfilelist.txt";

			HttpFileBase InitInfoFile = new HttpFileBase(filename);
				
			InitInfoFile.CreateFileBase(false);
			
			byte[] buffer = InitInfoFile.readBytes();
			
			InitInfoFile.close();
			
			if (buffer != null && buffer.length > 0) 
			{
				return new String(buffer);
			}
			else
			{
				return "";
			}
			
		}
		catch (Exception e)
		{
			return "";
		}	
	}

	/**
	 *  返回 当前文件 流
	 * @return
	 */
	@Override
	public InputStream getInputStreamFromMemory()
	{
		InputStream stream = null;
		
		try
		{
			// textbyte is set only by doSaveToSdcard on this instance, so a freshly built object
			// reads the stored file instead; a null buffer or any exception yields null.
			if (textbyte==null)
			{
				String filename = FILE_PATH + saveName;
				
				HttpFileBase InitInfoFile = new HttpFileBase(filename);
				
				InitInfoFile.CreateFileBase(false);
				
				
				byte[] buffer = InitInfoFile.readBytes();
				
				InitInfoFile.close();
				
				stream = byte2InputStream(buffer);
			}
			else
			{
				stream = byte2InputStream(textbyte);
			}
			
			
			
		}
		catch (Exception e)
		{
			
		}
		
		return stream;

	}
	
	 /**
     * url 检查 到文件中
     */
	@Override
	public void checkFileAndList(String filepath)
	{
		// Example: "\a\pic.png.rsa" becomes "/a/pic.png.rsa", then "/a/pic.png" if Rc's server is
		// set. It is looked up on disk as "/download/a/pic.png" and, when missing, listed as
		// "/a/pic.png.rsa" with an empty check value.
		String filename = filepath.replace("\\", "/");
		
		if(Rc.GetIns().m_pHttpServer!=null&&filename.endsWith(".rsa"))
		{
			filename = filename.substring(0,filename.length()-4);
		}
		
		/**
		 * 文件路径
		 */
		String filePage = filename;
		
		if (!filename.startsWith("/download"))
		{
			filePage = "/download" + filename;
		}
		
		File file = new File(filePage);
		
		if (!file.exists())
		{
			HttpServer.appendCheckKeyFileString( filename + ".rsa" ,"" , false) ;	
		}
	}
	 
	
	@Override
	public  String InputStream2String(InputStream in) throws Exception
	{
		
		  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		  
		  byte[] data = new byte[BUFFER_SIZE];
		  
		  int count = -1;
		  
		  // Reads in 4096-byte chunks until end of stream. ISO-8859-1 maps each byte to one char,
		  // so String2InputStream turns the result back into the same bytes.
		  while((count = in.read(data,0,BUFFER_SIZE)) != -1)
		  {
		    outStream.write(data, 0, count);
		  }
		  
		  data = null;
		  
		  return new String(outStream.toByteArray(),"ISO-8859-1");
	}
	
	@Override
	public  String InputStream2String(InputStream in, String encoding) throws Exception
	{
		  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		  
		  byte[] data = new byte[BUFFER_SIZE];
		  
		  int count = -1;
		  
		  while((count = in.read(data,0,BUFFER_SIZE)) != -1)
		  {
		    outStream.write(data, 0, count);
		  }
		  
		  data = null;
		  
		  return new String(outStream.toByteArray(),"ISO-8859-1");
	}

	@Override
	public  InputStream String2InputStream(String in) throws Exception
	{
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("ISO-8859-1"));
		 
		return is;
	}

	@Override
	public  byte[] InputStream2Byte(InputStream in) throws IOException
	{
		  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		  
		  byte[] data = new byte[BUFFER_SIZE];
		  
		  int count = -1;
		  
		  while((count = in.read(data,0,BUFFER_SIZE)) != -1)
		  {
		    outStream.write(data, 0, count);
		  }
		  
		  data = null;
		  
		  return outStream.toByteArray();
	}

	@Override
	public  InputStream byte2InputStream(byte[] in) throws Exception
	{
		  return  in==null?null:new ByteArrayInputStream(in);
	}

	@Override
	public  String byte2String(byte[] in) throws Exception
	{
	    InputStream is = byte2InputStream(in);
	    
	    return InputStream2String(is);
	}

	@Override
	public InputStream Bitmap2InputStream(Bitmap bm)
	{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG,100, baos);
		
		InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
	
		return sbs;
	}
	
	@Override
	 public boolean deleteFile(String filepath)
	 {
		boolean bResult = false;
		
		// Same path rules as checkFileAndList, except the "/download" prefix stays in the name
		// given to HttpFileBase; returns false on any exception.
		String filename = filepath.replace("\\", "/");
		
		if(Rc.GetIns().m_pHttpServer!=null&&filename.endsWith(".rsa"))
		{
			filename = filename.substring(0,filename.length()-4);
		}
		
		if (!filename.startsWith("/download"))
		{
			filename = "/download" + filename;
		}
		
		try
		{
			HttpFileBase InitInfoFile = new HttpFileBase(filename);
			
			InitInfoFile.CreateFileBase(false);
			
			InitInfoFile.close();
			
			bResult = InitInfoFile.deletefile();
		}
		catch (Exception e)
		{
			
		}
		
		return bResult;
	 }

	private static boolean deleteFile(File file)
	{  
		// A plain file is deleted directly; anything else goes to deleteDir, which returns true
		// for a path that is neither file nor directory.
		boolean returnFlag = true; 
		
		if(file.isFile())
		{ 
			returnFlag = file.delete();
		}
		else
		{
			returnFlag = deleteDir(file);
		}
    
		return returnFlag;
	}  
   
    private static boolean deleteDir(File file)
	{  
		boolean returnFlag = true; 
		 
		if(file.isDirectory())
		{  
			// Children are removed depth first, stopping at the first failed child; the method
			// returns the result of the directory's own delete.
			File[] fs = file.listFiles();  
			
		    for(File f : fs)
		    {  
		      if(!deleteFile(f))
		      {
		    	  break;
		      }
		    }  
	    
		    returnFlag = file.delete();
		}  

		return returnFlag;

	 }  
}
