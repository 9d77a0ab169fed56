/*
 * Receives SAX events for a response with <rcode>, <msg> and a <userlist> of <user> elements, and
 * writes into the UserListResponse it was built with. Code and message go through
 * setSimpleResponseData as <msg> text arrives. Each <user> inside <userlist> adds an entry mapping
 * its email attribute to its text, written straight into the response's userList field.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class UserListResponseXmlParserHandler extends DefaultHandler {
	private UserListResponse targetData;
	
	public UserListResponseXmlParserHandler(UserListResponse userListResponseInstance) {
		this.targetData = userListResponseInstance;
	}
	
	private boolean isInResponseCode = false;
	private boolean isInResponseMessage = false;
	private boolean isInUserList = false;
	private boolean isInUser = false;
	
	private int tempResponseCode;
	private String tempResponseMessage;
	
	private String tempEmail;
	private String tempName;
	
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
		} else if (qName.equals("userlist")) {
			isInUserList = true;
		} else if (qName.equals("user")) {
			isInUser = true;
			tempName = "";
			// A <user> with no email attribute is keyed by the empty string, so all such users
			// share one entry.
			if (attributes.getValue("email") != null) {
				tempEmail = attributes.getValue("email");	
			} else {
				tempEmail = "";
			}
			
		}
	}
	
	public void endElement(String uri, String localName,
			String qName) {
		if (qName.equals("userlist")) {
			isInUserList = false;
		}
		isInResponseMessage = false;
		isInUser = false;
	}

	public void characters(char[] ch, int start,
			int length) {		
		if (isInResponseCode) {			
			tempResponseCode = Integer.valueOf(String.valueOf(ch, start, length));
			isInResponseCode = false;		
		} else if (isInResponseMessage) {			
			tempResponseMessage += String.valueOf(ch, start, length);
			
			targetData.setSimpleResponseData(tempResponseCode, tempResponseMessage);			
		} else {
			// A name is collected only while both the userlist and user flags hold, so a <user>
			// outside <userlist> adds nothing to the map.
			if (isInUserList && isInUser) {								
				tempName += String.valueOf(ch, start, length);
				
				// The map is keyed by email, so a repeated email keeps the last name. The text
				// chunks of a <user> are joined until </user> into the name.
				targetData.userList.put(tempEmail, tempName);
			}
		}		
	}	
}
