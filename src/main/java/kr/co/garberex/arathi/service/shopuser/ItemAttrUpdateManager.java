/*
 * Sends an item_attr_update request for a shop's item, carrying its id, name, comments and
 * sold-out flag. The values come either as separate arguments or from a ShopItem.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemAttrUpdateManager extends BasicServiceManager
{
	public ItemAttrUpdateManager()
	{
	}


	public ServiceResponse request(AbstractRequestHandler requestHandler,
			String shopEmail,
			int itemId,
			String name,
			String comments,
			boolean isSoldOut)
	{
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_attr_update");
		parameters.put("itemid", String.valueOf(itemId));
		parameters.put("shop_email", shopEmail);
		parameters.put("name", name);
		parameters.put("comments", comments);
		// String.valueOf sends "true" or "false".
		parameters.put("soldout", String.valueOf(isSoldOut));

		return super.request(requestHandler, parameters);	
	}
	
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, ShopItem item)
	{
		// Delegates to the field-by-field overload, reading the id and basic attributes from the
		// item, so both overloads send the same map.
		return request(requestHandler,
				shopEmail,
				item.getId(),
				item.getBasicAttr().getName(),
				item.getBasicAttr().getComments(),
				item.getBasicAttr().isSoldout());
	}
}
