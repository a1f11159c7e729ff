/*
 * Keeps an append-only activity log in the app's files directory and ships it to the server in
 * compressed batches. writeLog appends one comma-separated line per event to logs.txt, first
 * moving the file into a per-user timestamped zip once it passes a size threshold. uploadLog zips
 * whatever remains, selects zip files in the directory by their header bytes, posts them in one
 * multipart request and deletes them only when the server's reply starts with the success code.
 * Both methods share the static timestamp formatter and the same zip naming scheme, so archives
 * from either path are uploaded alike.
 */
package com.galnonia.ssnews.util;

import android.content.Context;
import android.util.Log;

import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.RequestData;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class  UploadLogUtil {
	
	/**
	 * Produces a 17-digit timestamp down to milliseconds, used as the suffix of every archive
	 * name; both methods share this one instance.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	// 日志文件超过此大小（字节）时压缩
	private static final int ZIP_LOG_FILE_SIZE = 4194304;
	// 一次上传的压缩文件累计大小上限（字节）
	private static final int UPLOAD_FILE_SIZE = 20971520;
	
	/**
	 * Without a current user zipName stays null, so logs.txt is never rotated here and keeps
	 * growing until uploadLog runs with a user present.
	 */
	public static void writeLog(Context context,LogInfo logInfo){
		try{
			String path=context.getFilesDir()+"/";
			String fileName="logs.txt";
			
			UserInfo curUser = UserInfo.getCurUserInfo(context);
			// Archive names take the form userId + "_android_" + timestamp; the same stem names
			// the zip file and the single text entry inside it.
			String zipName = curUser == null ? null : curUser.getUserId()
					+ "_android_" + (sdf.format(new Date()));
			
			File file=new File(path + fileName);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				// available() stands in for the file size here; a 5 MB log exceeds 4194304 bytes
				// (4 MiB) and is rotated, a 3 MB one is not.
				if(zipName != null && fis.available()>ZIP_LOG_FILE_SIZE){
					ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path
							+ zipName + (".zip")));
					zos.setMethod(ZipOutputStream.DEFLATED);
					ZipEntry zipEntry = new ZipEntry(zipName + ".txt");
					zos.putNextEntry(zipEntry);
					if (file.exists()) {
						InputStream fins = new FileInputStream(file);
		                int temp=0;  
		                // Copies byte by byte into the deflated entry, then deletes the source so
		                // the next write starts a fresh logs.txt.
		                while ((temp = fins.read()) != -1) {  
		                	zos.write(temp);  
		                }  
		                fins.close();  
		                zos.close();
		                file.delete();
		            }
				}
				fis.close();
			}
            FileWriter fw;
            // Both branches open in append mode; FileWriter creates logs.txt when the rotation
            // above has just deleted it.
            if(!file.exists()){
            	fw = new FileWriter(path+fileName,true);
            }else{
            	fw = new FileWriter(file,true);
            }
            // Each record has 13 comma-separated fields ending in CRLF; the ninth is the constant
            // "a", and field values are not escaped, so a comma inside one shifts the columns.
            String line=logInfo.getUserID()+","
					+Util.sdfL.format(new Date())+","
					+logInfo.getModuleID()+","
					+logInfo.getOperateObject()+","
					+logInfo.getOperateValue()+","
					+logInfo.getOperateType()+","
					+logInfo.getOperateSucess()+","
					+Util.paramValue.getVersionName()+","
					+"a"+","
					+Util.paramValue.getSdk()+","
					+Util.paramValue.getManufacturer()+","
					+Util.paramValue.getModel()+","
					+logInfo.getMemo()+"\r\n";
            Log.d("=========写入日志=======", line);
			fw.append(line);
			fw.flush();
			fw.close();
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	//上传所有的压缩文件
	public static void uploadLog(Context context) {
		String path = context.getFilesDir() + "/";
		try {
			String fileName = "logs.txt";
			File file = new File(path + fileName);
			// The live log is zipped regardless of size so that pending entries go out with this
			// upload; without a current user it stays in place and only older archives are sent.
			if (file.exists()) {
				if(UserInfo.getCurUserInfo(context)!=null){
					String zipName = UserInfo.getCurUserInfo(context).getUserId()
							+ "_android_" + (sdf.format(new Date()));
					
					ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path
							+ zipName + (".zip")));
					zos.setMethod(ZipOutputStream.DEFLATED);
					
					ZipEntry zipEntry = new ZipEntry(zipName + ".txt");
					zos.putNextEntry(zipEntry);

					InputStream fins = new FileInputStream(file);
					
					int temp = 0;
					while ((temp = fins.read()) != -1) {
						zos.write(temp);
					}

					fins.close();
					zos.close();
					file.delete();
				}
			}
			
			File dirFile=new File(path);
			File[] files=dirFile.listFiles();
			List<File> uploadFile=new ArrayList<File>();
			if(files!=null){
				int upSize=0;
				for(int i=0;i<files.length;i++){
					File file2=files[i];
					// Every file in the directory is considered, but only those whose first bytes
					// match the zip header are selected.
					FileInputStream finsTemp = new FileInputStream(file2);
					if(isZip(file2.getPath())){
						// The limit is checked before adding, so the batch can overshoot by one
						// file: with 15 MiB, 8 MiB and 3 MiB archives, the first two are taken (23
						// MiB) and the third is skipped.
						if(upSize>UPLOAD_FILE_SIZE){
							continue;
						}
						upSize += finsTemp.available();//累加已选压缩文件的大小
						uploadFile.add(file2);
					}
				}
			}
		    
			// Returns before opening any connection when no archive qualifies.
			if(null == uploadFile||uploadFile.size() <= 0) return ;
			
			final String BOUNDARY = "---------7d4a6d158c98";
			URL url = null;
			String urlStr = RequestData.getHttpHostUrl() + "SSN/FileUpload/Log";
			HttpURLConnection con = null;
			DataOutputStream out;
			byte[] data;
			BufferedReader ins = null;
			try {
				url = new URL(urlStr);
				con = (HttpURLConnection) url.openConnection();
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("connection", "Keep-Alive");
				con.setRequestProperty("Charsert", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);
				out = new DataOutputStream(con.getOutputStream());
				byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
				int uploadCount = uploadFile.size();
				Util.debug("==========开始上传文件============共上传" + uploadCount + "个文件");
				String logFileNameStr = "";
				// Each archive becomes its own part named file0, file1 and so on, carrying the
				// archive's file name; the closing boundary is written once after the loop.
				for (int uploadStart = 0; uploadStart < uploadCount ; uploadStart++) {
					File uploadItem = uploadFile.get(uploadStart);
					logFileNameStr += uploadItem.getPath() + "===";
					StringBuilder sb = new StringBuilder();
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data;name=\"file")
							.append(uploadStart).append("\";filename=\"")
							.append(uploadItem.getName()).append("\"\r\n");
					sb.append("Content-Type:application/octet-stream\r\n\r\n");

					data = sb.toString().getBytes();

					out.write(data);
					DataInputStream in = new DataInputStream(
							new FileInputStream(uploadItem));
					int byteCount = 0;
					byte[] bufferOut = new byte[1024];
					while ((byteCount = in.read(bufferOut)) != -1) {
						out.write(bufferOut, 0, byteCount);
					}
					out.write("\r\n".getBytes());

					in.close();
				}
				// 写上结尾标识
				out.write(end_data);
				out.flush();
				out.close();
				
				Util.debug("上传结束,上传的文件有：" + logFileNameStr);

				// 服务器返回数据
				con.getOutputStream();
				ins = new BufferedReader(new InputStreamReader(con
						.getInputStream()));
				String line = "";
				String resultStr = "";
				while ((line = ins.readLine()) != null) {
					resultStr += line;
				}
				Util.debug("上传结果：" + resultStr);
				// Only the first four characters of the reply decide the outcome; a reply shorter
				// than that throws and is logged by the catch below. Archives are deleted only on
				// "1000", so any other reply leaves them for the next upload.
				if (resultStr.substring(0, 4).equals("1000")) {
					// 上传成功，删除日志文件
					if (uploadFile != null) {
						for (int i = 0; i < uploadFile.size(); i++) {
							File logFileTemp = uploadFile.get(i);
							logFileTemp.delete();
						}
					}
				} else if (resultStr.substring(0, 4).equals("2000")) {
					Util.debug("未知错误");
				} else if (resultStr.substring(0, 4).equals("2001")) {
					Util.debug("文件尺寸超过规定大小: " + UPLOAD_FILE_SIZE
							+ "字节");
				} else if (resultStr.substring(0, 4).equals("2002")) {
					Util.debug("请选择上传文件");
				} else if (resultStr.substring(0, 4).equals("2003")) {
					Util.debug("文件类型不支持");
				}
			} catch (Exception e) {
				Util.debug("发送POST请求出现异常！" + e);
				e.printStackTrace();
			}finally{
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注意，此处只根据文件头判断是否为zip文件。
	 */
	public static boolean isZip(String filePath) throws FileNotFoundException {
		// Reads just four bytes and checks for the ZIP local-file-header signature; a file shorter
		// than four bytes leaves zeros in the buffer and fails the check.
		InputStream is = new FileInputStream(filePath);
	    byte[] src = new byte[4];
	    try {
			is.read(src, 0, src.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    String type = "";
	    StringBuilder stringBuilder = new StringBuilder();       
	    if (src == null || src.length <= 0) {
	    	return false;
	    }
	    for (int i = 0; i < src.length; i++) {
	        // Masking gives an unsigned value, and single hex digits are zero-padded, so the bytes
	        // 0x50 0x4B 0x03 0x04 yield "504B0304".
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {
	        	stringBuilder.append(0);
	        }
	        stringBuilder.append(hv);
	    }
	    type = stringBuilder.toString().toUpperCase();
	    if(type.contains("504B0304")){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
}
