/*
 * Fetches an item's image positions and URLs as XML and maps them into a StringMapResponse. The
 * constructor wires one SAX handler to a container that collects list values for the image_pos and
 * image_url elements. request stores the handler, registers this manager as its observer and sends
 * the call. update is triggered by that handler; it parses the stream and fills the response field
 * that request then returns.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.StringMapResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;

public class ItemImageUrlDownloadManager implements ServiceManager{
	AbstractRequestHandler requestHandler;
	StringMapResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	/**
	 * Built once in the constructor and shared with parserHandler for every parse this instance
	 * runs, so code, message and element texts are read from here after each parse.
	 */
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	public ItemImageUrlDownloadManager(){
		Set<String> xmlElementList = ParserUtil.getElementList("image_pos", "image_url");
		this.parserHandler = new ResponseXmlParserHandler<List<String>>("itemimage");
		this.parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public StringMapResponse request(AbstractRequestHandler requestHandler, int itemid){
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "item_image_url_download");
		parameters.put("itemid", String.valueOf(itemid));
		this.requestHandler.request(parameters);
		
		return this.response;
	}
	@Override
	public void update(Observable observable, Object data) {
		if (observable == this.requestHandler){			
			try {
				// Parsing fills parsingStateContainer through parserHandler. A stream error, a
				// malformed body or a parser setup failure all reach the catch and become an error
				// response instead of propagating.
				SAXParserFactory.newInstance().newSAXParser().parse(this.requestHandler.getResponseStream(), this.parserHandler);
				int code = this.parsingStateContainer.getCode();
				String message = this.parsingStateContainer.getMessage();
				// The image_pos texts are passed as the first list and the image_url texts as the
				// second.
				this.response = new StringMapResponse(code, message, this.parsingStateContainer.getElementText("image_pos"), this.parsingStateContainer.getElementText("image_url"));
			} catch (Exception e){
				this.response = new StringMapResponse(e);
			}
		}
		
	}
}
