/*
 * Builds the parameters for closing one auction item of a shop and sends them through
 * BasicServiceManager's shared request path, returning the ServiceResponse it yields.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class AuctionItemCloseManager extends BasicServiceManager {

	public AuctionItemCloseManager() {
		
	}
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String email, int auctionItemId) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "auction_item_close");
		parameters.put("shop_email", email);
		// The int id is sent as decimal text, so 42 becomes "42".
		parameters.put("aitemid", String.valueOf(auctionItemId));
		
		return super.request(requestHandler, parameters);
	}
}
