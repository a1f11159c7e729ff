/*
 * Device and app details, all kept as strings and set one by one through setters.
 */
package com.galnonia.ssnews.net;

/**
 * 设备及版本信息，随每个请求上送（见RequestData）
 */
public class ParamValue
{
	/**
	 * Each field stays null until its setter runs.
	 */
	private String imei;
	private String imsi;
	private String manufacturer;
	private String model;
	/**
	 * Numbers such as the SDK level and version code are text here, so comparing them as strings
	 * puts "9" after "10"; parse them before comparing.
	 */
	private String sdk;
	private String versionCode;
	private String versionName;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSdk() {
		return sdk;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
