/*
 * Asks the item_deletion service, through BasicServiceManager's request path, to remove one item
 * of a shop identified by the shop email and the item id.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemDeletionManager extends BasicServiceManager {

	public ItemDeletionManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, int itemId) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_deletion");
		parameters.put("shop_email", shopEmail);
		// String.valueOf turns an id such as 5 into "5".
		parameters.put("itemid", String.valueOf(itemId));
		
		return super.request(requestHandler, parameters);	
	}
}
