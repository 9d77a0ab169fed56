/*
 * Fetches a shop's customer check-in list and turns the XML reply into a
 * CustomerCheckInListResponse. request stores the handler, registers this manager as its observer,
 * sends the parameters and returns the response field. Only update writes that field. update
 * SAX-parses the handler's response stream into the container built in the constructor. It then
 * wraps the code, the message and the texts of the four check-in elements in a
 * CustomerCheckInStateList.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.CustomerCheckInStateList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.CustomerCheckInListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class CustomerCheckInListManager implements ServiceManager {
	/**
	 * Handler of the latest request; update acts only on notifications from this object.
	 */
	AbstractRequestHandler requestHandler;
	/**
	 * Set by update, on success or failure, and returned by request after the handler's request
	 * call.
	 */
	CustomerCheckInListResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	
	public CustomerCheckInListManager() {
		Set<String> xmlElementList = ParserUtil.getElementList("checkin_email", "checkin_state", "checkin_start", "checkin_latest");
		parserHandler = new ResponseXmlParserHandler<List<String>>("checkinlist");
		// Linking the container to the SAX handler is what lets getCode, getMessage and
		// getElementText see parsed values; both are reused across requests.
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	
	public CustomerCheckInListResponse request(AbstractRequestHandler handler, String shopEmail) {
		requestHandler = handler;
		requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "customer_checkin_list");
		parameters.put("email", shopEmail);
		
		requestHandler.request(parameters);
		
		return response;
	}

	
	@Override
	public void update(Observable observable, Object data) {
		if (observable == this.requestHandler) {
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(requestHandler.getResponseStream(), parserHandler);
				
				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();
				// The four texts are passed by position, so their order must match the
				// CustomerCheckInStateList constructor.
				CustomerCheckInStateList checkInStateList = new CustomerCheckInStateList(
						parsingStateContainer.getElementText("checkin_email"), 
						parsingStateContainer.getElementText("checkin_state"), 
						parsingStateContainer.getElementText("checkin_start"),
						parsingStateContainer.getElementText("checkin_latest"));
				
				response = new CustomerCheckInListResponse(code, message, checkInStateList);
				
			} catch (Exception e) {
				// Any parse or read failure is wrapped in the response instead of being thrown
				// from update.
				response = new CustomerCheckInListResponse(e);
			}		
		}

	}
}
