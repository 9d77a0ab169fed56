/*
 * SAX callbacks that read an item-data reply made of rcode, msg and itemdata elements, where
 * itemdata holds iteminfo elements named by a field attribute. Boolean flags track which element
 * is open, text gathers in temp fields, and endDocument hands the code, message and a new ItemData
 * to the target response in one step.
 */
package kr.co.garberex.arathi.common.http.response;

import android.util.Log;

import java.io.StringReader;
import java.util.EnumMap;

import kr.co.garberex.arathi.database.ItemData;
import kr.co.garberex.arathi.database.ItemData.InfoField;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class ItemDataResponseXmlParserHandler extends DefaultHandler {

	private boolean isInResponseCode = false;
	private boolean isInResponseMessage = false;
	private boolean isInItemData = false;
	private boolean isInItemInfo = false;
	private String tempFieldName;
	private int tempResponseCode;
	private String tempResponseMessage;
	private String tempItemInfoText;
	/**
	 * Collected item fields keyed by InfoField; it is never cleared, so a reused handler keeps
	 * entries from the previous document.
	 */
	private EnumMap<InfoField, String> tempItemInfo = new EnumMap<InfoField, String>(InfoField.class);
	private ItemDataResponse targetData;

	public ItemDataResponseXmlParserHandler(ItemDataResponse targetData) {
		this.targetData = targetData;
	}

	// 외부 엔티티는 읽지 않고 빈 내용으로 대체한다
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("rcode")) {
			isInResponseCode = true;
		} else if (qName.equals("msg")) {
			isInResponseMessage = true;
			tempResponseMessage = "";
		} else if (qName.equals("itemdata")) {
			isInItemData = true;
		} else if (qName.equals("iteminfo")) {
			isInItemInfo = true;
			tempItemInfoText = "";
			// A missing field attribute becomes an empty name, which the InfoField lookup then has
			// to accept or reject.
			if (attributes.getValue("field") != null) {
				tempFieldName = attributes.getValue("field");
			} else {
				tempFieldName = "";
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("itemdata")) {
			isInItemData = false;
		}
		// Any end tag closes the code, message and info flags; only the itemdata end tag closes
		// the item section.
		isInResponseCode = false;
		isInResponseMessage = false;
		isInItemInfo = false;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (isInResponseCode) {
			// The flag is dropped after this first chunk, so text such as "-22" becomes the code;
			// text that is not an integer makes Integer.valueOf throw NumberFormatException.
			tempResponseCode = Integer.valueOf(String.valueOf(ch, start, length));
			isInResponseCode = false;
		} else if (isInResponseMessage) {
			tempResponseMessage += String.valueOf(ch, start, length);
		} else if (isInItemData) {
			if (isInItemInfo) { 
				// Text can arrive in several chunks; the accumulated text is stored after each
				// one, so the map ends up holding the full value.
				tempItemInfoText += String.valueOf(ch, start, length);
				try {
					tempItemInfo.put(InfoField.getInfoFieldFor(tempFieldName), tempItemInfoText);
				} catch (IllegalArgumentException e) {
					// A field name the lookup rejects is logged, and that chunk is not stored.
					Log.e("DEBUG_TAG", e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void endDocument() {
		// With no rcode element the code stays 0, which ServiceResultCode reads as
		// REQUEST_SUCCESS; with no msg the message is null, and any missing field is null in the
		// ItemData.
		targetData.setSimpleResponseData(tempResponseCode, tempResponseMessage);
		targetData.setItemData(new ItemData(
				tempItemInfo.get(InfoField.NAME),
				tempItemInfo.get(InfoField.SIZE),
				tempItemInfo.get(InfoField.COLOR),
				tempItemInfo.get(InfoField.FABRIC),
				tempItemInfo.get(InfoField.COMMENTS),
				null));
	}

}
