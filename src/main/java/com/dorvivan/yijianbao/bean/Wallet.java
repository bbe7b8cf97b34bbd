/*
 * Wraps one WalletInfo as data, starting with a new WalletInfo.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 抵用卡和钱包
 */
public class Wallet extends CommonBean{
	
	private WalletInfo data = new WalletInfo();

	public WalletInfo getData() {
		return data;
	}

	public void setData(WalletInfo data) {
		this.data = data;
	}

}
