/*
 * SAX callbacks for a display-list reply made of rcode, msg and a display element holding itemid
 * entries. Unlike the item-data handler, it writes into the target as text arrives: each message
 * chunk pushes the current code and message, and each item id is added at once.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class ItemListResponseXmlParserHandler extends DefaultHandler {

	private boolean isInResponseCode = false;
	private boolean isInResponseMessage = false;
	private boolean isInDisplayItemList = false;
	private boolean isInItemId = false;
	private boolean isMainDisplayItem = false;
	private int tempResponseCode;
	private String tempResponseMessage;
	private Map<Integer, Boolean> tempItemList = new HashMap<Integer, Boolean>();
	private ItemListResponse targetData;

	public ItemListResponseXmlParserHandler(ItemListResponse targetData) {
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
		} else if (qName.equals("display")) {
			isInDisplayItemList = true;
		} else if (qName.equals("itemid")) {
			isInItemId = true;
			// Boolean.valueOf is true only for "true" in any letter case, so "TRUE" marks a main
			// item while "yes" or a missing attribute does not.
			if (attributes.getValue("main") != null) {
				isMainDisplayItem = Boolean.valueOf(attributes.getValue("main"));
			} else {
				isMainDisplayItem = false;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("display")) {
			isInDisplayItemList = false;
		}
		// Only the message flag is reset here; the code and itemid flags are cleared in characters
		// after their first chunk.
		isInResponseMessage = false;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (isInResponseCode) {
			tempResponseCode = Integer.valueOf(String.valueOf(ch, start, length));
			isInResponseCode = false;
		} else if (isInResponseMessage) {
			tempResponseMessage += String.valueOf(ch, start, length);
			// Sends the code read so far, so rcode must come before msg: rcode -2 then msg "bad"
			// records (-2, "bad"), while msg first records the earlier code, 0 on a fresh handler.
			targetData.setSimpleResponseData(tempResponseCode, tempResponseMessage);
		} else if (isInDisplayItemList) {
			if (isInItemId) { 
				// Ids outside a display element are ignored; text that is not numeric throws
				// NumberFormatException.
				int itemId = Integer.valueOf(
						String.valueOf(ch, start, length));
				targetData.addDisplayItemList(itemId, isMainDisplayItem);
				isInItemId = false;
			}
		}
	}

}
