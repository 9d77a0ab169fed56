/*
 * Builds the argument map for the wholesale code inquiry service from the caller's email and sends
 * it through the inherited request method.
 */
package kr.co.garberex.arathi.service.wholesaleuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class WholesaleCodeInquiryManager extends BasicServiceManager {
	public ServiceResponse request(AbstractRequestHandler requestHandler, String email) {
		Map<String, String> args = new HashMap<String, String>();
		// The "_service" entry names the server operation, and the remaining entries are its
		// parameters.
		args.put("_service", "wholesale_code_inquiry");
		args.put("email", email);
		
		return super.request(requestHandler, args);
	}
}
