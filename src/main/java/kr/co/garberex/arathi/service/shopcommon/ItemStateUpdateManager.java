/*
 * Sends a state change for one item, given by id, with the caller's user type and email, through
 * the inherited BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.UserType;

public class ItemStateUpdateManager extends BasicServiceManager {

	public ServiceResponse request(AbstractRequestHandler requestHandler, 
			UserType usertype,
			int itemid,
			String email,
			ItemState itemState) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "item_state_update");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("itemid", String.valueOf(itemid));
		parameters.put("email", email);
		// Both enum arguments are turned into text by toParamString before sending, so a null
		// usertype or itemState throws NullPointerException before any request is made.
		parameters.put("item_state", itemState.toParamString());
		return super.request(requestHandler, parameters);
	}	
}
