/*
 * Downloads one wholesale item's attributes and returns them as an ItemAttrResponse holding a
 * ShopItem. request registers this object as an observer of the given handler, sends the item id
 * and returns the response field. update runs on the handler's notification; it parses the reply
 * with the SAX handler built in the constructor and fills that field. The result belongs to this
 * call only if notification happens before the handler's request returns.
 */
package kr.co.garberex.arathi.service.shopcommon;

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

public class WholesaleItemAttrDownloadManager implements ServiceManager {

	ItemAttrResponse response;
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<String> parserHandler;
	AbstractParsingStateContainer<String> parsingStateContainer;

	public WholesaleItemAttrDownloadManager() {

		Set<String> xmlElementList = ParserUtil.getElementList("id",
				"item_state", "shopemail", "name", "comments", "created_date");

		parserHandler = new ResponseXmlParserHandler<String>("itemattr");
		// A single-element container keeps one String per element name, so getElementText returns
		// text directly rather than a list.
		parsingStateContainer = new SingleElementParsingStateContainer(
				xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	/**
	 * 도매 아이템의 속성정보를 요청
	 * 
	 * @param requestHandler
	 * @param usertype
	 * @param itemId
	 * @return
	 */
	public ItemAttrResponse request(AbstractRequestHandler requestHandler,
			UserType usertype, int itemId) {

		this.requestHandler = requestHandler;
		// Registering as an observer is what routes the handler's notification into update.
		this.requestHandler.addObserver(this);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "wholesale_itemattr_download");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("itemid", String.valueOf(itemId));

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

				// Integer.valueOf parses the id text, so "42" becomes 42, while missing or
				// non-numeric text throws NumberFormatException and ends in the catch below. The
				// name, comments and created_date text are nested into an ItemBasicAttr, with the
				// date converted by CalendarUtil.getCalendar.
				ShopItem shopItem =
						new ShopItem(Integer.valueOf(parsingStateContainer
								.getElementText("id")),
								ItemState.getItemState(parsingStateContainer
										.getElementText("item_state")),
										parsingStateContainer
										.getElementText("shopemail"),
										new ItemBasicAttr(
												parsingStateContainer
												.getElementText("name"),
												parsingStateContainer
												.getElementText("comments"),
												CalendarUtil
												.getCalendar(parsingStateContainer
														.getElementText("created_date"))));

				response = new ItemAttrResponse(code, message, shopItem);
			} catch (Exception e) {
				// Any failure while parsing or building the ShopItem yields an exception-carrying
				// response instead of a partial item.
				response = new ItemAttrResponse(e);
			}
		}
	}
}
