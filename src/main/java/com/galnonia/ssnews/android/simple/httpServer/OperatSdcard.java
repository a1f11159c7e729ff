/*
 * Maps a requested URL to a file in a per-configuration directory on external storage, downloads
 * it there, and serves it back as a stream. The constructor runs checkUrl, which fills saveName,
 * fileSuffix, bImage, FILE_PATH and sourcePath. The methods that save or read the current file
 * then use FILE_PATH + saveName, so construction must come first. doSaveToSdcard fetches the URL,
 * records its trailing 4-byte check value in the list shared through HttpServer, and stores the
 * rest as plain bytes. Text reads pass the stored bytes through tztEncrypt.ajaxEncrypt on output,
 * while image reads return the raw file or the kept Bitmap.
 */
package com.galnonia.ssnews.android.simple.httpServer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.tztEncrypt;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

/**
 * 下载到本地的页面处理
 * 页面图片，JS,CSS等保存在本地
 * 文本文件如 HTML，在通过网络请求时加密输出，本地保存不再加密
 */
public class OperatSdcard {
	public final String TAG = "OperatSdcard";
	/**
	 * Root for all stored files: the external storage root plus "/tztsoft" and the configured
	 * QuanShangID. It ends with "/", so names can be appended directly, and it is the base that
	 * isInsideAlbum checks against.
	 */
	public final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/tztsoft" + Rc.cfg.QuanShangID + "/";
	/**
	 * Starts equal to ALBUM_PATH. checkUrl appends one segment for each URL directory, so after
	 * construction it is the folder that holds saveName.
	 */
	public String FILE_PATH = ALBUM_PATH;
	/**
	 * The check-value list file lives directly under ALBUM_PATH, not under FILE_PATH.
	 */
	public final String checkKeyName = "tztfilelist.txt";
	/**
	 * Last URL path segment, lowercased. It is left null when the path is empty or ends in "/",
	 * and set to null when the target would fall outside ALBUM_PATH; the save methods then throw.
	 */
	public String saveName;
	public String sourcePath;	
	public String fileSuffix;
	//请求串中的参数
	public String sourceParam;
	/**
	 * Decoded image kept in memory so getImageFile can still serve it when no file exists on disk.
	 */
	public Bitmap bitmap;
	public boolean bImage;
	/**
	 * Downloaded body with the trailing 4 check bytes removed. getTextFileInputStream falls back
	 * to it when the file is missing.
	 */
	public byte[] textbyte;
	/**
	 * Decimal text of the unsigned 4-byte check value, written into the check list by
	 * setCheckKeyString.
	 */
	public String checkKeyStr;	
	
    //外网或断网需要保存的后缀名(此列表为不需要加密的后缀名)
    public final String[] textSuffix = {"HTML","HTM","JS","CSS"};	

    /**
     * Only the URL is used here. All path fields are derived in checkUrl.
     */
    public OperatSdcard(HttpServer pServer, String sourcefile)
    {
    	checkUrl(sourcefile);    	
    }
    
