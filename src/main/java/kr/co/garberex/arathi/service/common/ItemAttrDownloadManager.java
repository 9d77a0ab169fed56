/*
 * Downloads one item's attributes by id and returns them as an ItemAttrResponse holding a
 * ShopItem. Unlike the list managers it uses a single-element container, so each requested field
 * yields one string. request() subscribes this manager to the handler and posts usertype and
 * itemid. update() parses the itemattr reply, converts dates with CalendarUtil and numbers with
 * Integer.valueOf, and assembles an ItemBasicAttr inside a ShopItem.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ItemAttrResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.saxhandler.SingleElementParsingStateContainer;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.CalendarUtil;

public class ItemAttrDownloadManager 
		implements ServiceManager {
	
	// Fields
	
	// input
	AbstractRequestHandler requestHandler;
	
	// tmp
	ResponseXmlParserHandler<String> parserHandler;
	AbstractParsingStateContainer<String> parsingStateContainer;
	
	// output
	ItemAttrResponse response;

	// Methods
	
	public ItemAttrDownloadManager() {
		Set<String> xmlElementList;
		xmlElementList = ParserUtil.getElementList("id", 
				"item_state", 
				"shopemail", 
				"name", 
				"comments", 
				"created_date", 
				"soldout_date", 
				"sales_comments", 
				"revision", 
				"listid", 
				"pullup_date");
		parserHandler = new ResponseXmlParserHandler<String>(
				"itemattr");
		// With the single-element container, getElementText returns one String per name, matching
		// the String type parameter of the handler.
		parsingStateContainer = new SingleElementParsingStateContainer(xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public ItemAttrResponse request(final AbstractRequestHandler requestHandler, 
			final UserType usertype, 
			final int itemId) {
		
		// input
		this.requestHandler = requestHandler;
		// update() sets response, so this method returns what update() stored by the time
		// requestHandler.request returns.
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"itemattr_download");
		parameters.put("usertype", 
				usertype.toParamString());
		parameters.put("itemid", 
				String.valueOf(itemId));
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
				sp.parse(requestHandler.getResponseStream(), parserHandler);
				
				// output
				int rcode;
				String rmessage;
				ShopItem item;
				ItemBasicAttr attr;
				
				rcode = parsingStateContainer.getCode();
				rmessage = parsingStateContainer.getMessage();
				
				// revision and id go through Integer.valueOf, so a missing or non-numeric value
				// throws NumberFormatException into the catch below, and the server's code and
				// message read above are then not kept.
				attr = new ItemBasicAttr(parsingStateContainer
								.getElementText("name"), 
						parsingStateContainer
								.getElementText("comments"), 
						CalendarUtil
								.getCalendar(parsingStateContainer
										.getElementText("created_date")),
						CalendarUtil
								.getCalendar(parsingStateContainer
										.getElementText("soldout_date")),
						parsingStateContainer
								.getElementText("sales_comments"),
						Integer.valueOf(parsingStateContainer
								.getElementText("revision")).intValue(),
						CalendarUtil
								.getCalendar(parsingStateContainer
										.getElementText("pullup_date")));
				// The item state text is mapped by ItemState.getItemState, and the owner's email
				// is taken from shopemail.
				item = new ShopItem(Integer.valueOf(parsingStateContainer
							.getElementText("id")).intValue(), 
						ItemState
							.getItemState(parsingStateContainer
								.getElementText("item_state")), 
						parsingStateContainer
							.getElementText("shopemail"), 
						attr);
				response = new ItemAttrResponse(rcode, rmessage, item);
			} 
			catch(Exception e) {
				// Any failure, whether in parsing the XML or in converting a field, replaces the
				// whole result with an exception-based response.
				response = new ItemAttrResponse(e);
			}
		}
	}
}
