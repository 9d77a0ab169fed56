/*
 * Receives SAX events for a response made of <rcode> and <msg> elements and writes the pair into
 * the SimpleResponse it was built with. The code is held aside until message text arrives. Each
 * text chunk of <msg> then stores the code together with the message joined so far, so the target
 * is updated only once <msg> has text.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleResponseXmlParserHandler extends DefaultHandler {
	private SimpleResponse targetData;
	
	public SimpleResponseXmlParserHandler(SimpleResponse simpleResponseInstance) {
		this.targetData = simpleResponseInstance;
	}
	
	private boolean isInResponseCode = false;
	private boolean isInResponseMessage = false;
	
	private int tempResponseCode;
	private String tempResponseMessage;
	
	// 외부 엔티티는 불러오지 않는다
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
	
	public void startElement(String uri, String localName, String qName,
				Attributes attributes) {				
		if (qName.equals("rcode")) {
			isInResponseCode = true;
		} else if (qName.equals("msg")) {
			isInResponseMessage = true;
			tempResponseMessage = "";
		}
	}
	
	public void endElement(String uri, String localName, String qName) {
		isInResponseCode = false;
		isInResponseMessage = false;
	}

	public void characters(char[] ch, int start,
			int length) {		
		if (isInResponseCode) {			
			// Only the first text chunk inside <rcode> is parsed. The flag is cleared right after,
			// so later chunks in the element are not read as the code.
			tempResponseCode = Integer.valueOf(String.valueOf(ch, start, length));
			isInResponseCode = false;		
		} else if (isInResponseMessage) {			
			// The text of <msg> may come in several chunks (around an entity reference, say);
			// they are joined until </msg>.
			tempResponseMessage += String.valueOf(ch, start, length);	
			
			System.out.println("..." + tempResponseMessage);
			
			targetData.setSimpleResponseData(tempResponseCode, tempResponseMessage);			
		}		
	}	
}