    /*
     * 过滤URL地址，拆分参数和其他属性
     * @sourcefile: 请求地址(http://192.168.1.10:8083/main/index.html?tzt=1234)
     */
    private void checkUrl(String sourcefile)
    {
    	// The whole URL is lowercased, so saveName, UrlPath and sourcePath are all lowercase. The
    	// http/ftp test below relies on this.
    	String tmpScfile = sourcefile.trim().toLowerCase();
    	int nPos = tmpScfile.indexOf("?");
    	if(nPos >= 0) {
    		UrlPath = tmpScfile.substring(0,nPos);
    		sourceParam = tmpScfile.substring(nPos+1,tmpScfile.length());
    	}else {
    		UrlPath = tmpScfile;
    		sourceParam = "";
    	}    	
    	
    	if(Pub.IsStringEmpty(UrlPath))
    		return;    	
    	String[] tmp = UrlPath.split("/");
    	if(tmp.length <= 0)
    		return;
    	saveName = tmp[tmp.length -1];
    	if(Pub.IsStringEmpty(saveName))
    		return;
    	//判断文件的后缀名,图片文件是不加密文本文件需要加密保存
    	String tmpStr = saveName;
    	// Keeps only the text after the last dot. "a.min.js" gives "min.js", then "js", then "JS".
    	// A name with no dot keeps the whole name as its suffix.
    	nPos = tmpStr.indexOf(".");
    	while(nPos >= 0)
    	{
    		tmpStr = tmpStr.substring(nPos + 1,tmpStr.length());
    		nPos = tmpStr.indexOf(".");
    	}
    	fileSuffix = tmpStr;
    	fileSuffix = fileSuffix.toUpperCase();
    	// IsGetImageFile reads the fileSuffix field that was just set, not only its argument.
    	IsGetImageFile(fileSuffix);        
        
        int nStart = 0;
        // A scheme URL has the scheme piece, the empty piece from "//" and the host before its
        // path, so directory segments start at index 3. A plain path like "/main/a.js" starts with
        // an empty piece, so they start at index 1.
        if(UrlPath.startsWith("http") || UrlPath.startsWith("ftp"))
            nStart = 2;//{http,filepath}
        else  
            nStart = 0;//{filepath}
        
        String targetPath = FILE_PATH;
        for(int i=nStart + 1; i<tmp.length -1; i++)
        	targetPath = targetPath + tmp[i] + "/";
        // The containment check runs on the would-be path before any folder is created. ".."
        // segments that would escape ALBUM_PATH therefore leave saveName null and create no
        // directories.
        if(!isInsideAlbum(targetPath + saveName)) {
        	saveName = null;
        	return;
        }
           
        // mkdir creates only one level, so ALBUM_PATH's parent must already exist. The loop below
        // builds one level at a time for the same reason.
        File dir = new File(FILE_PATH);
        if (!dir.exists()){
        	dir.mkdir();
        }
        
        sourcePath = "/";
        for(int i=nStart + 1; i<tmp.length -1; i++)//文件名前的目录都要创建
        {
        	FILE_PATH = FILE_PATH + tmp[i] + "/";//为文件名拼接文件路径 
        	//用于与云端校验文件校验的路径,从根目录开始，http/ftp的相对路径，//开始
        	if(i > nStart + 1)
        		sourcePath = sourcePath + tmp[i] + "/";
        	File folder = new File(FILE_PATH);  //文件目录
        	if (!folder.exists()){
        		folder.mkdir();
        	}
        }  
        sourcePath = sourcePath + saveName;//云端检验文件时路径为/xxx/zzz/xxxxx.xxx
    	TztLog.e(TAG, "sourcePath="+sourcePath);
    }
    
    private boolean isInsideAlbum(String path)
    {
    	try {
    		// Both sides are canonicalized, and the separator is appended so that a sibling such
    		// as "tztsoft1x" cannot match the prefix "tztsoft1". Any IOException is treated as
    		// outside.
    		String base = new File(ALBUM_PATH).getCanonicalPath() + File.separator;
    		return new File(path).getCanonicalPath().startsWith(base);
    	} catch (IOException e) {
    		return false;
    	}
    }
    
    //读取的数据是否图片类型
    public boolean IsGetImageFile(String suffix)
    {    	
    	// Anything not listed in textSuffix counts as an image, including names with no extension.
    	// A suffix of "JS" gives false, and "PNG" or "INDEX" give true.
    	bImage = true;
		//判断文件的后缀名,图片文件是不加密文本文件需要加密保存
		//取多个后缀扩张名进行判断
		if(!Pub.IsStringEmpty(fileSuffix)){
            int i=0;
			for(i=0; i<textSuffix.length;i++){
				if(fileSuffix.equals(textSuffix[i])){
					bImage = false;
					break;
				}
			}
		}
		return bImage;
    }
    
    /**
     * 从网络下载文件，末尾4字节为校验值，其余数据保存到SD卡上面
     *@param  filepath  文件地址
     */
    @SuppressWarnings("unused")
	public synchronized void doSaveToSdcard(String filepath) {
    	try{
			// The filepath argument is only the download source. Where the data is saved comes
			// from the fields set in the constructor.
			InputStream bis = getFileStream(filepath);
			if (bis != null) { 
				byte[] srcByte = InputStream2Byte(bis);
				// A body shorter than 4 bytes is dropped without saving anything.
				if(srcByte != null && srcByte.length >= 4) 
				{
					byte[] checkKey = new byte[4];
					System.arraycopy(srcByte, srcByte.length - 4, checkKey, 0, checkKey.length);
					Req req = new Req(0,0,null);
					// The 4 trailing bytes are read as an int through Req, and that value is
					// turned into an unsigned number whose decimal string is stored.
					checkKeyStr = String.valueOf(req.getUnsignedInt(req.getInt(checkKey,0,checkKey.length)));
					textbyte = new byte[srcByte.length - 4];
					System.arraycopy(srcByte, 0, textbyte, 0, textbyte.length);
					int len = 0;
					try {
						// The check list is written before the file itself. A failure here is only
						// logged, and the file is still saved.
						len = saveChencKeyFile(sourcePath);//每次保存文件，都需要将文件所在的路径和校验值保存到校验文件中
						TztLog.e(TAG, "save checkkey file success " + len);
					}
					catch(Exception e) {
						TztLog.e(TAG, "save checkkey file fail");
					}
					try {
						if(bImage == true)
						{
							// A successful decode is saved re-encoded as PNG, so the stored bytes
							// can differ from the download. Data that fails to decode is saved as
							// raw bytes instead.
							bitmap = BitmapFactory.decodeStream(byte2InputStream(textbyte));//将数据流转换为图片
							if(bitmap != null)
								saveImageFile(bitmap);
							else
								saveStringFile(textbyte,0,textbyte.length);
						}
						else  //其他文本数据不再加密
						{               	
		                	saveStringFile(textbyte,0,textbyte.length); 
						}
						TztLog.e(TAG, "save file success");
		    		}
		    		catch(IOException e){
		    			TztLog.e(TAG, "save file fail");
		    		}
				}
			} 
		}
    	catch (Exception e) {}
	}

