/*
 * Base for managers that send a request through a request handler and turn its XML reply into a
 * ServiceResponse. request registers this manager as an observer and starts the handler. When that
 * handler notifies, update parses its response stream into a SingleElementParsingStateContainer
 * and builds the response from the code and message.
 */
package kr.co.garberex.arathi.service;

import java.util.Map;
import java.util.Observable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.saxhandler.AbstractParsingStateContainer;
import kr.co.garberex.arathi.saxhandler.ResponseXmlParserHandler;
import kr.co.garberex.arathi.saxhandler.SingleElementParsingStateContainer;

public abstract class BasicServiceManager implements ServiceManager 
{
	AbstractRequestHandler requestHandler;
	ServiceResponse response;
	
	ResponseXmlParserHandler<String> parserHandler = new ResponseXmlParserHandler<String>( "basic" );
	AbstractParsingStateContainer<String> parsingStateContainer = new SingleElementParsingStateContainer( null );
	
	public BasicServiceManager()
	{
		parserHandler.setParsingStateContainer( parsingStateContainer );
	}

	protected ServiceResponse request( AbstractRequestHandler requestHandler, Map<String, String> parameters )
	{		
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver( this );
		this.requestHandler.request( parameters );
		
		// The response field is set by update, so it reflects this request only if the handler
		// notifies before request returns.
		return response;
	}
	
	
	@Override
	public void update( Observable observable, Object data )
	{
		if( observable == requestHandler )
		{
			try
			{
				SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
				parser.parse( requestHandler.getResponseStream(), parserHandler );
				
				int code= parsingStateContainer.getCode();
				String message = parsingStateContainer.getMessage();
				
				response = new ServiceResponse( code, message );
			}
			catch( Exception saxException )
			{
				// Any failure is carried inside the response instead of propagating, whether it
				// comes from creating the parser, reading the stream, malformed XML or a
				// non-numeric code.
				response = new ServiceResponse( saxException );
			}
		}
	}
}
