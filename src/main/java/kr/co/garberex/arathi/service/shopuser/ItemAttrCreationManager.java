/*
 * Sends a new_item_attr_creation request through BasicServiceManager's request path, carrying the
 * user type, the email, and the name and comments from an ItemBasicAttr.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ItemAttrCreationManager extends BasicServiceManager {

	public ItemAttrCreationManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, 
								ItemBasicAttr attr) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "new_item_attr_creation");
		// usertype and attr are dereferenced here and below, so null for either throws
		// NullPointerException before anything is sent.
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);
		parameters.put("name", attr.getName());
		parameters.put("comments", attr.getComments());
		
		return super.request(requestHandler, parameters);	
	}
}
