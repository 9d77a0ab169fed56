/*
 * SAX callbacks that gather each element's text and pass it to a parsing state container when the
 * element closes. The container must be set, by constructor or setParsingStateContainer, before
 * parsing, since every start and end tag goes to it.
 */
package kr.co.garberex.arathi.saxhandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseXmlParserHandler<ElementsClass> extends DefaultHandler
{
	private String responseType = "";
	private String qName = "";
	private Map<String, String> buffer = new HashMap<String, String>();
	
	private AbstractParsingStateContainer<ElementsClass> parsingStateContainer;

	
	public ResponseXmlParserHandler( String responseType )
	{
		this.responseType = responseType;
	}
	
	public ResponseXmlParserHandler( String responseType, AbstractParsingStateContainer<ElementsClass> parsingStateContainer )
	{
		this.responseType = responseType;
		this.parsingStateContainer = parsingStateContainer;
	}
	
	public void setParsingStateContainer( AbstractParsingStateContainer<ElementsClass> parsingStateContainer )
	{
		this.parsingStateContainer = parsingStateContainer;
	}

	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes)
	{
		parsingStateContainer.enterElement( qName );
		
		// characters receives no element name, so the latest started name is remembered here, and
		// its buffer is reset so earlier text is dropped.
		this.qName = qName;
		buffer.put( qName, "" );
	}
	
	@Override
	public void endElement( String uri, String localName, String qName ) 
	{
		parsingStateContainer.updateElement( buffer.get( qName ) );
	}

	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// SAX may split one text node over several calls, so pieces are appended: for
		// <code>0</code>, start sets "", this makes "0", and endElement passes "0" on.
		buffer.put( qName, buffer.get( qName ) + String.valueOf( ch, start, length ) );
	}
}
