/*
 * Looks up basic member details by seller code. request registers as observer on the handler,
 * sends the seller code with the literal service name "wholesale_user_inquiry", and returns the
 * response field. update parses the XML reply into a single-value container and copies each
 * configured tag into a SimpleQueryResult. The result reaches the caller only if update runs
 * before the handler's request returns.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.SimpleQueryResult;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.SimpleQueryResultResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.saxhandler.SingleElementParsingStateContainer;
import kr.co.garberex.arathi.service.ServiceManager;

/**
 * 선도매거래를 위해, 판매자의 회원정보중 기초정보를 조회하기 위한 Manager
 * 도매업자 코드로 검색
 */
public class WholesaleUserInquiryManager implements ServiceManager {

	/**
	 * update handles only notifications from this handler, the one passed to the latest request.
	 */
	AbstractRequestHandler requestHandler;
	ResponseXmlParserHandler<String> parserHandler;

	AbstractParsingStateContainer<String> parsingStateContainer;
	SimpleQueryResultResponse response;

	public WholesaleUserInquiryManager() {
		// The four tags meant for the result; update copies each tag named in the container's
		// element list, so a tag added here appears in SimpleQueryResult under its own name.
		Set<String> elementList = ParserUtil.getElementList(
				"email",
				"name",
				"reg_id",
				"seller_code");
		// Unlike ShopSyncManager, the handler is given "qresult" rather than a service parameter
		// string.
		this.parserHandler = new ResponseXmlParserHandler<String>("qresult");
		this.parsingStateContainer = new SingleElementParsingStateContainer(elementList);
		
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	public SimpleQueryResultResponse request(final AbstractRequestHandler inRequestHandler, final String shopCode) {
		requestHandler = inRequestHandler;
		requestHandler.addObserver(this);

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("_service", "wholesale_user_inquiry");
		paramMap.put("seller_code", shopCode);
		
		requestHandler.request(paramMap);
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
				
				SimpleQueryResult simpleQueryResult = new SimpleQueryResult();
				// Each tag's text is stored under the tag name, e.g. the seller_code element's
				// text under "seller_code".
				for (String tagId : parsingStateContainer.getElementList()) {
					simpleQueryResult.put(tagId, parsingStateContainer.getElementText(tagId));
				}
				response = new SimpleQueryResultResponse(code, message, simpleQueryResult);
			} catch (Exception e) {
				// Parser setup or parse failures become a response carrying the exception.
				response = new SimpleQueryResultResponse(e);
			}
		}
	}

}
