/*
 * Carries a ShopSyncData payload with the inherited status fields; all constructors but the
 * three-argument one create an empty ShopSyncData, so getData is non-null on the default,
 * code-only and exception paths.
 */
package kr.co.garberex.arathi.response;

import kr.co.garberex.arathi.data.ShopSyncData;

public class ShopSyncResponse extends ServiceResponse {
    private ShopSyncData data;

    public ShopSyncResponse() {
        super();
        this.data = new ShopSyncData();
    }

    public ShopSyncResponse(int code, String message) {
        super(code, message);
        this.data = new ShopSyncData();
    }

    public ShopSyncResponse(int code, String message, ShopSyncData data) {
        super(code, message);
        this.data = data;
    }

    public ShopSyncResponse(Exception e) {
        super(e);
        this.data = new ShopSyncData();
    }

    public ShopSyncData getData() {
        return this.data;
    }
}
