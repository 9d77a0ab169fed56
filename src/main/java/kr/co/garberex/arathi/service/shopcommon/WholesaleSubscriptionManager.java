/*
 * Requests a change of subscription state between a shop and a wholesaler, identified by their
 * emails, through the inherited BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;

public class WholesaleSubscriptionManager extends BasicServiceManager {
	
	/**
	 * SHOP 과 WHOLESALE 사이의 구독 상태 변경을 요청
	 * @param requestHandler
	 * @param usertype
	 * @param shopEmail
	 * @param wholesaleEmail
	 * @param state 변경할 상태
	 * @return
	 */
	public ServiceResponse request(AbstractRequestHandler requestHandler, 
			UserType usertype,
			String shopEmail,
			String wholesaleEmail,
			MemberState state) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "wholesale_subscription_management");
		parameters.put("usertype", usertype.toParamString());
		// The two emails travel under the separate keys shop_email and wholesale_email.
		parameters.put("shop_email", shopEmail);
		parameters.put("wholesale_email", wholesaleEmail);
		// The state is converted with getStateParam, while the user type uses toParamString. A
		// null state or usertype throws NullPointerException before any request is sent.
		parameters.put("state", state.getStateParam());
		return super.request(requestHandler, parameters);
	}	
}
