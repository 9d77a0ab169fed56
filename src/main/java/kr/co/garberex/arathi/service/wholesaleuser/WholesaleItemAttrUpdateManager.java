/*
 * Sends a wholesale item attribute update as a string argument map through the inherited request
 * method. The item can be given as separate fields or as a ShopItem, which is unpacked into the
 * same fields.
 */
package kr.co.garberex.arathi.service.wholesaleuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class WholesaleItemAttrUpdateManager extends BasicServiceManager {

	public ServiceResponse request(AbstractRequestHandler requestHandler, String email, int itemId, String name, String comments) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("_service", "wholesale_item_attr_update");
		args.put("email", email);
		// The map holds only strings, so the numeric id is converted here, for example 42 becomes
		// "42".
		args.put("itemid", String.valueOf(itemId));
		args.put("name", name);
		args.put("comments", comments);

		return super.request(requestHandler, args);
	}

	/**
	 * Reads id, name and comments from the item and its basic attributes, then delegates to the
	 * field-based overload.
	 */
	public ServiceResponse request(AbstractRequestHandler requestHandler, String email, ShopItem item) {
		return request(requestHandler, email, item.getId(), item.getBasicAttr().getName(),
						item.getBasicAttr().getComments());
	}

}
