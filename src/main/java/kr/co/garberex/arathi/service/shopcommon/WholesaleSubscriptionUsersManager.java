/*
 * Queries the wholesale_subscription_users service for one user and turns the XML reply into a
 * QueryResultResponse. The manager registers itself as an observer of the handler passed to
 * request, sends the parameters, then returns the response field. Only update writes that field.
 * update parses the handler's response stream with a SAX parser whose handler fills the state
 * container built in the constructor. It then copies the code, the message and the text of each
 * listed element into the result.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.QueryResult;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.QueryResultResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class WholesaleSubscriptionUsersManager implements ServiceManager {
	/**
	 * Handler of the latest request; update ignores notifications from any other observable.
	 */
	AbstractRequestHandler requestHandler;
	/**
	 * Written only by update; request returns whatever this holds once the handler's request call
	 * has returned.
	 */
	QueryResultResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	
	public WholesaleSubscriptionUsersManager() {
		Set<String> xmlElementList = ParserUtil.getElementList("email", "name", "reg_id", "state", "seller_code");
		parserHandler = new ResponseXmlParserHandler<List<String>>("qresult");
		// The container is linked to the SAX handler so parsing fills it, and both are reused for
		// every request on this instance.
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	
	public QueryResultResponse request(AbstractRequestHandler handler, UserType usertype, String email) {
		requestHandler = handler;
		requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "wholesale_subscription_users");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);
		
		requestHandler.request(parameters);
		
		return response;
	}

	
	@Override
	public void update(Observable observable, Object data) {
		try {
			if (observable == this.requestHandler) {			
				SAXParserFactory.newInstance().newSAXParser().parse(this.requestHandler.getResponseStream(), parserHandler);
				
				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();
				QueryResult queryResult = new QueryResult();
				
				for (String key : parsingStateContainer.getElementList()) {
					queryResult.put(key, parsingStateContainer.getElementText(key));
				}
				
				response = new QueryResultResponse(code, message, queryResult);
			}		
		} catch (Exception e) {
			// A parse or read failure becomes an exception-carrying response instead of
			// propagating out of update.
			response = new QueryResultResponse(e);
		}		
	}
}
