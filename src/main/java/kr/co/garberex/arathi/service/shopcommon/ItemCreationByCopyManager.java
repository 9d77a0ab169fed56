/*
 * Asks the server to create an item as a copy of an existing one, sending the new name and
 * comments with the source item id through the inherited BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ItemCreationByCopyManager extends BasicServiceManager {

	public ServiceResponse request(AbstractRequestHandler requestHandler, 
			UserType usertype,
			String email,
			String itemName,
			String itemComments,
			int originItemId) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "item_creation_by_copy");
		// toParamString is called on usertype directly, so a null usertype throws
		// NullPointerException before any request is made.
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);
		parameters.put("name", itemName);
		parameters.put("comments", itemComments);
		parameters.put("origin_itemid", String.valueOf(originItemId));
		// origin_relpos is always the fixed text "0"; no argument of this method can change it.
		parameters.put("origin_relpos", "0");
		return super.request(requestHandler, parameters);
	}	
}
