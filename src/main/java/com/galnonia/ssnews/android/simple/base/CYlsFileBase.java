/*
 * Maps integer type codes to a file name and a directory under the app's TztData folder, then
 * opens that file with an input stream and an appending output stream that share the same File.
 * Each constructor resolves the directory with GetFilePath, which creates folders as a side
 * effect, and the name with GetFileName or a caller-given string, then hands both to
 * CreateFileBase. The read and write helpers work on these two streams, and close must be called
 * to release both. The static log helpers follow the same open, use and close sequence on the
 * log_FILE type.
 */
package com.galnonia.ssnews.android.simple.base;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CYlsFileBase {
	/**
	 * Codes 1 to 5 only select a directory; GetFileName matches none of them, so they resolve to
	 * tempdata.dat in that directory.
	 */
	public final static int SysConfigPath_ = 1;
	public final static int SysSettingPath_ = 2;
	public final static int SysBlockPath_ = 3;
	public final static int SysLogFilePath_ = 4;
	public final static int SysDataFilePath_ = 5;
	public final static int Block_UserStockFile = 6;
	public final static int Block_RecentBrowse = 7;
	public final static int SystermSaveConfig = 8;
	public final static int SystermStyleParam = 9;
	public final static int Keyboard_Name = 10;
	public final static int MarketInfo_Name = 11;
	public final static int InitInfo_FILE = 12;
	public final static int NetInitInfo_FILE = 13;
	public final static int log_FILE = 14;
	public final static int SystermSetting = 15;
	public final static int SystermNineCell = 16;
	
	public final static int UserMobilePass = 18;
	
	/**
	 * UserPermissions, FeaturesTips, GongGaoConfig, GtjascSetting and GtjascShuJv match no case in
	 * either switch, so they resolve to tempdata.dat directly under TztData.
	 */
	public final static int UserAccount = 19;
	public final static int UserPermissions = 20;
	public final static int UserL2Info = 21;
	public final static int UserL2WelcomeFlag = 22;
	public final static int UserL2WelcomeBmp = 23;
	public final static int RecentStock = 24;
	public final static int UserStock = 25;
	public final static int InfoCenterSetting = 26;
	public final static int InfoCenterNoRead = 27;	
	public final static int InfoCenterMyNews = 28;
	public final static int InfoCenterHaveRead = 29;
	
	public final static int ShiShiJiePan = 30;
	
	public final static int FeaturesTips = 31;	
	public final static int ErrorReportMsg =32;	
	 public final static int AddressConfig = 33;	
	 public final static int GongGaoConfig = 34;	
	 public final static int GtjascSetting = 35;	
	 public final static int GtjascShuJv = 36;	
	
    /**
     * All Xcsc codes go to the Data folder. Every one except XcscIndexBmp is named tempdata plus
     * its code, so XcscIndexHK (1196) becomes tempdata1196.dat and XcscIndexHK1 becomes
     * tempdata11961.dat.
     */
    public final static int XcscIndexBmp=1000;
    public final static int XcscIndexText=1001;
    public final static int XcscIndexZongHe=1206;
    public final static int XcscIndexJinLan=1009;
    
    public final static int XcscIndexDaPan=1008;
    public final static int XcscIndexInfoCenter=1012;
    public final static int XcscIndexServer=1192;
    public final static int XcscIndexGlobal=1207;
    public final static int XcscIndexHotFocus=1205;
    public final static int XcscIndexZixuan=1516;
    public final static int XcscIndexFund=25000;
    
    public final static int XcscIndexDaPan1=10081;
    public final static int XcscIndexJinLan1=10091;
    public final static int XcscIndexServer1=11921;
    public final static int XcscIndexGlobal1=12071;
    public final static int XcscIndexEducation1=15301;
    public final static int XcscIndexEducation=1530;
	public final static int XcscIndexZongHe1=12061;
    public final static int XcscIndexInfoCenter1=10121;
    public final static int XcscIndexFuture=1197;
    public final static int XcscIndexFuture1 = 11971;
    public final static int XcscIndexFund1 = 250001;
    public final static int XcscIndexJiaoYi = 1287;
    public final static int XcscIndexJiaoYi1 = 12871;
    public final static int XcscIndexHK = 1196;
    public final static int XcscIndexHK1 = 11961;
    public final static int XcscIndexZixuan1 = 15161;
    public final static int XcscIndexHotFocus1 = 12051;
       
	/**
	 * Set by CreateFileBase. If it throws before an assignment, the field stays null and later
	 * reads and writes hit a NullPointerException.
	 */
	public File file;
	public FileInputStream fileIn;
	FileOutputStream fileOut;

    public CYlsFileBase(int Path,boolean bCreate) {
    	String strFilePath = GetFilePath(Path);
		String strFileName = GetFileName(Path);
    	CreateFileBase(strFilePath,strFileName, bCreate);
	}
	
	/**
	 * A caller-given name is always placed in the Setting folder, whatever the name is.
	 */
	public CYlsFileBase(String strFileName,boolean bCreate) {
    	String strFilePath = GetFilePath(SysSettingPath_);
    	CreateFileBase(strFilePath,strFileName, bCreate);
	}
	
	/**
	 * With bCreate true, an existing file is deleted and recreated empty. With false, the content
	 * is kept and every write lands after it, because the output stream is opened in append mode.
	 * Exceptions are only logged.
	 */
	void CreateFileBase(String strFilePath,String strFileName,boolean bCreate) {
    	try
    	{
	        file = new File(strFilePath,strFileName);
	        if(bCreate)
	        {
	        	if(file.exists())
	        		fileDeleteAndNewCreate();
	        }	        
	        if(file.exists()==false)
	        {
	        	file.createNewFile();
	        }
	        fileIn = new FileInputStream(file);
	        fileOut = new FileOutputStream(file,true);
       	}
       catch (Exception e)
       {
    	   TztLog.e("error",TztLog.getStackTraceString(e));
       }
	}
   
    /**
     * Errors are ignored, and the boolean results of delete and createNewFile are not checked.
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
    
	public FileOutputStream getFileOut()
	{
		return fileOut;
	}
	/**
	 * A null array or an unopened stream writes nothing and raises no error.
	 */
	public void wrireBytes(byte[] b)throws Exception
	{
		if( b != null && fileOut != null)
		{
			fileOut.write(b);
		}
	}

	/**
	 * Unlike wrireBytes there is no null check. The bytes come from getBytes with the platform
	 * default charset.
	 */
	public void wrireString(String s)throws Exception
	{
		fileOut.write(s.getBytes());
	}
    
    /**
     * Returns null for an empty file. Otherwise it reads the whole file from offset 0 with one
     * read call.
     */
    public byte[] readBytes()throws Exception
    {
    	byte[] b = null;
    	int nLength = length();
    	if(nLength > 0)
		{
    		b = readBytes(0, length());
		}
		return b;
    }

    /**
     * offset is a position in the file. A single read may return fewer bytes than asked for, and
     * the rest of the buffer stays zero.
     */
    public byte[] readBytes(int offset, int length) 
    {
    	// length must not be negative, since the buffer is allocated before any check.
    	byte[] buffer=new byte[length];
    	try
    	{
    		fileIn.getChannel().position(offset);
    		fileIn.read(buffer, 0, length);
    	}
    	catch( IOException e )
    	{
    		// An IOException is logged and the method returns null rather than a partial buffer.
    		TztLog.e("error",TztLog.getStackTraceString(e));
    		buffer = null;
    	}
		return buffer;
    }
    
    /**
     * Moves the read position the same way as readBytes(int, int), but IO errors propagate to the
     * caller. Bytes left unread stay zero before conversion.
     */
    public String readString( int offset, int length )throws Exception
    { 
    	byte[] b = new byte[length];
    	fileIn.getChannel().position(offset);
    	fileIn.read(b, 0, length);
    	return BytesClass.BytesToString(b, 0, length);
    }
    
    public int length() 
    {
		// The long length is cast to int, which wraps for files longer than Integer.MAX_VALUE
		// bytes.
		return (int)file.length();
	}
	
	public void close() throws Exception
	{
		// The input stream is closed first. An exception there propagates before the output stream
		// is closed.
		fileIn.close();
		fileOut.close();
	}
	
    /**
     * Example: log_FILE yields the TztData path plus /Log/TztLog.dat.
     */
    public static String GetFullFileName(int nFileType)
    {
    	String strFilePath = GetFilePath(nFileType);
		String strFileName = GetFileName(nFileType);
    	
    	return strFilePath + "/" + strFileName;
    }

    public static String GetFileName(int nFileType)
	{
    	// Any code not listed below keeps this default name.
    	String strResult = "tempdata.dat";
		switch(nFileType)
		{
			case Block_UserStockFile:
				strResult = "UserStock.dat";
				break;
			case Block_RecentBrowse:
				strResult = "Recent.dat";
				break;
			case SystermSaveConfig:
				strResult = "Systerm.cfg";
				break;
			case SystermStyleParam:
				strResult = "SysParam.cfg";
				break;
			case Keyboard_Name:
				strResult = "Keyboard.dat";
				break;
			case MarketInfo_Name:
				strResult = "MarketInfo.dat";
				break;
			case InitInfo_FILE:
				strResult = "INITInfo.dat";
				break;
			case NetInitInfo_FILE:
				strResult = "NetINITInfo.dat";
				break;
			case log_FILE:
				strResult = "TztLog.dat";
				break;
			case SystermSetting:
				strResult = "tzt_SystermSetting.ini";
				break;
			case SystermNineCell:
				strResult = "TZTNineCell.ini";
				break;
			case UserMobilePass:
				strResult = "MobileCode.dat";
				break;
			case UserAccount:
				strResult = "UserAccount.dat";
				break;
			case UserL2Info:
				strResult = "UserL2Info.dat";
				break;
			case UserL2WelcomeFlag:
				strResult = "l2Right.dat";
				break;
			case UserL2WelcomeBmp:
				strResult = "l2Welcome.dat";
				break;
			case RecentStock:
				strResult = "sRecentStock.dat";
				break;
			case UserStock:
				strResult = "UserStock.dat";
				break;	
			case InfoCenterSetting:
				strResult = "InfoCenterSetting.cfg";
				break;	
			case InfoCenterNoRead:
				strResult = "InfoCenterNoRead.dat";
				break;	
			case InfoCenterMyNews:
				strResult = "InfoCenterMyNews.dat";
				break;	
			case InfoCenterHaveRead:
				strResult = "InfoCenterHaveRead.dat";
				break;
			case ShiShiJiePan:
				strResult = "ShiShiJiePan.dat";
				break;
			case ErrorReportMsg:
				strResult = "errorreportmsg.dat";
				break;
			case  AddressConfig:
				// No extension; the file sits in the Config folder.
				strResult="address";
			break;
			case XcscIndexBmp://1000
				strResult="XcscIndexBmp.dat";
				break;
			case XcscIndexText:
			case XcscIndexZongHe:
			case XcscIndexJinLan:
			case XcscIndexDaPan:
			case XcscIndexInfoCenter:
			case XcscIndexGlobal:
			case XcscIndexHotFocus:
			case XcscIndexServer:
			case XcscIndexZixuan:
			case XcscIndexFund:
			case XcscIndexDaPan1:
			case XcscIndexJinLan1:
			case XcscIndexServer1:
			case XcscIndexGlobal1:
			case XcscIndexEducation1:
			case XcscIndexZongHe1:
			case XcscIndexEducation:
			case XcscIndexInfoCenter1:
			case XcscIndexFuture:
			case XcscIndexFuture1:
			case XcscIndexFund1:
			case XcscIndexJiaoYi:
			case XcscIndexJiaoYi1:
			case XcscIndexHK:
			case XcscIndexHK1:
			case XcscIndexHotFocus1:
			case XcscIndexZixuan1:
				// Falls into default, which only breaks, so this name is kept.
				strResult="tempdata"+nFileType+".dat";
			default:
				break;
		}
		return strResult;
	}
	
	/**
	 * Always ensures the TztData root exists. Matched codes add one subfolder and create it too;
	 * unmatched codes return the root without a subfolder.
	 */
	public static String GetFilePath(int nType)
	{
		String strPath = "data/data/" + Pub.getPackageName()+"/TztData";
		File path = new File(strPath);
		if(path.exists() == false)
		{
			path.mkdirs();
		}	
		
		switch(nType)
		{
			case SysConfigPath_:
			case SystermSaveConfig:
			case SystermStyleParam:
			case Keyboard_Name:
            case  InfoCenterSetting:
            case  AddressConfig:
				strPath += "/Config";
				break;
			case SysSettingPath_:
			case SystermSetting:
			case SystermNineCell:
				strPath += "/Setting";
				break;
			case SysBlockPath_:
			case Block_UserStockFile:
			case Block_RecentBrowse:
				strPath += "/Block";
				break;
			case SysLogFilePath_:
			case log_FILE:
				strPath += "/Log";
				break;
			case SysDataFilePath_:
			case MarketInfo_Name:
			case InitInfo_FILE:
			case NetInitInfo_FILE:
			case UserAccount:
			case UserMobilePass:
			case UserL2Info:
			case UserL2WelcomeFlag:
			case UserL2WelcomeBmp:
			case InfoCenterNoRead:
			case InfoCenterMyNews:
			case InfoCenterHaveRead:			
			case ShiShiJiePan:
			case  ErrorReportMsg:
			case XcscIndexBmp://1000
			case XcscIndexText:
			case XcscIndexZongHe:
			case XcscIndexJinLan:
			case XcscIndexDaPan:
			case XcscIndexInfoCenter:
			case XcscIndexGlobal:
			case XcscIndexHotFocus:
			case XcscIndexServer:
			case XcscIndexZixuan:
			case XcscIndexFund:
			case XcscIndexDaPan1:
			case XcscIndexJinLan1:
			case XcscIndexServer1:
			case XcscIndexGlobal1:
			case XcscIndexEducation1:
			case XcscIndexZongHe1:
			case XcscIndexEducation:
			case XcscIndexInfoCenter1:
			case XcscIndexFuture:
			case XcscIndexFuture1:
			case XcscIndexFund1:
			case XcscIndexJiaoYi:
			case XcscIndexJiaoYi1:
			case XcscIndexHK:
			case XcscIndexHK1:
			case XcscIndexHotFocus1:
			case XcscIndexZixuan1:
				strPath += "/Data";
				break;
			default:
				return strPath;
		}
		// Only reached for matched codes, because the default case returns early.
		path = new File(strPath);
		if(path.exists() == false)
		{
			path.mkdirs();
		}	
		return strPath;
	}
	
	public static void writelog(String type,String strTitle,String strContent)
	{
		// Opening with bCreate false keeps earlier entries. Each call opens, appends and closes
		// the log once. type and strTitle are not written.
		CYlsFileBase logfile=new CYlsFileBase(CYlsFileBase.log_FILE,false);
		try
		{
			// start a fresh log once it grows past 2 MB
			if(logfile.length()>2*1024*1024)
			{
				logfile.file.delete();
				logfile.file.createNewFile();
			}
			// Content gets a trailing newline, so one call adds one line when strContent holds no
			// line breaks of its own.
			logfile.wrireString(strContent+"\n");
			logfile.close();
		}
        catch ( Exception e )
        {
            
        	TztLog.e("error",TztLog.getStackTraceString(e));
        }
	}
	public static void ClearLog()
	{
		// bCreate true deletes and recreates the log empty; closing the streams is all that
		// remains.
		CYlsFileBase logfile=new CYlsFileBase(CYlsFileBase.log_FILE,true);
		try
		{
			logfile.close();
		}
        catch ( Exception e )
        {
            
        	TztLog.e("error",TztLog.getStackTraceString(e));
        }
	}
    public static String ShowLog()
	{
    	
		// Stays empty when the log is empty or an exception is thrown before the assignment.
		String txt="";
		CYlsFileBase logfile=new CYlsFileBase(CYlsFileBase.log_FILE,false);		
		try
		{
			int length=logfile.length();
			if(length>0)
			{
				// Decodes the whole file as UTF-8, using the length read just before.
				txt= BytesClass.BytesToString(logfile.readBytes(), 0, length,"UTF-8");    				
			}
			logfile.close();
		}
        catch ( Exception e )
        {
            
        	TztLog.e("error",TztLog.getStackTraceString(e));
        }
		return txt;
	} 
    /**
     * A file name rather than a type code like the int constants above.
     */
    public final static String FundComClassFile = "Fund_Com_Class.ini";

}
