/*
 * User kinds mapped to "usertype" parameter strings; ShopSyncManager sends SHOP, whose string is
 * "shopuser".
 */
package kr.co.garberex.arathi.service.type;

public enum UserType {
	SHOP("shopuser"),
	CUSTOMER("customer"),
	WHOLESALER("wholesaler"),
	CATALOGSHOP("catalogshopsuer");
	
	private String userTypeStr;
	
	private UserType(String userTypeStr) {
		this.userTypeStr = userTypeStr;
	}
	
	public String toParamString() {
		return userTypeStr;
	}
}
