/*
 * Pulls the shop's auction list from the service and writes each auction into the local AuctionDB,
 * updating rows that already hold the same item id and inserting the rest. The work runs in the
 * constructor. A service failure stops the loop, leaving earlier items stored, and is logged and
 * shown as a toast.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.util.Log;

import kr.co.garberex.arathi.data.AuctionItem;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class AuctionDBUpdater {
	public AuctionDBUpdater(Context context, String shopEmail){
		AuctionDB auctionDB = AuctionDB.getInstance(context);
		ShopServiceFacade service = new ShopServiceFacade(shopEmail);
		try {
			AuctionItemList items = service.getAuctionItemList();
			for(AuctionItem item: items){
				Log.i("DEBUG_JS", String.format("[%s] %s",this.getClass().getSimpleName(),item.getBasicAttr().getName()));
				auctionDB.updateOrInsert(new AuctionRecord(item));
			}
		} catch (ServiceFailureException e) {
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s",
				this.getClass().getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
			ServiceErrorCode.toastErrorInThread(context, e);
		} 
		
	}
}
