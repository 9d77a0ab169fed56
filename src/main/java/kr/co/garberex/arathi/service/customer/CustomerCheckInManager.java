/*
 * Sends a customer check-in request through the inherited BasicServiceManager.request, identifying
 * the customer by email and carrying a start flag.
 */
package kr.co.garberex.arathi.service.customer;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class CustomerCheckInManager extends BasicServiceManager {
		
	public ServiceResponse request(AbstractRequestHandler requestHandler, 
			String customerEmail, boolean isStart) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "customer_checkin");
		parameters.put("email", customerEmail);
		// String.valueOf turns the flag into the literal text "true" or "false", not 1 or 0.
		parameters.put("start", String.valueOf(isStart));
		return super.request(requestHandler, parameters);
	}
}
