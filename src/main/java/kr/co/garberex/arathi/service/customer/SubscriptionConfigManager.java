package kr.co.garberex.arathi.service.customer;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class SubscriptionConfigManager extends BasicServiceManager {
		
	/**
	 * 구매자가 APP 에서 SHOP, WHOLESALE 에 대해 알림 설정을 변경하는 과정
	 * @param requestHandler
	 * @param customerEmail
	 * @param shopEmail
	 * @param type
	 * @param isSetOn true-> 1, false->0
	 * @return
	 */
	public ServiceResponse request(AbstractRequestHandler requestHandler,
			String customerEmail, String shopEmail, String type, boolean isSetOn) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "subscription_config");
		// The customer and shop addresses go under separate keys, not the shared "email" key used
		// by other requests.
		parameters.put("customer_email", customerEmail);
		parameters.put("shop_email", shopEmail);
		parameters.put("type", type);
		// The flag is sent as "1" or "0", unlike check-in, which sends "true"/"false".
		parameters.put("config", isSetOn ? "1" : "0");
		return super.request(requestHandler, parameters);
	}
}
