/*
 * Pairs a SimpleQueryResult with a status code and message, unlike QueryResultResponse, which
 * holds a QueryResult; constructors without a result create an empty SimpleQueryResult.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.SimpleQueryResult;

public class SimpleQueryResultResponse extends ServiceResponse {
    private SimpleQueryResult queryResult;

    public SimpleQueryResultResponse() {
        super();
        this.queryResult = new SimpleQueryResult();
    }

    public SimpleQueryResultResponse(int code, String message) {
        super(code, message);
        this.queryResult = new SimpleQueryResult();
    }

    /**
     * The supplied result is stored by reference, so later changes by the caller show through
     * getQueryResult.
     */
    public SimpleQueryResultResponse(int code, String message, SimpleQueryResult queryResult) {
        super(code, message);
        this.queryResult = queryResult;
    }

    public SimpleQueryResultResponse(Exception e) {
        super(e);
        this.queryResult = new SimpleQueryResult();
    }

    public SimpleQueryResult getQueryResult() {
        return this.queryResult;
    }
}
