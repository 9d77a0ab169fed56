/*
 * Attaches a QueryResult to the status code and message from ServiceResponse; the default,
 * code-only and exception constructors create an empty QueryResult, so getQueryResult has
 * something to return after failures.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.QueryResult;

public class QueryResultResponse extends ServiceResponse {
    private QueryResult queryResult;

    public QueryResultResponse() {
        super();
        this.queryResult = new QueryResult();
    }

    public QueryResultResponse(int code, String message) {
        super(code, message);
        this.queryResult = new QueryResult();
    }

    /**
     * Stores the caller's result by reference.
     */
    public QueryResultResponse(int code, String message, QueryResult queryResult) {
        super(code, message);
        this.queryResult = queryResult;
    }

    public QueryResultResponse(Exception e) {
        super(e);
        this.queryResult = new QueryResult();
    }

    public QueryResult getQueryResult() {
        return this.queryResult;
    }
}
