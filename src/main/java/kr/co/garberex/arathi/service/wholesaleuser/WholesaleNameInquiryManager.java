/*
 * Sends a wholesale name inquiry for the given email by building a one-parameter argument map and
 * passing it to the inherited request method.
 */
package kr.co.garberex.arathi.service.wholesaleuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class WholesaleNameInquiryManager extends BasicServiceManager {
	public ServiceResponse request(AbstractRequestHandler requestHandler, String email) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("_service", "wholesale_name_inquiry");
		args.put("email", email);
		
		return super.request(requestHandler, args);
	}

}
