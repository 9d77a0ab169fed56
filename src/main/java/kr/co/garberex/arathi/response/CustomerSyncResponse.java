/*
 * Holds a CustomerSyncData payload next to the inherited status fields, with a freshly built empty
 * payload for every constructor that does not receive one.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.CustomerSyncData;

public class CustomerSyncResponse extends ServiceResponse {
    private CustomerSyncData data;

    public CustomerSyncResponse() {
        super();
        this.data = new CustomerSyncData();
    }

    public CustomerSyncResponse(int code, String message) {
        super(code, message);
        this.data = new CustomerSyncData();
    }

    public CustomerSyncResponse(int code, String message, CustomerSyncData data) {
        super(code, message);
        this.data = data;
    }

    /**
     * Failure path: ServiceResponse classifies the exception into a code and message.
     */
    public CustomerSyncResponse(Exception e) {
        super(e);
        this.data = new CustomerSyncData();
    }

    public CustomerSyncData getData() {
        return this.data;
    }
}
