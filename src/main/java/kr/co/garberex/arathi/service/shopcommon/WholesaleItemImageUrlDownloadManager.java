/*
 * Downloads the image positions and URLs of one wholesale item. request registers this object as
 * the handler's observer, sends only the item id and returns the response field. update fills that
 * field when the handler notifies, parsing the reply into two lists and handing them to a
 * StringMapResponse.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.StringMapResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class WholesaleItemImageUrlDownloadManager implements ServiceManager {

	StringMapResponse response;
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;

	public WholesaleItemImageUrlDownloadManager() {

		// Only image_pos and image_url text is collected, each as a list, so repeated elements in
		// the reply give lists of several entries.
		Set<String> xmlElementList = ParserUtil.getElementList("image_pos",
				"image_url");

		parserHandler = new ResponseXmlParserHandler<List<String>>("itemimage");
		parsingStateContainer = new ListElementParsingStateContainer(
				xmlElementList);
		parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	public StringMapResponse request(AbstractRequestHandler requestHandler,
			int itemid) {

		this.requestHandler = requestHandler;
		// Registering as an observer is what routes the handler's notification into update.
		this.requestHandler.addObserver(this);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "wholesale_item_image_url_download");
		parameters.put("itemid", String.valueOf(itemid));

		this.requestHandler.request(parameters);

		return response;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Ignores notifications from other observables.
		if (observable == requestHandler) {
			try {
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				parser.parse(requestHandler.getResponseStream(), parserHandler);

				int code = parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();

				// The position list and URL list are passed separately in that order;
				// StringMapResponse decides how they are paired.
				response =
						new StringMapResponse(code,
								message, parsingStateContainer
								.getElementText("image_pos"),
								parsingStateContainer
								.getElementText("image_url"));

			} catch (Exception e) {
				// Any failure replaces the result with an exception-carrying response.
				response = new StringMapResponse(e);
			}
		}
	}
}
