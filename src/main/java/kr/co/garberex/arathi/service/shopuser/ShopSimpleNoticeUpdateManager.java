/*
 * Updates a shop's short notice text: the user's email and the new notice go into a string map
 * with the matching service name, and BasicServiceManager.request sends it and returns the result.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.ServiceType;

public class ShopSimpleNoticeUpdateManager extends BasicServiceManager {

	public ShopSimpleNoticeUpdateManager() {
	}

	public ServiceResponse request(final AbstractRequestHandler inRequestHandler,
			final String userEmail,
			final String simpleNotice) {
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("_service", ServiceType.SHOP_SHOP_SIMPLE_NOTICE_UPDATE.toParamString());
		paramMap.put("email", userEmail);
		// A null notice is stored in the map as is, since HashMap allows null values.
		paramMap.put("simple_notice", simpleNotice);
		return super.request(inRequestHandler, paramMap);
	}

}
