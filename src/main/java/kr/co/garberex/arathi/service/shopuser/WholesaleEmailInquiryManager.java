/*
 * Looks up a wholesaler's email by shop code: the code is sent under "seller_code" with the
 * literal service name "wholesale_email_inquiry", which is not a ServiceType constant, and
 * BasicServiceManager.request performs the call and returns the response.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

/**
 * 선도매업자 이메일 조회하기 위한 Manager
 * 도매업자 코드로 검색
 */
public class WholesaleEmailInquiryManager extends BasicServiceManager {

	public WholesaleEmailInquiryManager() {
	}

	public ServiceResponse request(final AbstractRequestHandler inRequestHandler, final String shopCode) {
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("_service", "wholesale_email_inquiry");
		paramMap.put("seller_code", shopCode);
		
		return super.request(inRequestHandler, paramMap);
	}
}
