/*
 * Returns a ShopItem together with a status code and message, creating a blank ShopItem when no
 * item is supplied, so getShopItem is non-null outside the three-argument constructor.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.ShopItem;

public class ItemAttrResponse extends ServiceResponse {
	private ShopItem shopItem;

    public ItemAttrResponse() {
        super();
        this.shopItem = new ShopItem();
    }

    public ItemAttrResponse(int code, String message) {
        super(code, message);
        this.shopItem = new ShopItem();
    }

    /**
     * Keeps the caller's item reference unchanged.
     */
    public ItemAttrResponse(int code, String message, ShopItem shopItem) {
        super(code, message);
        this.shopItem = shopItem;
    }

    public ItemAttrResponse(Exception e) {
        super(e);
        this.shopItem = new ShopItem();
    }

    public ShopItem getShopItem() {
        return this.shopItem;
    }

}
