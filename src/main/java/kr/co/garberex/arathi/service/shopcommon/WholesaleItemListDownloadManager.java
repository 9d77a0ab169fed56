/*
 * Downloads the list of wholesale item ids for an email and user type. request registers this
 * object as the handler's observer, sends the parameters and returns the response field. update
 * runs when the handler notifies; it collects the text of every itemid element into one list and
 * wraps it in an ItemListResponse with the reply's code and message.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ItemListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class WholesaleItemListDownloadManager implements ServiceManager {

	ItemListResponse response;
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;

	public WholesaleItemListDownloadManager() {

		// itemid is the only element collected, so no other element of the reply can be read back
		// in update.
		Set<String> xmlElementList = ParserUtil.getElementList("itemid");

		parserHandler = new ResponseXmlParserHandler<List<String>>("itemlist");
		parsingStateContainer = new ListElementParsingStateContainer(
				xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	/**
	 * 도매 아이템 리스트를 요청
	 * 
	 * @param requestHandler
	 * @param usertype
	 * @param email
	 * @return
	 */
	public ItemListResponse request(AbstractRequestHandler requestHandler,
			UserType usertype, String email) {

		this.requestHandler = requestHandler;
		// Registering as an observer is what routes the handler's notification into update.
		this.requestHandler.addObserver(this);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "wholesale_itemlist_download");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);

		// response holds this call's result only if the handler notifies before this call returns.
		// Otherwise it holds whatever update last stored, or null if update never ran.
		this.requestHandler.request(parameters);

		return response;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from other observables leave response untouched.
		if (observable == requestHandler) {
			try {
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				parser.parse(requestHandler.getResponseStream(), parserHandler);

				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();

				ShopItemIdList itemIdList =
						new ShopItemIdList(parsingStateContainer
								.getElementText("itemid"));

				response =
						new ItemListResponse(code, message,
								itemIdList);

			} catch (Exception e) {
				// Any failure while parsing or building the id list gives an exception-carrying
				// response.
				response = new ItemListResponse(e);
			}
		}
	}
}
