/*
 * Maps each customer string to its check-in state, built from four parallel string lists index by
 * index.
 */
package kr.co.garberex.arathi.data;

import java.util.HashMap;
import java.util.List;

public class CustomerCheckInStateList extends HashMap<String, CustomerCheckInState> {
	private static final long serialVersionUID = 3169459099974365998L;
	
	public CustomerCheckInStateList() {
		super();
	}
	
	public CustomerCheckInStateList(List<String> customerList, List<String> states, List<String> startDates, List<String> latestDates) {
		super();
		// The customer list sets the count, and a repeated customer keeps only its last state. A
		// shorter companion list throws IndexOutOfBoundsException, which is not caught here.
		int cnt = customerList.size();
		for( int i = 0; i < cnt; i++ ) {
			this.put(customerList.get(i), new CustomerCheckInState(states.get(i), startDates.get(i), latestDates.get(i)));
		}
	}
	
}
