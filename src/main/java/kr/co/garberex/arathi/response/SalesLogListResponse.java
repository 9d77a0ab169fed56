/*
 * Returns a SalesLogList with the shared status code and message, building an empty SalesLogList
 * in each constructor that is not handed one, so failures still yield a list to read.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.SalesLogList;

public class SalesLogListResponse extends ServiceResponse {
    private SalesLogList salesLogList;
    
    public SalesLogListResponse() {
        super();
        this.salesLogList = new SalesLogList();
    }
    
    public SalesLogListResponse(int code, String message) {
        super(code, message);
        this.salesLogList = new SalesLogList();
    }

    /**
     * Keeps the given list as passed, without copying it.
     */
    public SalesLogListResponse(int code, String message, SalesLogList salesLogList) {
        super(code, message);
        this.salesLogList = salesLogList;
    }

    public SalesLogListResponse(Exception e) {
        super(e);
        this.salesLogList = new SalesLogList();
    }
    
    public SalesLogList getSalesLogList() {
		return salesLogList;
	}
    
}
