/*
 * Fetches a customer's full sync data and turns the XML reply into one CustomerSyncResponse. The
 * constructor wires a SAX handler to a list-collecting state container once, and every call on the
 * instance reuses them. request stores the given handler, registers this object as its observer,
 * sends the credentials and returns the response field. update runs when that handler notifies; it
 * parses the reply stream and fills the field. request therefore returns this call's result only
 * if the handler notifies observers before its own request method returns.
 */
package kr.co.garberex.arathi.service.customer;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.Customer;
import kr.co.garberex.arathi.data.CustomerSyncData;
import kr.co.garberex.arathi.data.MyShopList;
import kr.co.garberex.arathi.data.NoticeList;
import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.data.ShopItems;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.CustomerSyncResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class CustomerSyncManager implements ServiceManager {

	/**
	 * Written only by update and read back by request. It stays unchanged when a notification
	 * comes from another observable.
	 */
	CustomerSyncResponse response;
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;

	public CustomerSyncManager() {
		
		// update reads back only names listed here. They fall into the five groups built there:
		// own profile, item id lists, item fields, shop fields and notices.
		Set<String> xmlElementList = 
				ParserUtil.getElementList(
						"my_email", 
						"my_name", 
						"dp", 
						"recomm", 
						"id", 
						"item_state", 
						"shopemail", 
						"name", 
						"comments", 
						"created_date", 
						"soldout_date", 
						"sales_comments", 
						"revision", 
						"pullup_date", 
						"myshop_name", 
						"myshop_email", 
						"myshop_reg_id",
						
						"myshop_relation",
						"myshop_code",
						"myshop_subscription",
						"myshop_notification",
						"myshop_simple_notice",
						
						"notice_id",
						"notice_title", 
						"notice_contents", 
						"notice_created", 
						"notice_expired");
						
		parserHandler = new ResponseXmlParserHandler<List<String>>("customer_sync");
		parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		// Links the container to the handler so the text collected during parsing is what update
		// later queries by element name.
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	public CustomerSyncResponse request(
			AbstractRequestHandler requestHandler,
			String email, 
			String password, 
			String regId) {
		
		this.requestHandler = requestHandler;
		// Registering as an observer is what routes the handler's notification into update.
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "customer_sync");
		parameters.put("usertype", UserType.CUSTOMER.toParamString());
		parameters.put("email", email);
		// The password goes into the map only after SecurityUtil.getSHA256Hash, so its plain text
		// is not a parameter value.
		parameters.put("password", SecurityUtil.getSHA256Hash(password));
		parameters.put("reg_id", regId);
		
		this.requestHandler.request(parameters);
		
		return response;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from any other observable are ignored, leaving response as it was.
		if (observable == requestHandler) {
			try {
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				parser.parse(requestHandler.getResponseStream(), parserHandler);

				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();
				
				// myInfo starts as an empty Customer. If the collected list for my_email or
				// my_name is empty, get(0) throws IndexOutOfBoundsException, which is only logged.
				// For example, a reply whose my_name list is empty still yields a normal response,
				// carrying the default Customer.
				Customer myInfo = new Customer();
				try {
					myInfo = Customer.build(
							parsingStateContainer.getElementText("my_email").get(0),
							parsingStateContainer.getElementText("my_name").get(0));
				}
				catch (IndexOutOfBoundsException e) {
					Log.w("DEBUG_TAG", "[WARNING!] IndexOutOfBoundsException in CustomerSync");
				}

				ShopItemIds dpItemIds = 
						new ShopItemIds(parsingStateContainer.getElementText("dp"));
				ShopItemIds recommItemIds = 
						new ShopItemIds(parsingStateContainer.getElementText("recomm"));
				
				// The ten item field lists are passed as separate lists in this argument order,
				// which must line up with the ShopItems constructor's parameters.
				ShopItems items = 
						new ShopItems(parsingStateContainer.getElementText("id"),
								parsingStateContainer.getElementText("item_state"),
								parsingStateContainer.getElementText("shopemail"),
								parsingStateContainer.getElementText("name"),
								parsingStateContainer.getElementText("comments"),
								parsingStateContainer.getElementText("created_date"),
								parsingStateContainer.getElementText("soldout_date"),
								parsingStateContainer.getElementText("sales_comments"),
								parsingStateContainer.getElementText("revision"),
								parsingStateContainer.getElementText("pullup_date"));	
				
				MyShopList myshops = 
						new MyShopList(
								parsingStateContainer.getElementText("myshop_name"),
								parsingStateContainer.getElementText("myshop_email"),
								parsingStateContainer.getElementText("myshop_reg_id"),
								
								parsingStateContainer.getElementText("myshop_relation"),
								parsingStateContainer.getElementText("myshop_code"),
								parsingStateContainer.getElementText("myshop_subscription"),
								parsingStateContainer.getElementText("myshop_notification"),
								parsingStateContainer.getElementText("myshop_simple_notice"));
						
				NoticeList systemNotices = 
						new NoticeList(parsingStateContainer.getElementText("notice_id"),
								parsingStateContainer.getElementText("notice_title"),
								parsingStateContainer.getElementText("notice_contents"),
								parsingStateContainer.getElementText("notice_created"),
								parsingStateContainer.getElementText("notice_expired"));

	    		response = new CustomerSyncResponse(
						code, 
						message, 
						new CustomerSyncData(
								myInfo, 
								dpItemIds, 
								recommItemIds, 
								items, 
								myshops,
								systemNotices));
			}
			catch (Exception e) {
				// Any other failure replaces the whole result with an exception-carrying response,
				// so no partial data is kept. This covers parser creation, reading the stream,
				// parsing or building a data object.
				response = new CustomerSyncResponse(e);
			}
		}
	}
}
