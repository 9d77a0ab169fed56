/*
 * Holds a reply listing display items: a result code and message in a SimpleResponse, and a map
 * from item id to whether that item is a main display item. setData clears the map and streams the
 * XML through a cached ItemListResponseXmlParserHandler, which calls addDisplayItemList and
 * setSimpleResponseData as elements arrive. The getters then split the ids into main and normal
 * sets.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.common.http.ServiceResultCode;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ItemListResponse implements ResponseInterface{
	
	protected DefaultHandler parserHandler;
	protected SimpleResponse simpleResponse;
	protected Map<Integer, Boolean> displayItemList;
	
	public ItemListResponse(SimpleResponse simpleResponse, Map<Integer, Boolean> displayItemList) {
		this.simpleResponse = simpleResponse;
		this.displayItemList = displayItemList;
	}

	public Set<Integer> getAllDisplayItemList() {
		// Returns the map's key set view, so later changes to the map, including clear(), show
		// through it.
		return displayItemList.keySet();
	}
	
	public Set<Integer> getMainDisplayItemList() {
		return getPartialDisplayItemList(true);
	}

	public Set<Integer> getNormalDisplayItemList() {
		return getPartialDisplayItemList(false);
	}

	/**
	 * Copies the matching ids into a new set; a null value in a map given to setDisplayItemList
	 * would throw NullPointerException when unboxed for the comparison.
	 */
	private Set<Integer> getPartialDisplayItemList(boolean isMainDisplayItem) {
		Set<Integer> result = new HashSet<Integer>();
		for (Entry<Integer, Boolean> item : displayItemList.entrySet()) {
			if (item.getValue() == isMainDisplayItem) {
				result.add(item.getKey());
			}
		}
		return result;
	}

	/**
	 * A repeated id overwrites its earlier flag, so the last one wins.
	 */
	public void addDisplayItemList(int itemId, boolean isMainDisplayItem) {
		displayItemList.put(itemId, isMainDisplayItem);
	}

	public void setDisplayItemList(Map<Integer, Boolean> displayItemList) {
		this.displayItemList = displayItemList;
	}

	public void clear() {
		displayItemList.clear();
	}
	
	@Override
	public void setData(InputStream input) {
		SAXParser parser;
		// Cleared first so ids from a previous reply do not mix with the new one.
		displayItemList.clear();
		
		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
			
			if (parserHandler == null) {
				parserHandler = new ItemListResponseXmlParserHandler(this);
			}
			
			parser.parse(input, parserHandler);
			
		} catch (ParserConfigurationException e) {
			// Any parse failure records NOT_DEFINED_ERROR (Integer.MAX_VALUE) with the exception
			// text; ids added before the failure stay in the map.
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
		if (simpleResponse == null) {
			simpleResponse = new SimpleResponse(rcode, message);
		} else {
			simpleResponse.setSimpleResponseData(rcode, message);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemListResponse)) return false;
		ItemListResponse opposite = (ItemListResponse) o;
		// Calls equals on the other object's fields, so its simpleResponse and displayItemList
		// must be non-null.
		return opposite.simpleResponse.equals(simpleResponse)
				&& opposite.displayItemList.equals(displayItemList);
	}

	@Override
	public ServiceResultCode getServiceResult() {
		return ServiceResultCode.valueOf(simpleResponse.getRcode());
	}
	
}
