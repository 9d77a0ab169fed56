/*
 * Carries an AuctionItemList alongside the status code and message inherited from ServiceResponse,
 * defaulting to an empty list whenever no list is passed in.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.AuctionItemList;

public class AuctionItemListResponse extends ServiceResponse {
	private AuctionItemList auctionItems;
	
	public AuctionItemListResponse() {
        super();
        this.auctionItems = new AuctionItemList();
    }

    public AuctionItemListResponse(int code, String message) {
        super(code, message);
        this.auctionItems = new AuctionItemList();
    }

    public AuctionItemListResponse(int code, String message, AuctionItemList auctionItems) {
        super(code, message);
        this.auctionItems = auctionItems;
    }

    /**
     * Status code and message come from ServiceResponse's exception mapping; the item list is left
     * empty.
     */
    public AuctionItemListResponse(Exception e) {
        super(e);
        this.auctionItems = new AuctionItemList();
    }
	
	public AuctionItemList getAuctionItems() {
		return this.auctionItems;
	}
}
