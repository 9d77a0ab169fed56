/*
 * Static helpers for SAX handlers: one checks the type attribute of a response element, the other
 * turns element names into a HashSet for a parsing state container, collapsing duplicates.
 */
package kr.co.garberex.arathi.saxhandler;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParserUtil 
{
	public static boolean checkResponseType( String expectedType, String qName, Attributes attributes ) throws SAXException
	{
		boolean isResponse = false;
		
		// Elements other than "response" return false, and a response whose type attribute is
		// absent or differs from expectedType aborts the parse with SAXException.
		if( qName.equals( "response" ) == true )
		{
			if( attributes.getValue( "type" ) == null )
			{
				throw new SAXException( "The type attribute is missing in the response element." );
			}
			else if( attributes.getValue( "type" ).equals( expectedType ) == false )
			{
				throw new SAXException( "The type is invalid: " + attributes.getValue( "type" ) + "(desired=" + expectedType + ")" );
			}
			
			isResponse = true;
		}
		
		return isResponse;
	}
	
	public static Set<String> getElementList( String... elementArray )
	{
		Set<String> elementList = new HashSet<String>();
		
		for( String elementName : elementArray )
		{
			elementList.add( elementName );
		}
		
		return elementList;
	}
}
