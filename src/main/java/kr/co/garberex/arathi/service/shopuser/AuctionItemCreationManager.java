/*
 * Builds the parameters for creating an auction item and sends them through BasicServiceManager's
 * request path: a shop email, name, comments, end time and minimum bid.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

import org.joda.time.DateTime;

public class AuctionItemCreationManager extends BasicServiceManager {

	public AuctionItemCreationManager() {		
	}
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String email, 
			String name, String comments, DateTime endtime, int minimumBid) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "auction_item_creation");
		parameters.put("shop_email", email);
		parameters.put("name", name);
		parameters.put("comments", comments);
		// Joda formats the end time in the DateTime's own zone as year-month-day with 24-hour time
		// and no offset; a null endtime throws NullPointerException before anything is sent.
		parameters.put("end_time", endtime.toString("yyyy-MM-dd HH:mm:ss"));
		parameters.put("min_bid", String.valueOf(minimumBid));
		
		return super.request(requestHandler, parameters);
	}
}
