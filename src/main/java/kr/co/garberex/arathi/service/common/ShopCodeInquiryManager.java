/*
 * Looks up a shop code through shop_code_inquiry, either by shop email or by code, and returns the
 * ServiceResponse built by BasicServiceManager.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ShopCodeInquiryManager extends BasicServiceManager{	
	public ServiceResponse request(AbstractRequestHandler requestHandler, boolean isInquiryKeyEmail, String inquiryKeyValue){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "shop_code_inquiry");
		// For example, true with "a@b" sends inquiry_key=shop_email and inquiry_value=a@b, while
		// false sends inquiry_key=code with the same value.
		parameters.put("inquiry_key", isInquiryKeyEmail?"shop_email":"code");
		parameters.put("inquiry_value", inquiryKeyValue);
		
		return super.request(requestHandler, parameters);
	}
}
