/*
 * Sends a dp_item_management request that sets or deletes the dp state of one shop item, through
 * BasicServiceManager's request path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class DPItemManager extends BasicServiceManager {

	public DPItemManager() {
	}


	public ServiceResponse request(AbstractRequestHandler requestHandler, boolean isSetup, int itemId, String shopEmail) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "dp_item_management");
		// true sends reqtype SET and false sends DEL; no other value can be sent.
		parameters.put("reqtype", isSetup ? "SET" : "DEL");
		parameters.put("itemid", String.valueOf(itemId));
		parameters.put("shop_email", shopEmail);
		
		return super.request(requestHandler, parameters);	
	}
}
