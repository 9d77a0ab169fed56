/*
 * Runs a shop sync in two steps that share this instance's fields. request stores the handler,
 * registers as its observer and sends the email, hashed password and registration id. update,
 * called by that handler, SAX-parses the XML reply into the list-valued container set up in the
 * constructor and assembles user, display-item ids, recommendation ids, items, customers and
 * notices into one ShopSyncResponse. request returns that response only if update ran before the
 * handler's request returned.
 */
package kr.co.garberex.arathi.service.shopuser;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.MyCustomerList;
import kr.co.garberex.arathi.data.NoticeList;
import kr.co.garberex.arathi.data.RecommItemIds;
import kr.co.garberex.arathi.data.RecommItemIdsMap;
import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.data.ShopItems;
import kr.co.garberex.arathi.data.ShopSyncData;
import kr.co.garberex.arathi.data.ShopUser;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ShopSyncResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.ServiceType;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class ShopSyncManager implements ServiceManager {

	/**
	 * Handler of the latest request; update compares the notifying observable against it, so only
	 * notifications from the last handler passed to request are handled.
	 */
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<List<String>> parserHandler;

	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	ShopSyncResponse response;
	
	public ShopSyncManager() {
		// Every tag read in update must be named here, so adding a field means adding its tag to
		// this set and reading it there.
		Set<String> elementList = ParserUtil.getElementList(
				"my_email",
				"my_name",
				"my_code",
				"my_simple_notice",
				"dp",
				"recomm_id",
				"recomm_email",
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
				"mycustomer_name",
				"mycustomer_email",
				"mycustomer_reg_id",
				"mycustomer_relation",
				"notice_id",
				"notice_title",
				"notice_contents",
				"notice_created",
				"notice_expired");
		this.parserHandler = new ResponseXmlParserHandler<List<String>>(ServiceType.SHOP_SHOP_SYNC.toParamString());
		this.parsingStateContainer = new ListElementParsingStateContainer(elementList);
		
		// Links the container to the handler so that parsing in update fills the same container it
		// then reads.
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public ShopSyncResponse request(final AbstractRequestHandler inRequestHandler,
			final String userEmail,
			final String password,
			final String regId
			) 
	{	
		requestHandler = inRequestHandler;
		// Registers before sending so that a notification raised while the request runs reaches
		// update.
		requestHandler.addObserver(this);
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("_service", ServiceType.SHOP_SHOP_SYNC.toParamString());
		paramMap.put("usertype", UserType.SHOP.toParamString());
		paramMap.put("email", userEmail);
		// The password goes into the map only as its SHA-256 hash from SecurityUtil.
		paramMap.put("password", SecurityUtil.getSHA256Hash(password));
		paramMap.put("reg_id", regId);

		requestHandler.request(paramMap);
		// Holds this call's result only if the handler notified during request; otherwise it is
		// whatever an earlier update left, or null before any.
		return response;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if( observable == requestHandler )
		{
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// external entities are not resolved in server responses
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser sp;
				sp = spf.newSAXParser();
				sp.parse(requestHandler.getResponseStream(), parserHandler);

				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();
				
				ShopUser shopUser = new ShopUser();
				// If any of the four user lists is empty, get(0) throws, the warning is logged and
				// shopUser stays the default built above, so the rest of the sync still proceeds.
				try {
					shopUser = ShopUser.build(parsingStateContainer.getElementText("my_email").get(0),
							parsingStateContainer.getElementText("my_name").get(0),
							parsingStateContainer.getElementText("my_code").get(0),
							parsingStateContainer.getElementText("my_simple_notice").get(0));
				} catch( IndexOutOfBoundsException e ) {
					Log.w("DEBUG_TAG", "[WARNING!] IndexOutOfBoundsException in ShopSync");
				}
				
				ShopItemIds shopItemIds = new ShopItemIds(parsingStateContainer.getElementText("dp"));
				RecommItemIds shopRecommItemIds = new RecommItemIdsMap(
						parsingStateContainer.getElementText("recomm_id"),
						parsingStateContainer.getElementText("recomm_email"));
				// Each list holds one tag's texts; the ten lists are passed in this fixed order,
				// which must match the ShopItems constructor's parameters.
				ShopItems shopItems = new ShopItems(
						parsingStateContainer.getElementText("id"),
						parsingStateContainer.getElementText("item_state"),
						parsingStateContainer.getElementText("shopemail"),
						parsingStateContainer.getElementText("name"),
						parsingStateContainer.getElementText("comments"),
						parsingStateContainer.getElementText("created_date"),
						parsingStateContainer.getElementText("soldout_date"),
						parsingStateContainer.getElementText("sales_comments"),
						parsingStateContainer.getElementText("revision"),
						parsingStateContainer.getElementText("pullup_date"));
				MyCustomerList shopMyCustomers = new MyCustomerList(
						parsingStateContainer.getElementText("mycustomer_name"),
						parsingStateContainer.getElementText("mycustomer_email"),
						parsingStateContainer.getElementText("mycustomer_reg_id"),
						parsingStateContainer.getElementText("mycustomer_relation"));
				NoticeList shopSystemNotices = new NoticeList(
						parsingStateContainer.getElementText("notice_id"),
						parsingStateContainer.getElementText("notice_title"),
						parsingStateContainer.getElementText("notice_contents"),
						parsingStateContainer.getElementText("notice_created"),
						parsingStateContainer.getElementText("notice_expired"));
				
				response = new ShopSyncResponse(code, message,
						new ShopSyncData(shopUser, shopItemIds, shopRecommItemIds, shopItems, shopMyCustomers, shopSystemNotices));
				
			} catch (Exception e) {
				// Any failure, from parser setup, reading the stream or building the data, yields
				// a response wrapping the exception instead of data.
				response = new ShopSyncResponse(e);
			}
		}
	}

}
