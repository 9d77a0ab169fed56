/*
 * Couples a ShopItemIdList with the inherited status code and message, substituting an empty list
 * whenever the caller gives none.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.ShopItemIdList;

public class ItemListResponse extends ServiceResponse {
	
	/**
	 * Public as well as exposed through getItemList, so callers can replace the list directly.
	 */
	public ShopItemIdList itemList; 
	
	public ItemListResponse() {
        super();
        this.itemList = new ShopItemIdList();
    }

    public ItemListResponse(int code, String message) {
        super(code, message);
        this.itemList = new ShopItemIdList();
    }

    public ItemListResponse(int code, String message, ShopItemIdList itemList) {
        super(code, message);
        this.itemList = itemList;
    }

    public ItemListResponse(Exception e) {
        super(e);
        this.itemList = new ShopItemIdList();
    }
    
    public ShopItemIdList getItemList() {
        return this.itemList;
    }
    
}
