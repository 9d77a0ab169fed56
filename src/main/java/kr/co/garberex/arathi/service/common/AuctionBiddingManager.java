/*
 * Sends one bid for an auction item through BasicServiceManager, which runs the request and
 * returns its ServiceResponse. Unlike most managers here it sends no usertype; the bidder goes
 * under customer_email and the amount as a decimal string.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class AuctionBiddingManager 
extends BasicServiceManager {

	// Methods
	
	public ServiceResponse request(final AbstractRequestHandler requestHandler, 
			final String email, 
			final int auctionItemId, 
			final int bid) {
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"auction_bidding");
		parameters.put("aitemid", 
				String.valueOf(auctionItemId));
		parameters.put("customer_email", 
				email);
		parameters.put("bid", 
				String.valueOf(bid));
		
		return super.request(requestHandler, parameters);
	}
}
