/*
 * Sends one item_supplier_deletion request for a collection of item ids, joined into a
 * comma-separated string, through BasicServiceManager's request path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemSupplierDeletionManager extends BasicServiceManager {

	public ItemSupplierDeletionManager()
	{}
	
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, ShopItemIds itemids) {
		String itemIdsStr = "";
		
		for (Integer itemid : itemids) {
			itemIdsStr += itemid + ",";
		}
		// Strips the trailing comma: ids 3 and 7 build "3,7," and become "3,7". With no ids the
		// string is empty, lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		itemIdsStr = itemIdsStr.substring(0, itemIdsStr.lastIndexOf(","));
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_supplier_deletion");
		parameters.put("itemid", itemIdsStr);
		
		return super.request(requestHandler, parameters);	
	}
}
