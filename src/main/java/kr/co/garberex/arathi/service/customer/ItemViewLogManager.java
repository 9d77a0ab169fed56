/*
 * Builds the item_view_log parameter map from email, item id and viewing time and sends it through
 * the inherited BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.customer;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemViewLogManager extends BasicServiceManager {
		
	/**
	 * 구매자가 APP 에서 특정 아이템을 본 시간정보를 전달한다
	 * @param requestHandler
	 * @param customerEmail
	 * @param itemid
	 * @param timeInSeconds
	 * @return
	 */
	public ServiceResponse request(AbstractRequestHandler requestHandler,
			String customerEmail, int itemid, double timeInSeconds) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "item_view_log");
		parameters.put("email", customerEmail);
		parameters.put("itemid", String.valueOf(itemid));
		// The time is formatted to one decimal place using the default locale, so 12.34 seconds is
		// sent as "12.3" and 7 as "7.0".
		parameters.put("time", String.format("%.1f", timeInSeconds));
		return super.request(requestHandler, parameters);
	}
}
