/*
 * Pairs a Customer with that customer's membership data: a registration id and a member state.
 */
package kr.co.garberex.arathi.data;

public class MyCustomer extends Customer {
	MyMemberData myMemberData;

	public MyCustomer(Customer customer, MyMemberData memberData) {
		super(customer);
		this.myMemberData = memberData;
	}
	
	public MyMemberData getMyMemberData() { 
		return myMemberData;
	}
}
