/*
 * Downloads the auction item list for a given user type and email and returns it as an
 * AuctionItemListResponse. The constructor registers eight auction fields with a list container
 * under the auctitemlist root. request() subscribes this manager to the handler and posts the
 * usertype and email. update() parses the reply when the handler notifies it, then builds an
 * AuctionItemList from the collected per-field lists. Any error during parsing or building is
 * returned inside the response rather than thrown.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.AuctionItemListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class AuctionItemListDownloadManager 
		implements ServiceManager {

	// Fields
	
	// input
	AbstractRequestHandler requestHandler;
	
	// tmp
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	// output
	AuctionItemListResponse response;
	
	// Methods
	
	public AuctionItemListDownloadManager() {
		Set<String> xmlElementList;
		xmlElementList = ParserUtil
				.getElementList("auct_id", 
						"auct_owner", 
						"auct_isended", 
						"auct_name", 
						"auct_comments", 
						"auct_start", 
						"auct_end", 
						"min_bid");
		
		parserHandler = new ResponseXmlParserHandler<List<String>>(
				"auctitemlist");
		// The same container instance is given to parserHandler and kept here, so update() can
		// read what the parser collected.
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public AuctionItemListResponse request(final AbstractRequestHandler requestHandler, 
			final UserType usertype, 
			final String email) {
		
		// input
		this.requestHandler = requestHandler;
		// response is assigned in update(), so the value returned below depends on update() having
		// run before requestHandler.request returns.
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"auction_item_list_download");
		parameters.put("usertype", 
				usertype.toParamString());
		parameters.put("email",
				email);
		this.requestHandler.request(parameters);
		
		// output
		return response;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Checks identity against the handler from the latest request(); notifications from any
		// other Observable are ignored.
		if(observable == requestHandler) {
			try {
				SAXParserFactory spf;
				spf = SAXParserFactory.newInstance();
				
				SAXParser sp;
				sp = spf.newSAXParser();
				sp.parse(requestHandler.getResponseStream(), parserHandler);
				
				// output
				AuctionItemList ail;
				int rcode;
				String rmessage;
				
				rcode = parsingStateContainer.getCode();
				rmessage = parsingStateContainer.getMessage();
				
				// The eight per-field lists are passed by position, so reordering the arguments
				// here or the element names in the constructor must be done together.
				ail = new AuctionItemList(parsingStateContainer
								.getElementText("auct_id"), 
						parsingStateContainer
								.getElementText("auct_owner"), 
						parsingStateContainer
								.getElementText("auct_isended"), 
						parsingStateContainer
								.getElementText("auct_name"), 
						parsingStateContainer
								.getElementText("auct_comments"), 
						parsingStateContainer
								.getElementText("auct_start"), 
						parsingStateContainer
								.getElementText("auct_end"), 
						parsingStateContainer
								.getElementText("min_bid"));
				response = new AuctionItemListResponse(rcode, rmessage, ail);
			} 
			catch(Exception e) {
				response = new AuctionItemListResponse(e);
			}
		}
	}

}
