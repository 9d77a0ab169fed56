/*
 * Downloads the bid list of one auction item and turns the XML reply into an
 * AuctionBiddingListResponse. The constructor wires a parser handler for the auctbidlist root to a
 * list container that collects four bid fields. request() registers this manager as an observer of
 * the given handler and sends the parameters, and update() parses the handler's response stream
 * when it is notified. The container is shared: the parser fills it, then update() reads the code,
 * the message and the per-field lists from it.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.AuctionBiddingListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class AuctionBiddingListDownloadManager 
		implements ServiceManager {
	
	// Fields
	
	// input
	AbstractRequestHandler requestHandler;
	
	// tmp
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	
	// output
	AuctionBiddingListResponse response;

	// Methods
	
	public AuctionBiddingListDownloadManager() {
		Set<String> xmlElementList;
		xmlElementList = ParserUtil
				.getElementList("bid_customer", 
						"bid_customer_name", 
						"bid_amount", 
						"bid_time");
		
		parserHandler = new ResponseXmlParserHandler<List<String>>(
				"auctbidlist");
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public AuctionBiddingListResponse request(final AbstractRequestHandler requestHandler, 
			final UserType usertype, 
			final String email, 
			final int auctionItemId) {
		
		// input
		this.requestHandler = requestHandler;
		// response is set only in update(), so this method returns whatever update() stored by the
		// time requestHandler.request returns.
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"auction_bidding_list_download");
		parameters.put("usertype", 
				usertype.toParamString());
		parameters.put("email", 
				email);
		parameters.put("auct_id", 
				String.valueOf(auctionItemId));
		this.requestHandler.request(parameters);
		
		// output
		return response;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from any other Observable are ignored, leaving response unchanged.
		if(observable == requestHandler) {
			try {
				SAXParserFactory spf;
				spf = SAXParserFactory.newInstance();
				
				SAXParser sp;
				sp = spf.newSAXParser();
				sp.parse(requestHandler.getResponseStream(), parserHandler);
				
				// output
				AuctionBiddingList abl;
				int rcode;
				String rmessage;
				
				rcode = parsingStateContainer.getCode();
				rmessage = parsingStateContainer.getMessage();
				
				// Each argument is the list of texts collected for one element name.
				abl = new AuctionBiddingList(parsingStateContainer
							.getElementText("bid_customer"), 
						parsingStateContainer
							.getElementText("bid_customer_name"), 
						parsingStateContainer
							.getElementText("bid_amount"), 
						parsingStateContainer
							.getElementText("bid_time"));
				response = new AuctionBiddingListResponse(rcode, rmessage, abl);
			} 
			catch(Exception e) {
				// Any parser, I/O or construction error becomes an error response instead of
				// propagating, so callers must inspect the response.
				response = new AuctionBiddingListResponse(e);
			}
		}
	}

}
