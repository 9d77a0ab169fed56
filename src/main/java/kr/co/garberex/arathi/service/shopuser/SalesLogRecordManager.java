/*
 * Records one sales-log entry by packing the shop email, item id, customer email and name, and a
 * sales flag into a flat string map under the keys the server expects, then handing it to
 * BasicServiceManager.request, which performs the call and returns its ServiceResponse.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.ServiceType;

public class SalesLogRecordManager extends BasicServiceManager {

	public SalesLogRecordManager() {
	}

	public ServiceResponse request(final AbstractRequestHandler inRequestHandler,
			final String shopEmail,
			final int itemId,
			final String customerEmail,
			final String customerName,
			final boolean bIsSales) {
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("_service", ServiceType.SHOP_SALES_LOG_RECORDING.toParamString());
		paramMap.put("shop_email", shopEmail);
		paramMap.put("itemid", String.valueOf(itemId));
		paramMap.put("customer_email", customerEmail);
		paramMap.put("buyer_name", customerName);
		// The flag is sent as the text "true" or "false", and the item id as its decimal text,
		// e.g. 42 becomes "42".
		paramMap.put("sales", String.valueOf(bIsSales));
		
		return super.request(inRequestHandler, paramMap);
	}

}
