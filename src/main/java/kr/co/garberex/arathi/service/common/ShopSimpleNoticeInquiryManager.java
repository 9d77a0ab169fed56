/*
 * Requests a shop's simple notice through shop_simple_notice_inquiry, keyed only by the shop's
 * email. BasicServiceManager builds the ServiceResponse.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ShopSimpleNoticeInquiryManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "shop_simple_notice_inquiry");
		parameters.put("email", shopEmail);
		
		return super.request(requestHandler, parameters);
	}
}
