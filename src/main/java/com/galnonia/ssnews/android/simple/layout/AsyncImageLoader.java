/*
 * Loads drawables for image views without blocking the caller. A URL still held in the
 * soft-reference cache is returned at once. Otherwise null is returned and a background thread
 * fetches the image, either over HTTP or through the app's embedded NanoHTTPD server, then caches
 * it. The thread posts the result to a Handler created in loadDrawable, which passes it to the
 * ImageCallback, so callers must handle the null return and wait for the callback.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.httpServer.NanoHTTPD;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

public class AsyncImageLoader {
	// SoftReference是软引用，是为了更好的为了系统回收变量
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback) {
		// 如果缓存过就会从缓存中取出数据
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				// A reclaimed or null drawable falls through to a new download rather than being
				// returned.
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		// The no-argument Handler binds to the calling thread's Looper, so imageLoaded runs on the
		// thread that called loadDrawable, and that thread needs a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageView, imageUrl);
			}
		};
		// 新建一个线程下载图片
		new Thread() {
			@Override
			public void run() {
				Drawable drawable;
				// Any case-insensitive "http" prefix, including https, goes to the network; any
				// other string is served as a path by the local server.
				if(imageUrl.toLowerCase().startsWith("http")){
					drawable = loadImageFromUrl(imageUrl);
				}else{
					drawable = loadImageFromAjax(imageUrl);
				}
				synchronized (imageCache) {
					// A failed load caches a null drawable; softReference.get() then returns null,
					// so the next call for that URL downloads again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		// 返回为null
		return null;
	}
	// 下载图片
	public static Drawable loadImageFromAjax(String sURL) {
		if(Rc.GetIns().m_pHttpServer==null) {
			return null;
		}
		
		// A relative path such as "img/a.png" becomes "/img/a.png" before it is handed to serve.
		if(!sURL.startsWith("/")) sURL="/"+sURL;
		
		InputStream in = null;
		try {
			Properties parms=new Properties();
			Properties header=new Properties();
			Properties files=new Properties();
			NanoHTTPD.Response resp=Rc.GetIns().m_pHttpServer.serve(sURL, "GET", parms,header,files);
			in = resp.data;
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		Drawable d = Drawable.createFromStream(in, "src");
		return d;
	}
	// 下载图片
	public static Drawable loadImageFromUrl(String sURL) {
		InputStream in = null;
		try {
			URL m = new URL(sURL);
			in = (InputStream) m.getContent();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		Drawable d;
		try {
			d = Drawable.createFromStream(in, "src");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					TztLog.e("error", TztLog.getStackTraceString(e));
				}
			}
		}
		return d;
	}
}
