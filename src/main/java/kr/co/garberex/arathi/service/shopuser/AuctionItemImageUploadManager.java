/*
 * Sends an auction item image upload naming the shop, the auction item id and a photo file path,
 * through BasicServiceManager's request path, and returns its ServiceResponse.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class AuctionItemImageUploadManager extends BasicServiceManager {

	public AuctionItemImageUploadManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, 
								int auctionItemId, String photoFilePath) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "auction_item_image_upload");
		parameters.put("shop_email", shopEmail);
		parameters.put("aitemid", String.valueOf(auctionItemId));
		// Only the path text goes into the map; this method does not open or check the file.
		parameters.put("filename", photoFilePath);
		
		return super.request(requestHandler, parameters);	
	}
}
