/*
 * Holds the result of a user-list request: a SimpleResponse carrying the code and message, plus a
 * map filled from the same XML. setData clears the map, then parses the stream with a handler that
 * writes the code and message back through setSimpleResponseData and puts users straight into the
 * userList field. Parser setup, parse and IO failures are printed and turned into
 * NOT_DEFINED_ERROR with the error's text, and no exception reaches the caller.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.common.http.ServiceResultCode;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Map 형태로서 값을 저장하고 있는 클래스
 */
public class UserListResponse 
	implements ResponseInterface {
	public UserListResponse(SimpleResponse simpleResponse, Map<String, String> userList) {
		this.simpleResponse = simpleResponse;
		this.userList = userList;
	}
	
	protected SimpleResponse simpleResponse;
	protected Map<String, String> userList;
				
	public int getRcode() {
		return simpleResponse.getRcode();
	}
	
	@Override
	public ServiceResultCode getServiceResult() {
		return ServiceResultCode.valueOf(simpleResponse.getRcode());
	}

	public String getMessage() {
		return simpleResponse.getMessage();
	}

	public void setSimpleResponseData(int rcode, String msg) {		
		// A null SimpleResponse, which the constructor accepts, is replaced by a new one rather
		// than dereferenced.
		if (this.simpleResponse == null) {
			this.simpleResponse = new SimpleResponse(rcode, msg);
		} else {
			this.simpleResponse.setSimpleResponseData(rcode, msg);
		}
	}

	protected DefaultHandler parserHandler;
	public void setData(InputStream input) {
		// The constructor stores the caller's map itself, so that same map object is emptied and
		// refilled on each call.
		userList.clear();
		SAXParserFactory parserCreator;
		SAXParser parser;
		try {
			parserCreator = SAXParserFactory.newInstance();
			parser = parserCreator.newSAXParser();
							
			if (parserHandler == null)
				parserHandler = new UserListResponseXmlParserHandler(this);													
			
			parser.parse(input, parserHandler);			
		} catch (ParserConfigurationException e) {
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
	public boolean equals(Object o) {
		if (!(o instanceof UserListResponse)) return false;
		UserListResponse opposite = (UserListResponse) o;
		return 	(opposite.simpleResponse.equals(this.simpleResponse)) && 
				(opposite.userList.equals(this.userList));
	} 
	
	public Map<String, String> getUserList() {
		return userList;
	}
}
