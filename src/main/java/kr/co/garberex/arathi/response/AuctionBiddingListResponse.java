/*
 * Pairs a ServiceResponse status with an AuctionBiddingList payload; every constructor except the
 * three-argument one creates an empty list, so getBiddingList returns a non-null list on the
 * default, code-only and exception paths.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.AuctionBiddingList;

public class AuctionBiddingListResponse extends ServiceResponse {
	private AuctionBiddingList biddings;
	
	public AuctionBiddingListResponse() {
        super();
        this.biddings = new AuctionBiddingList();
    }

    public AuctionBiddingListResponse(int code, String message) {
        super(code, message);
        this.biddings = new AuctionBiddingList();
    }

    /**
     * Stores the given list as is, without copying it.
     */
    public AuctionBiddingListResponse(int code, String message, AuctionBiddingList biddings) {
        super(code, message);
        this.biddings = biddings;
    }

    public AuctionBiddingListResponse(Exception e) {
        super(e);
        this.biddings = new AuctionBiddingList();
    }
	
	public AuctionBiddingList getBiddingList() {
		return this.biddings;
	}
}
