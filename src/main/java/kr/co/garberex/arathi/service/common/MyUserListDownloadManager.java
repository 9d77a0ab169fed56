/*
 * Downloads a list of user emails as XML and wraps it in a UserEmailListResponse. The constructor
 * ties one SAX handler, expecting a userlist document, to a container that collects email values,
 * and both are reused on every parse. request registers this manager with the given handler, picks
 * one of two service names from a flag and sends the call. update parses the handler's stream and
 * stores the result that request returns.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.UserEmailListResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ListElementParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ParserUtil;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;

public class MyUserListDownloadManager implements ServiceManager{
	AbstractRequestHandler requestHandler;
	UserEmailListResponse response;
	ResponseXmlParserHandler<List<String>> parserHandler;
	AbstractParsingStateContainer<List<String>> parsingStateContainer;
	public MyUserListDownloadManager(){
		Set<String> xmlElementList = ParserUtil.getElementList("email");
		this.parserHandler = new ResponseXmlParserHandler<List<String>>("userlist");
		this.parsingStateContainer = new ListElementParsingStateContainer(xmlElementList);
		this.parserHandler.setParsingStateContainer(parsingStateContainer);
	}

	/**
	 * Registration with the handler happens first, so a null flag still leaves this manager
	 * registered as an observer before unboxing throws NullPointerException.
	 */
	public UserEmailListResponse request(AbstractRequestHandler requestHandler, Boolean isShopMembershipOrWholesaleSubscription, UserType usertype, String myEmail, MemberState state){
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver(this);	
		
		Map<String, String> parameters = new HashMap<String, String>();		
		// true selects myuser_list_download and false selects wholesale_subscription_list; the
		// other three parameters are the same for both.
		parameters.put("_service", isShopMembershipOrWholesaleSubscription?"myuser_list_download":"wholesale_subscription_list");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", myEmail);
		parameters.put("state", state.getStateParam());
		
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
				// Only the email element is collected, so UserEmailList is built from that single
				// list of texts.
				UserEmailList userEmailList = new UserEmailList(parsingStateContainer.getElementText("email"));		
				this.response = new UserEmailListResponse(code, message, userEmailList);
			} catch (Exception e){
				this.response = new UserEmailListResponse(e);					
			}
		}
		
	}
}
