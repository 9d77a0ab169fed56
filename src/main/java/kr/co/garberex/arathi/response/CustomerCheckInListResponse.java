/*
 * Wraps a CustomerCheckInStateList result with the shared status code and message; the
 * no-argument, code-only and exception constructors each supply an empty list, so callers can read
 * it after a failure without a null check.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.CustomerCheckInStateList;

public class CustomerCheckInListResponse extends ServiceResponse {
	private CustomerCheckInStateList checkInStateList;
	
	public CustomerCheckInListResponse() {
        super();
        this.checkInStateList = new CustomerCheckInStateList();
    }

    public CustomerCheckInListResponse(int code, String message) {
        super(code, message);
        this.checkInStateList = new CustomerCheckInStateList();
    }

    /**
     * The passed list is kept by reference; a null argument leaves getCheckInStateList returning
     * null.
     */
    public CustomerCheckInListResponse(int code, String message, CustomerCheckInStateList checkInStateList) {
        super(code, message);
        this.checkInStateList = checkInStateList;
    }

    public CustomerCheckInListResponse(Exception e) {
        super(e);
        this.checkInStateList = new CustomerCheckInStateList();
    }
	
	public CustomerCheckInStateList getCheckInStateList() {
		return this.checkInStateList;
	}
}
