/*
 * Sorts an APN name into one of the carrier type names by substring match, returning "nomatch" for
 * null or unknown names.
 */
package com.galnonia.ssnews.net;

public class APNNET {
	public static String CTWAP   = "ctwap";
	public static String CTNET   = "ctnet";
	public static String CMWAP   = "cmwap";
	public static String CMNET   = "cmnet";
	public static String U3GWAP  = "3gwap";
	public static String U3GNET  = "3gnet";
	public static String UNIWAP  = "uniwap";
	public static String UNINET  = "uninet";
	public static String WIFI    = "wifi";


	/**
	 * Checks run in fixed order and are case-sensitive, so "CMWAP" gives "nomatch"; WIFI is never
	 * returned here.
	 */
	public static String getApnType(String apn) {
		if(apn == null) return "nomatch";
		if(apn.contains(CTWAP)) return CTWAP;
		if(apn.contains(CTNET)) return CTNET;
		if(apn.contains(CMWAP)) return CMWAP;
		if(apn.contains(CMNET)) return CMNET;
		if(apn.contains(U3GWAP)) return U3GWAP;
		if(apn.contains(U3GNET)) return U3GNET;
		if(apn.contains(UNIWAP)) return UNIWAP;
		if(apn.contains(UNINET)) return UNINET;
		return "nomatch";
    }
}
