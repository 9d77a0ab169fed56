/*
 * Sends a personal_recommendation request through BasicServiceManager's request path, linking a
 * shop's item to a customer email. RecommendRequest.getType() supplies the request kind.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.RecommendRequest;

public class PersonalRecommendManager extends BasicServiceManager {

	public PersonalRecommendManager() {
	}
	
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, RecommendRequest requestType, int itemId, String shopEmail, String customerEmail) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "personal_recommendation");
		// The reqtype text comes entirely from the RecommendRequest value, so a null requestType
		// throws NullPointerException before the map is sent.
		parameters.put("reqtype", requestType.getType());
		parameters.put("itemid", String.valueOf(itemId));
		parameters.put("shop_email", shopEmail);
		parameters.put("customer_email", customerEmail);
		
		return super.request(requestHandler, parameters);	
	}
}
