/*
 * Combines a UserInfo and a list of AofenNumber entries under numlist. Both start as new objects,
 * so the getters return non-null until a setter passes null.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class WalletInfo  {

	private UserInfo userinfo = new UserInfo();
	private List<AofenNumber> numlist = new ArrayList<AofenNumber>();

	public UserInfo getUserinfo() {
		return userinfo;
	}
	
	public List<AofenNumber> getNumlist() {
		return numlist;
	}

	public void setNumlist(List<AofenNumber> numlist) {
		this.numlist = numlist;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
	
}
