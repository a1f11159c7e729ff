package com.galnonia.ssnews.android.simple.base;

/**
 * Which protocol and which layout variant of some pages a build uses, as set by the build's
 * ConfigInterface.getPageAttrSet; a value the build does not set stays 0.
 */
public class TztPageAttrSet {
	/**
	 * The fields are public, so a build may set them directly. The getters only read them.
	 */
	public boolean bProtocol2013;				// 是否使用2013协议
	/**
	 * The show types are plain variant numbers. 0 is the one used when the build sets none.
	 */
	public int nRootShowType;					// 首页
	public int nTradeGridShowType;				// 交易九宫格
	public int nTradeBuySellShowType;			// 股票买卖
	public int nTradeFundBuySellShowType;		// 基金申购赎回
	public int nTradeTransferBankShowType;		// 银证转账
	public int nInfoListShowType;				// 资讯列表

	public boolean getIsProtocol2013()
	{
		return bProtocol2013;
	}

	public int getRootShowType()
	{
		return nRootShowType;
	}

	public int getTradeGridShowType()
	{
		return nTradeGridShowType;
	}

	public int getTradeBuySellShowType()
	{
		return nTradeBuySellShowType;
	}

	public int getTradeFundBuySellShowType()
	{
		return nTradeFundBuySellShowType;
	}

	public int getTradeTransferBankShowType()
	{
		return nTradeTransferBankShowType;
	}

	public int getInfoListShowType()
	{
		return nInfoListShowType;
	}
}
