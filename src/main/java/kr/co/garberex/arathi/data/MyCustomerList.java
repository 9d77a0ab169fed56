/*
 * Collects customers with their membership data, built from given entries or from four parallel
 * string lists.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.service.type.MemberState;

public class MyCustomerList extends ArrayList<MyCustomer> {
	private static final long serialVersionUID = -6018466946971820738L;
	
	public MyCustomerList() {
		super();
	}
	
	public MyCustomerList(MyCustomer... list) {
		super();
		for( MyCustomer item : list ) {
			this.add(item);
		}
	}
	
	public MyCustomerList(List<String> customer_name, List<String> customer_email,
			List<String> reg_id, List<String> code) {
		super();
		// The name list sets the count. Each index builds a Customer from email and name, and a
		// MyMemberData from the reg id and the MemberState that getState gives for the code. A
		// shorter list throws uncaught.
		for( int i = 0, size = customer_name.size() ; i < size ; i++ ) {
			MyCustomer myCustomer = new MyCustomer(Customer.build(customer_email.get(i), customer_name.get(i)), new MyMemberData(reg_id.get(i), MemberState.getState(code.get(i))));
			this.add(myCustomer);
		}
	}
}
