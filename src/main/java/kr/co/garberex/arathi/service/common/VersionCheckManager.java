/*
 * Checks the app version for a user type through version_check and wraps the reply in a
 * VersionCheckResponse holding an AppVersion. The constructor ties one SAX handler, expecting a
 * version document, to a container that keeps a single text for each of version_id, version_str
 * and version_compatible. request registers this manager with the handler and sends the call.
 * update parses the handler's stream into the response field that request returns.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.AppVersion;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.VersionCheckResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.saxhandler.SingleElementParsingStateContainer;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class VersionCheckManager implements ServiceManager{
	AbstractRequestHandler requestHandler;
	VersionCheckResponse response;
	ResponseXmlParserHandler<String> parserHandler;
	AbstractParsingStateContainer<String> parsingStateContainer;
	public VersionCheckManager(){
		Set<String> xmlElementList = ParserUtil.getElementList("version_id", "version_str", "version_compatible");
		this.parserHandler = new ResponseXmlParserHandler<String>("version");
		// A single-element container is used because each of the three version elements holds one
		// value rather than a list.
		this.parsingStateContainer = new SingleElementParsingStateContainer(xmlElementList);
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}
	
	public VersionCheckResponse request(AbstractRequestHandler requestHandler, UserType usertype){
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "version_check");
		parameters.put("usertype", usertype.toParamString());
		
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
				// version_id and version_compatible must be integer text: for example, "12"
				// becomes 12. A missing or non-numeric value makes Integer.valueOf throw
				// NumberFormatException, which the catch turns into an error response.
				this.response = new VersionCheckResponse(code, message, new AppVersion(Integer.valueOf(this.parsingStateContainer.getElementText("version_id")),
																						this.parsingStateContainer.getElementText("version_str"),
																						Integer.valueOf(this.parsingStateContainer.getElementText("version_compatible"))));
				
			} catch (Exception e){
				this.response = new VersionCheckResponse(e);				
			}
			
		}
		
	}
}