	/**
	 * 
	 *通过网络获取文件流，请求失败时返回null
	 * 
	 */
	public static InputStream getFileStream(String filepath) throws Exception{
		URL url = new URL(filepath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only the connect timeout is set. Any status other than 200 returns null, and
		// doSaveToSdcard then saves nothing.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream;
		if (conn.getResponseCode() == 200) {
			 inStream = conn.getInputStream();
			 return inStream;
		} 
		return null;
	}
	
	/**
	 *
	 *从本地文件或者内存上获取文件流
	 * 
	 */
	public InputStream getInputStreamFromMemory(){
		// The choice follows bImage from checkUrl: images come back unencrypted and text comes
		// back through ajaxEncrypt.
		if(isImage())
			return getImageFile();
		else
			return getTextFile();
	}
	/**
	 * 
	 *将输入流读成byte数组
	 *@param  inStream  输入流
	 *@return  byte[]   
	 *@Exception 异常对象
	 */
	public byte[] readStream(InputStream inStream) throws Exception{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads in 1 KB chunks until end of stream. Both streams are closed before returning.
        while( (len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }
	/**
	 * 
	 *保存图片到SD卡上面
	 *@param  bm  图片
	 *@return  void   
	 *@Exception 异常对象
	 */	
	public synchronized void saveImageFile(Bitmap bm) throws IOException {
			if (saveName == null)
				throw new IOException("invalid file name");
			File dirFile = new File(FILE_PATH);
    		if (!dirFile.exists()) {
    			dirFile.mkdir();
    		}
			File myCaptureFile = new File(FILE_PATH + saveName); 
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// PNG is lossless, so the quality value 80 does not change the output.
			bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
			bos.close();
	}
	
	public synchronized void saveStringFile(byte[] buffer, int nPos, int nLen) throws IOException {
			if (saveName == null)
				throw new IOException("invalid file name");
			File dirFile = new File(FILE_PATH);
    		if (!dirFile.exists()) {
    			dirFile.mkdir();
    		}
			File myCaptureFile = new File(FILE_PATH + saveName); 
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Writes exactly nLen bytes starting at nPos and overwrites any existing file of the
			// same name.
			bos.write(buffer, nPos, nLen);
			bos.flush();
			bos.close();
	}
	
	/**
	 * 
	 *保存加密校验数据到SD卡上面
	 *@param  addString  文件路径
	 *@return  int  写入的字节数
	 *@Exception 异常对象
	 */	
	public synchronized int saveChencKeyFile(String addString) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// The entry is added to the shared list held by HttpServer. The whole list is then re-read
		// and rewritten, replacing the file each time.
		setCheckKeyString(addString);
		
		byte[] totalbuffer = HttpServer.getCheckKeyFileString().getBytes();		
		
		File myCaptureFile = new File(ALBUM_PATH + checkKeyName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		totalbuffer = tztEncrypt.ajaxEncrypt(totalbuffer);
		bos.write(totalbuffer, 0, totalbuffer.length);
		bos.flush();
		bos.close();
		// Returns the length after encryption, not the length of the plain list text.
		return totalbuffer.length;
	}
	
	public void setCheckKeyString(String addString) {
		// Entries are keyed by the source path with ".rsa" appended, for example "/sub/a.js.rsa".
		HttpServer.appendCheckKeyFileString(addString + ".rsa", this.checkKeyStr, true);
	}
		
	/**
	 * 
	 *判断文件是否存在
	 *@return  boolean   
	 */
	public boolean checkFileExists(){
		File file = new File(FILE_PATH + saveName);
		return file.exists();
	}
	
	/**
	 * 
	*获取文件最后修改的时间
	*@return  String   
	*/
	public String getFileGMTTime(){
		File file = new File(FILE_PATH + saveName);
		// For a missing file, lastModified gives 0, so the result is the epoch time.
		Date lastModified = new Date(file.lastModified());
		SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The text returned comes from NanoHTTPD's shared formatter.
		return NanoHTTPD.getGMTFormat().format(lastModified);		
	}
	
	public String getFileExt(){
		return fileSuffix;
	}
	public boolean isImage(){
		return bImage;
	}
	
	/**
	 * 
	 *  获取本地保存的云端校验文件内容，文件不存在时删除整个本地目录
	 * 
	 */	
	public String getChencKeyFile(){
		String checkKeyFile = ALBUM_PATH + checkKeyName;
		String string2 = "";
		File checkfile = new File(checkKeyFile);
		// A missing list file causes the whole ALBUM_PATH tree to be removed recursively, and ""
		// is returned.
		if(!checkfile.exists()) {
			checkfile = new File(ALBUM_PATH);
			deleteFile(checkfile);
		}else  {
			try{
				FileInputStream fin = new FileInputStream(checkKeyFile);  
				// available() sets the buffer size and a single read fills it. The bytes pass
				// through the same ajaxEncrypt call used when writing the list, and any error
				// leaves the result "".
				int length = fin.available();  
				byte [] buffer = new byte[length];  
				fin.read(buffer);      
				fin.close();
				buffer = tztEncrypt.ajaxEncrypt(buffer);
				string2 =  EncodingUtils.getString(buffer, "UTF-8");
			}catch(Exception e){
			}
		}
		return string2;
	}
	
	public InputStream getTextFile(){
		return getTextFileInputStream(FILE_PATH + saveName, true);
	}
	/**
	 * 
	 *从本地的SD卡上面获取文件InputStream
	 *@return  InputStream   
	 */
	public InputStream getTextFileInputStream(String fileRealPath, boolean bUseDefault){
		File file = new File(fileRealPath);
		// When the file exists but reading fails, the method returns null and does not fall back
		// to textbyte.
		if(file.exists()){
			InputStream inputStream = null;
			try {//都要转成支持加密的二进制流
				FileInputStream fileInputStream = new FileInputStream(file);
				int length = fileInputStream.available(); 
				byte [] buffer = new byte[length];
				fileInputStream.read(buffer);
				buffer = tztEncrypt.ajaxEncrypt(buffer);
				
				fileInputStream.close();
				
				inputStream = byte2InputStream(buffer);
				
				return inputStream;
			} catch (FileNotFoundException e) {
			} catch (Exception e) {
			}
		}else if(bUseDefault){
			//非HTM文件，可能没有存储到文件中，从内存中读取后，再进行加密
			if(textbyte != null){
				InputStream is = null;
				try {					
					is = byte2InputStream(tztEncrypt.ajaxEncrypt(textbyte));
					return is;
				} catch (Exception e) {
				}
			}			
		}
		return null;
	}
	
	/**
	 * 读取文件二进制数据
	 * @param fileRealPath 文件路径
	 * @return 加密处理后的数据，文件不存在或读取失败时返回null
	 */
	public synchronized byte[] getTextFileBytes(String fileRealPath){		
		File file = new File(fileRealPath);
		// Same read-and-ajaxEncrypt path as getTextFileInputStream, but with no in-memory
		// fallback: a missing file gives null.
		if(file.exists()){
			try {//都要转成支持加密的二进制流				
				FileInputStream fileInputStream = new FileInputStream(file);
				int length = fileInputStream.available(); 
				byte [] buffer = new byte[length];
				fileInputStream.read(buffer);
				byte[] returnValue = tztEncrypt.ajaxEncrypt(buffer);
				
				fileInputStream.close();
				return returnValue;
			} catch (FileNotFoundException e) {
			} catch (Exception e) {
			}
		}		
		return null;
	}
	
	/**
	 *从本地的SD卡上面获取文件InputStream
	 *@return  InputStream   
	 */
	public InputStream getImageFile(){
		File file = new File(FILE_PATH + saveName);
		if(file.exists()){
			try {
				// Image files are returned as stored, with no ajaxEncrypt step.
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			if(bitmap != null){
				return Bitmap2InputStream(bitmap);
			}
		}
		return null;
	}
	
	/**
	 * 
	 *删除本地download目录下的文件
	 *@return  boolean   
	 */
	public boolean deleteFile(String fileStr)
	{
		String filepath = fileStr;
		filepath = filepath.replace("\\", "/");
		// The ".rsa" list suffix is stripped only while Rc's HttpServer instance exists.
		if(Rc.GetIns().m_pHttpServer != null && filepath.endsWith(".rsa"))
			filepath = filepath.substring(0, filepath.length() - 4);
		if (filepath.startsWith("/download") )
		{			
		}
		else
		{
			// Paths are taken relative to "/download" under ALBUM_PATH. "\img\a.png.rsa" becomes
			// "/download/img/a.png".
			filepath = "/download" + filepath;
		}
		
		boolean delsuccess = false;
		// Checked after normalizing, so ".." in the request cannot reach outside ALBUM_PATH. Only
		// a single file is deleted and directories are left alone.
		if (!isInsideAlbum(ALBUM_PATH + filepath))
		{
			Log.e("HttpServer", "del file succ false, invalid path  " + fileStr);
			return delsuccess;
		}
		File file = new File(ALBUM_PATH + filepath);
		if(file.exists()){
			if (file.delete())
			{
				Log.e("HttpServer", "del file succ : true  " + fileStr);
				delsuccess = true;
			}
			else
				Log.e("HttpServer", "del file succ : false  " + fileStr);
		}
		else
			Log.e("HttpServer", "del file succ false, file not exists()  " + fileStr);
		return delsuccess;
	}
	
	/**
	 * Uses the same normalization as deleteFile. When the local file is missing, its list entry is
	 * passed to HttpServer with an empty check value and the flag false.
	 */
	public void checkFileAndList(String filepath)
	{
		String listpath = filepath.replace("\\", "/");
		if(Rc.GetIns().m_pHttpServer != null && listpath.endsWith(".rsa"))
			listpath = listpath.substring(0, listpath.length() - 4);
		String localpath = listpath;
		if (!localpath.startsWith("/download") )
		{
			localpath = "/download" + localpath;
		}
		File file = new File(ALBUM_PATH + localpath);
		if(!file.exists()){
			HttpServer.appendCheckKeyFileString(listpath + ".rsa", "", false);
		}
	}
	
	/**
	 * 将输入流转换成字符串
	 * 
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public String InputStream2String(InputStream in) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);
		// ISO-8859-1 maps each byte to one char, so String2InputStream gives back the same bytes.
		String result = new String(outStream.toByteArray(), "ISO-8859-1");//iso-8859-1 
		data = null;
		return result;
	}
	/**
	 * 将输入流转换成字符串
	 * 
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public String InputStream2String(InputStream in,String encoding) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);
		String result = new String(outStream.toByteArray(), "ISO-8859-1"); 
		data = null;
		return result;
	}
	/**
	 * 将字符串转为输入流
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public InputStream String2InputStream(String in) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("ISO-8859-1")); //iso-8859-1 
		return is;
	}
	/**
	 * 将输入流转换成byte数组
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public byte[] InputStream2Byte(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		// Reads in BUFFER_SIZE chunks. The input stream is not closed here.
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);
		data = null;
		return outStream.toByteArray();
	}
	/**
	 * 将Byte转为输入流
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public InputStream byte2InputStream(byte[] in) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(in);
		return is;
	}
	/**
	 * 将Byte转为String
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public String byte2String(byte[] in) throws Exception {
		InputStream is = byte2InputStream(in);
		return InputStream2String(is);
	}
	
	public InputStream Bitmap2InputStream(Bitmap bm){  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // Re-encodes the kept Bitmap as PNG on every call.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        InputStream sbs = new ByteArrayInputStream(baos.toByteArray());  
        return sbs;  
    } 
	
	final int BUFFER_SIZE = 4096;
	/**
	 * Lowercased request path without its query, set by checkUrl.
	 */
	public String   UrlPath;
	/**
	 * A path that is neither a file nor a directory, such as one that does not exist, goes to
	 * deleteDir, which returns true without deleting anything.
	 */
	private static boolean deleteFile(File file) {
		boolean returnFlag;
		if (file.isFile()) { //判断是否是文件 
		returnFlag = file.delete();
		} else { //为目录时调用删除目录方法 
		returnFlag = deleteDir(file);
		}
		return returnFlag;
	 }
	private static boolean deleteDir(File file) {
		boolean returnFlag = true;
		if (file.isDirectory()) {
			File[] fs = file.listFiles();
			// Stops at the first child that cannot be deleted. The return value is then replaced
			// by the result of deleting the directory itself, which fails if it is not empty.
			for (File f : fs)
				if (!deleteFile(f)){
					returnFlag = false;
					break;
				}
			returnFlag = file.delete();
		}
		return returnFlag;
	}
}
