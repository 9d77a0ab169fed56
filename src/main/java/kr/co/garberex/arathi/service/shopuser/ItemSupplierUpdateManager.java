/*
 * Updates the supplier and share flag of several items in one item_supplier_update request,
 * sending the ids as a comma-separated list through BasicServiceManager's request path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemSupplierUpdateManager extends BasicServiceManager {

	public ItemSupplierUpdateManager()
	{}
	
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, ShopItemIds itemids, String supplier, boolean share) {
		String itemIdsStr = "";
		
		for (Integer itemid : itemids) {
			itemIdsStr += itemid + ",";
		}
		// Drops the final comma, so ids 12 and 40 turn "12,40," into "12,40"; an empty id
		// collection makes lastIndexOf return -1 and substring throw.
		itemIdsStr = itemIdsStr.substring(0, itemIdsStr.lastIndexOf(","));
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_supplier_update");
		parameters.put("itemid", itemIdsStr);
		parameters.put("supplier", supplier);
		// String.valueOf sends "true" or "false".
		parameters.put("share", String.valueOf(share));
		
		return super.request(requestHandler, parameters);	
	}
}
