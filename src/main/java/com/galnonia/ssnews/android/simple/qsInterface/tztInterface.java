package com.galnonia.ssnews.android.simple.qsInterface;

/**
 * Entry contract through which a caller initializes this module, hands it data and cancels
 * callbacks.
 */
public interface tztInterface {

	/**
	 * Initialization
	 */
	public void tztInitialization();

	/**
	 * Set up data
	 * 
	 * @param index
	 *            Id
	 * @param data
	 *            data
	 * @param qsInterface
	 *            callback interface
	 */
	public int tztSetData(int index, Object data,
			tztToqsInterface qsInterface);

	/**
	 * cancellation Interface
	 * 
	 * @param tztCallBackInterface
	 */
	public void tztCancellation(tztToqsInterface tztCallBackInterface);

	/**
	 * cancellation
	 */
	public void tztCancellation(int id);
}
