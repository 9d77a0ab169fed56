/*
 * Fetches the image URLs of one auction item and returns them as a StringListResponse. It follows
 * the same observer pattern as the other download managers: request() registers itself on the
 * handler and sends auct_id. update() then parses the reply with a handler rooted at itemimage,
 * whose list container gathers every item_image text.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.StringListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class AuctionItemImageUrlDownloadManager 
		implements ServiceManager {
	
	// Fields
	
	// input
	AbstractRequestHandler requestHandler;
	
	// tmp
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	// output
	StringListResponse response;
	
	// Methods
	
	public AuctionItemImageUrlDownloadManager() {
		Set<String> xmlElementList;
		xmlElementList = ParserUtil
				.getElementList("item_image");
		
		parserHandler = new ResponseXmlParserHandler<List<String>>(
				"itemimage");
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public StringListResponse request(final AbstractRequestHandler requestHandler, 
			final int auctionItemId) {
		
		// input
		this.requestHandler = requestHandler;
		// Without this registration update() is not called, and request() returns the earlier
		// response, or null on first use.
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"auction_item_image_url_download");
		parameters.put("auct_id", 
				String.valueOf(auctionItemId));
		this.requestHandler.request(parameters);
		
		// output
		return response;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if(observable == requestHandler) {
			try {
				SAXParserFactory spf;
				spf = SAXParserFactory.newInstance();
				
				SAXParser sp;
				sp = spf.newSAXParser();
				// Parsing fills parsingStateContainer through parserHandler, and the lines below
				// read it.
				sp.parse(requestHandler.getResponseStream(), parserHandler);
				
				// output
				int rcode;
				String rmessage;
				
				rcode = parsingStateContainer.getCode();
				rmessage = parsingStateContainer.getMessage();
				
				response = new StringListResponse(rcode, 
						rmessage, 
						parsingStateContainer
							.getElementText("item_image"));
			} 
			catch(Exception e) {
				// Errors are folded into the response rather than thrown, so parse failures reach
				// the caller as an error response.
				response = new StringListResponse(e);
			}
		}
	}
}
