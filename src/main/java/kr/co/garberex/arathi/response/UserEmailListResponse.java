/*
 * Carries a UserEmailList with the inherited status code and message, using an empty list whenever
 * none is supplied.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.UserEmailList;

public class UserEmailListResponse extends ServiceResponse {
	/**
	 * Public field, so callers can read or replace the list without going through
	 * getUserEmailList.
	 */
	public UserEmailList userEmailList; 
	
	public UserEmailListResponse() {
        super();
        this.userEmailList = new UserEmailList();
    }

    public UserEmailListResponse(int code, String message) {
        super(code, message);
        this.userEmailList = new UserEmailList();
    }

    public UserEmailListResponse(int code, String message, UserEmailList userEmailList) {
        super(code, message);
        this.userEmailList = userEmailList;
    }

    public UserEmailListResponse(Exception e) {
        super(e);
        this.userEmailList = new UserEmailList();
    }
    
    public UserEmailList getUserEmailList() {
        return this.userEmailList;
    }
}
