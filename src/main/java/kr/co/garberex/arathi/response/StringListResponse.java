/*
 * Returns a plain List of strings with the inherited status code and message, starting from a new
 * empty ArrayList unless a list is passed in.
 */
package kr.co.garberex.arathi.response;

import java.util.ArrayList;
import java.util.List;

public class StringListResponse extends ServiceResponse {
    private List<String> list;

    public StringListResponse() {
        super();
        this.list = new ArrayList<String>();
    }

    public StringListResponse(int code, String message) {
        super(code, message);
        this.list = new ArrayList<String>();
    }

    /**
     * Stores the caller's list itself, so it may be of any List type.
     */
    public StringListResponse(int code, String message, List<String> list) {
        super(code, message);
        this.list = list;
    }

    public StringListResponse(Exception e) {
        super(e);
        this.list = new ArrayList<String>();
    }

    public List<String> getData() {
        return this.list;
    }
}
