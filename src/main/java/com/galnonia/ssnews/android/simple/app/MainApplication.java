/*
 * Stores the running Application in a static field during onCreate, so getIns returns null until
 * Android has created it.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Application;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		boolean bInterFace= Rc.GetIns().m_bUIInterface;
	}

	private static MainApplication instance;

	public static MainApplication getIns() {
		return instance;
	}

}
