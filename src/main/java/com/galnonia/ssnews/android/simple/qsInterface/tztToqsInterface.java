package com.galnonia.ssnews.android.simple.qsInterface;

import android.app.Activity;

/**
 * Callback a caller implements to receive results and to supply the Activity used for UI work.
 */
public interface tztToqsInterface {

	/**
	 * Get the content
	 * 
	 * @param id
	 *            id
	 * @param result
	 *            result
	 * @param data
	 *            data
	 */
	public void tztGetData(int id, int result, Object data);

	/**
	 * Get the current Activity
	 */
	public Activity tztGetActivity();
}
