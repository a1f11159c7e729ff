/*
 * Keeps one ViewGroupBase in a static field; Save replaces it and Get returns the latest.
 */
package com.galnonia.ssnews.android.simple.app;

public class SaveView{
	public static ViewGroupBase viewgroup;

	public static void Save(ViewGroupBase m) {
		viewgroup = m;
	}

	public static ViewGroupBase Get() {
		return viewgroup;
	}
}
