/*
 * Holds the server's reply for one item: a result code and message kept in a SimpleResponse, plus
 * the item's fields in an ItemData. setData feeds the XML stream to a SAX parser whose handler
 * writes back through setSimpleResponseData and setItemData when the document ends. The status
 * getters then read the stored code.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.common.http.ServiceResultCode;
import kr.co.garberex.arathi.database.ItemData;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ItemDataResponse implements ResponseInterface {

	/**
	 * Created on the first setData call and reused afterwards, so the state it collects carries
	 * over into later parses.
	 */
	protected DefaultHandler parserHandler;
	protected SimpleResponse simpleResponse;
	protected ItemData itemData;
	
	public ItemDataResponse(SimpleResponse simpleResponse, ItemData itemData) {
		this.simpleResponse = simpleResponse;
		this.itemData = itemData;
	}
	
	@Override
	public int getRcode() {
		return simpleResponse.getRcode();
	}

	@Override
	public String getMessage() {
		return simpleResponse.getMessage();
	}

	@Override
	public void setSimpleResponseData(int rcode, String message) {
		// Creates the SimpleResponse on demand, so a response constructed with null can still
		// record a result.
		if (simpleResponse == null) {
			simpleResponse = new SimpleResponse(rcode, message);
		} else {
			simpleResponse.setSimpleResponseData(rcode, message);
		}
	}

	@Override
	public void setData(InputStream input) {
		SAXParser parser;
		
		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
			
			if (parserHandler == null) {
				parserHandler = new ItemDataResponseXmlParserHandler(this);
			}
			
			parser.parse(input, parserHandler);
		} catch (ParserConfigurationException e) {
			// Parser setup errors, malformed XML and read errors all record NOT_DEFINED_ERROR,
			// whose code is Integer.MAX_VALUE, with the exception text as the message.
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		} catch (SAXException e) {
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		}
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemDataResponse)) return false;
		ItemDataResponse opposite = (ItemDataResponse) o;
		// Calls equals on this object's simpleResponse and itemData, so both must be non-null
		// here.
		return simpleResponse.equals(opposite.simpleResponse)
				&& itemData.equals(opposite.itemData);
	}
	
	@Override
	public ServiceResultCode getServiceResult() {
		// Converts the stored rcode through valueOf, so a code not in the enum yields
		// NOT_DEFINED_ERROR.
		return ServiceResultCode.valueOf(simpleResponse.getRcode());
	}
}
