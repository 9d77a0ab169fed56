/*
 * Sends a state_check call that has no parameters besides the service name, and returns the
 * ServiceResponse that BasicServiceManager.request produces for it.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ServiceStateCheckManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "state_check");
		
		return super.request(requestHandler, parameters);
	}
}
