/*
 * Holds a registration id and a MemberState for one membership, both replaceable through setters;
 * MyCustomer, MyShop and MyWholesaler each keep one.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.MemberState;

public class MyMemberData {
	private String regId;
	private MemberState memberState;

	public MyMemberData(String regId, MemberState memState) {
		this.regId = regId;
		this.memberState = memState;
	}

	public String getRegId() {
		return regId;
	}
	
	public MemberState getMemberState() {
		return this.memberState;
	}
	
	public void setRegId(String str) {
		this.regId = str;
	}
	
	public void setMemberState(MemberState state) {
		this.memberState = state;
	}
}
