/*
 * Downloads a list of item ids with their revisions as XML and wraps them in an ItemListResponse.
 * The constructor ties one SAX handler, expecting an itemlist document, to a container that
 * collects itemid and revision values, and both are reused for each parse. request registers this
 * manager with the given handler and sends the list type and both emails. update then parses the
 * handler's stream into the response field, and request returns that field.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ItemListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class ItemListDownloadManager implements ServiceManager{
	AbstractRequestHandler requestHandler;
	ItemListResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	public ItemListDownloadManager(){
		Set<String> xmlElementList = ParserUtil.getElementList("itemid", "revision");
		this.parserHandler = new ResponseXmlParserHandler<List<String>>("itemlist");
		this.parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	
	/**
	 * Each constant is sent by its name, because this enum does not override toString. For
	 * example, SHOP_ITEM_LIST goes out as the listtype value "SHOP_ITEM_LIST", so renaming a
	 * constant changes what is sent.
	 */
	public enum ItemListType{
		RECOMM_LIST_FOR_CUSTOMER,
		RECOMM_LIST_FOR_SHOP,
		DP_LIST_OF_SHOP,
		DP_LIST_FOR_CUSTOMER,
		SHOP_ITEM_LIST
	}
	
	public ItemListResponse request(AbstractRequestHandler requestHandler, ItemListType listType, String shopEmail, String customerEmail){
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "itemlist_download");
		parameters.put("listtype", listType.toString());
		// Both emails are always put into the map, and a null argument is stored as a null value,
		// since HashMap accepts nulls.
		parameters.put("shop_email", shopEmail);		
		parameters.put("customer_email", customerEmail);
		
		this.requestHandler.request(parameters);
		
		return this.response;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable == this.requestHandler){
			
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(this.requestHandler.getResponseStream(), this.parserHandler);
				int code = this.parsingStateContainer.getCode();
				String message = this.parsingStateContainer.getMessage();
				// The itemid and revision texts are collected as two separate lists and handed
				// together to ShopItemIdList.
				ShopItemIdList itemIdList = new ShopItemIdList(parsingStateContainer.getElementText("itemid"), parsingStateContainer.getElementText("revision"));
				this.response = new ItemListResponse(code, message, itemIdList);
			} catch (Exception e){
				// Any failure in parsing, in reading the code or message, or in building
				// ShopItemIdList ends here as an error response.
				this.response = new ItemListResponse(e);					
			}
		}
	}
}
