/*
 * Downloads the sales log of one shop item and turns the XML reply into a SalesLogListResponse.
 * request stores the handler, registers this manager as its observer, sends the parameters and
 * returns the response field. Only update writes that field. update SAX-parses the handler's
 * response stream into the container built in the constructor. It then passes the code, the
 * message and the texts of six log elements into a SalesLogList.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.SalesLogList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.SalesLogListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class SalesLogDownloadManager implements ServiceManager {
	/**
	 * Handler of the latest request; notifications from any other observable are ignored by
	 * update.
	 */
	AbstractRequestHandler requestHandler;
	/**
	 * Written by update, on success or failure, and returned by request after the handler's
	 * request call returns.
	 */
	SalesLogListResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	
	public SalesLogDownloadManager() {
		Set<String> xmlElementList = ParserUtil.getElementList("logid", "itemid", "salesdate", "customeremail", "buyername", "sales_state");
		parserHandler = new ResponseXmlParserHandler<List<String>>("saleslog");
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		// The container is attached to the SAX handler so parsing fills it; both are created once
		// and reused for every request.
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	
	public SalesLogListResponse request(AbstractRequestHandler handler, String shopEmail, int itemId) {
		requestHandler = handler;
		requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "sales_log_download");
		parameters.put("itemid", Integer.toString(itemId));
		parameters.put("shop_email", shopEmail);
		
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
				// The six texts are passed by position and must stay in the order the SalesLogList
				// constructor expects.
				SalesLogList salesLogList = new SalesLogList(parsingStateContainer.getElementText("logid"), 
						parsingStateContainer.getElementText("itemid"), parsingStateContainer.getElementText("salesdate"),
						parsingStateContainer.getElementText("customeremail"), parsingStateContainer.getElementText("buyername"), 
						parsingStateContainer.getElementText("sales_state"));
				
				response = new SalesLogListResponse(code, message, salesLogList);
				
			} catch (Exception e) {
				// Parse or read failures are wrapped in the response rather than thrown from
				// update.
				response = new SalesLogListResponse(e);
			}		
		}
	}
}
