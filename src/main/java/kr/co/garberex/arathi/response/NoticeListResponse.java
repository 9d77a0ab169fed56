/*
 * Carries a NoticeList result plus a status code and message; constructors that get no list build
 * an empty NoticeList, so only the three-argument form can leave it null.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.NoticeList;

public class NoticeListResponse extends ServiceResponse {
    private NoticeList noticeList;

    public NoticeListResponse() {
        super();
        this.noticeList = new NoticeList();
    }

    public NoticeListResponse(int code, String message) {
        super(code, message);
        this.noticeList = new NoticeList();
    }

    public NoticeListResponse(int code, String message, NoticeList noticeList) {
        super(code, message);
        this.noticeList = noticeList;
    }

    /**
     * The exception mapping is inherited from ServiceResponse.
     */
    public NoticeListResponse(Exception e) {
        super(e);
        this.noticeList = new NoticeList();
    }

    public NoticeList getNoticeList() {
        return this.noticeList;
    }
}
