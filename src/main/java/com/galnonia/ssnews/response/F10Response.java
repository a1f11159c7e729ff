/*
 * Collects a stock's F10 sections from a JSON array reply into one F10Response. getResponse walks
 * the array in order and files each element under the first key it matches in a fixed chain:
 * result, BasicInfo, FinancialIndex, Shanalysis with TenBigSH, then Trade. Elements matching none
 * of these are ignored. Most sections are kept as raw strings; only the shareholder count, the
 * average holding and the end date are decoded into their own fields.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司概览，股东研究等F10返回数据response
 */
public class F10Response extends Response{

	private static final long serialVersionUID = -5873231026866472612L;
	//基本资料
    private String basicInfo;
    //财务指标
    private String financialIndex;
    //股东信息
    private String tenBigSH;
    //5年净利润复合增长
    private String netProfitGR5Y;
    //5年主营收入复合增长
    private String operatingRevenueGR5Y;
    
    /**
     * End date taken unchanged from Shanalysis.EnddateShanalysis, unlike enddate, which is cut to
     * 10 characters.
     */
    private String enddateShanalysis;
    
    //限售解禁
    private String release;
    //高管持股变动
    private String leaderStockAlter;
    //大宗交易
    private String bLockTrade;
    
    //股东数
    private int sHNum;
    /**
     * Shanalysis.AverageHoldSum read as a double.
     */
    private double averageHoldSum;
    
    
    private String enddate;
    
	public String getNetProfitGR5Y() {
		return netProfitGR5Y;
	}
	public void setNetProfitGR5Y(String netProfitGR5Y) {
		this.netProfitGR5Y = netProfitGR5Y;
	}
	public String getOperatingRevenueGR5Y() {
		return operatingRevenueGR5Y;
	}
	public void setOperatingRevenueGR5Y(String operatingRevenueGR5Y) {
		this.operatingRevenueGR5Y = operatingRevenueGR5Y;
	}
	public String getEnddateShanalysis() {
		return enddateShanalysis;
	}
	public void setEnddateShanalysis(String enddateShanalysis) {
		this.enddateShanalysis = enddateShanalysis;
	}
	public F10Response(int reqType) {
		super(reqType);
	}
	
	/**
	 * The result fields are set only if the array contains a result element. Sections that come
	 * before that element are kept even when it stops the loop.
	 */
	public static F10Response getResponse(RequestData data, String jsonString) throws JSONException{
		int reqType = data.getType();
		F10Response f10Response = new F10Response(reqType);
		JSONArray jsonArray = new JSONArray(jsonString);
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if(jsonObject.has("result")){
				f10Response.setResult(jsonObject.getBoolean("result"));
				f10Response.setResultId(jsonObject.getInt("resultId"));
				f10Response.setResultMsg(jsonObject.getString("resultMSG"));
				// Any id other than 1000 ends the loop, so sections after it stay null or zero.
				if(f10Response.getResultId() != 1000)
					break;
			}else if(jsonObject.has("BasicInfo")){
				f10Response.setBasicInfo(jsonObject.getString("BasicInfo"));
			}else if(jsonObject.has("FinancialIndex")){
				f10Response.setFinancialIndex(jsonObject.getString("FinancialIndex"));
				f10Response.setNetProfitGR5Y(jsonObject.getString("NetProfitGR5Y"));
				f10Response.setOperatingRevenueGR5Y(jsonObject.getString("OperatingRevenueGR5Y"));
			}else if(jsonObject.has("Shanalysis") && jsonObject.getJSONObject("Shanalysis").has("TenBigSH")){
				f10Response.setsHNum(jsonObject.getJSONObject("Shanalysis").getInt("SHNum"));
				f10Response.setAverageHoldSum(jsonObject.getJSONObject("Shanalysis").getDouble("AverageHoldSum"));
				f10Response.setEnddate(jsonObject.getJSONObject("Shanalysis").getString("Enddate").substring(0,10));
				f10Response.setTenBigSH(jsonObject.getJSONObject("Shanalysis").getString("TenBigSH"));
				f10Response.setEnddateShanalysis(jsonObject.getJSONObject("Shanalysis").getString("EnddateShanalysis"));
			}else if(jsonObject.has("Trade")){
				JSONObject tradeJsonObject = jsonObject.getJSONObject("Trade");
				// Each Trade part is optional, and a missing one leaves its field null.
				if(tradeJsonObject.has("Release") ){
					f10Response.setRelease(tradeJsonObject.getString("Release"));
				}
				if(tradeJsonObject.has("LeaderStockAlter"))
					f10Response.setLeaderStockAlter(tradeJsonObject.getString("LeaderStockAlter"));
				if(tradeJsonObject.has("BLockTrade")){
					f10Response.setBLockTrade(tradeJsonObject.getString("BLockTrade"));
				}
			}
		}
		
		return f10Response;
	}
	
	/**
	 * @return the basicInfo
	 */
	public String getBasicInfo() {
		return basicInfo;
	}
	/**
	 * @param basicInfo the basicInfo to set
	 */
	public void setBasicInfo(String basicInfo) {
		this.basicInfo = basicInfo;
	}
	/**
	 * @return the financialIndex
	 */
	public String getFinancialIndex() {
		return financialIndex;
	}
	/**
	 * @param financialIndex the financialIndex to set
	 */
	public void setFinancialIndex(String financialIndex) {
		this.financialIndex = financialIndex;
	}
	/**
	 * @return the tenBigSH
	 */
	public String getTenBigSH() {
		return tenBigSH;
	}
	/**
	 * @param tenBigSH the tenBigSH to set
	 */
	public void setTenBigSH(String tenBigSH) {
		this.tenBigSH = tenBigSH;
	}
	public String getRelease() {
		return release;
	}
	public void setRelease(String release) {
		this.release = release;
	}
	public String getLeaderStockAlter() {
		return leaderStockAlter;
	}
	public void setLeaderStockAlter(String leaderStockAlter) {
		this.leaderStockAlter = leaderStockAlter;
	}
	public String getBLockTrade() {
		return bLockTrade;
	}
	public void setBLockTrade(String bLockTrade) {
		this.bLockTrade = bLockTrade;
	}
	public int getsHNum() {
		return sHNum;
	}
	public void setsHNum(int sHNum) {
		this.sHNum = sHNum;
	}
	public double getAverageHoldSum() {
		return averageHoldSum;
	}
	public void setAverageHoldSum(double averageHoldSum) {
		this.averageHoldSum = averageHoldSum;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
    
}
