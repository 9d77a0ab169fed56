/*
 * Sends an item_pullup request through BasicServiceManager's request path with only the service
 * name and one item id, with no email or user type.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemPullupManager extends BasicServiceManager {

	public ItemPullupManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, int itemId) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_pullup");
		// The id goes out as decimal text, so 9 becomes "9".
		parameters.put("itemid", String.valueOf(itemId));
		
		return super.request(requestHandler, parameters);	
	}
}
