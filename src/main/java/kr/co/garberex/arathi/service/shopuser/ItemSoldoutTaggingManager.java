/*
 * Sets or clears the sold-out tag on a shop's item, together with sales comments, through
 * BasicServiceManager's request path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemSoldoutTaggingManager extends BasicServiceManager {

	public ItemSoldoutTaggingManager() {
	}

	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, int itemId, boolean isTagged, 
			String salesComments) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "item_soldout_taggging");
		parameters.put("shop_email", shopEmail);
		parameters.put("itemid", String.valueOf(itemId));
		// Boolean.toString sends "true" or "false"; salesComments is put as given, null included,
		// since HashMap accepts null values.
		parameters.put("tag", Boolean.toString(isTagged));
		parameters.put("sales_comments", salesComments);
		
		return super.request(requestHandler, parameters);	
	}
}
