/*
 * Extends WholesaleUser with membership data. It either copies an existing wholesaler with its
 * seller code or builds from a User and a seller code.
 */
package kr.co.garberex.arathi.data;

public class MyWholesaler extends WholesaleUser {
	MyMemberData myMemberData;

	public MyWholesaler(WholesaleUser wholesaler, MyMemberData memberData) {
		super(wholesaler, wholesaler.getSellerCode());
		this.myMemberData = memberData;
	}
	
	public MyWholesaler(User info, int sellerCode, MyMemberData myMemberData) {
		super(info, sellerCode);
		this.myMemberData = myMemberData;
	}
	
	public MyMemberData getMyMemberData() { 
		return myMemberData; 
	}
}
