/*
 * Lists markets, each with a display name, a numeric id and a comma-separated code list, with only
 * getName public. getMarket returns HuShenA for every id, zero or otherwise.
 */
package com.galnonia.ssnews.android.simple.app;

public enum Market {
	HuShenA("沪深A股", 20191, "1101,1201,1206,120B"),
	HuShenB("沪深B股", 20198, "1102,1202"), 
	ShangZhengA("上证A股", 3, "1101,1201,1206,120B");
	private String name;
	private int id;
	private String market;

	public String getName() {
		return name;
	}

	private int getId() {
		return id;
	}

	private String getMarket() {
		return market;
	}

	Market(String name, int id, String market) {
		this.name = name;
		this.id = id;
		this.market = market;
	}

	public static Market getMarket(int id) {
		Market market;
		int code = id;
		switch (code) {
		case 0:
			market = HuShenA;
			break;
		default:
			market = HuShenA;
			break;
		}
		return market;
	}
}
