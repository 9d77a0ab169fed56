/*
 * Collects every text value of each tracked element into a list in document order, so repeated
 * elements keep all their values. It answers the response interface from the "code" and "message"
 * lists.
 */
package kr.co.garberex.arathi.saxhandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.garberex.arathi.service.ServiceErrorCode;

public class ListElementParsingStateContainer extends AbstractParsingStateContainer<List<String>> 
{	
	public ListElementParsingStateContainer(Collection<String> elementList) 
	{
		super(elementList);
		
		// Seeding an empty list per name lets updateElement append without a null check, and gives
		// an empty list for an element that never appeared.
		for( String elementName: this.elementList )
		{
			elementText.put( elementName, new ArrayList<String>() );
		}
	}
	
	@Override
	public void updateElement(String text)
	{
		// The text goes to the first flagged element met while iterating elementList, and its flag
		// is cleared, so later text for it needs a new start tag.
		for( String elementName: this.elementList )
		{
			if( isInElement( elementName ) == true )
			{
				elementText.get( elementName ).add( text );
				exitElement( elementName );
				
				break;
			}
		}
	}

	@Override
	public List<String> getElementText(String elementName) 
	{
		List<String> elementText;
		
		try
		{
			elementText = super.getElementText( elementName );
		}
		catch( IllegalArgumentException iae )
		{
			elementText = new ArrayList<String>();
		}
		
		return elementText;
	}



	private void exitElement( String elementName )
	{
		isInElement.put( elementName, false );
	}
	
	private boolean isInElement( String elementName )
	{
		boolean isInElement = false;
		
		if( this.isInElement.containsKey( elementName ) == true )
		{
			isInElement = this.isInElement.get( elementName );
		}
		
		return isInElement;
	}
	
	
	@Override
	public int getCode() 
	{
		// Exactly one code is required: ["0"] parses to 0 and counts as success, while ["0","3"]
		// or an empty list yields INVALID_CODE_ERROR (-8000). Non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		if( elementText.containsKey( "code" ) == false )
		{
			return Integer.MIN_VALUE;
		}
		else if( elementText.get( "code" ).size() != 1 )
		{
			return ServiceErrorCode.INVALID_CODE_ERROR;
		}
		
		return Integer.valueOf( elementText.get( "code" ).iterator().next() );
	}

	@Override
	public String getMessage() 
	{
		// As with the code, a message is returned only when exactly one was collected; zero or
		// several give the empty string.
		if( this.elementText.containsKey( "message" ) == false )
		{
			return "";
		}
		else if( this.elementText.get( "message" ).size() != 1 )
		{
			return "";
		}		
		
		return elementText.get( "message" ).iterator().next();
	}


	@Override
	public boolean isSuccess() 
	{
		return ( getCode() == ServiceErrorCode.REQUEST_SUCCESS );
	}

	@Override
	public boolean isFailure()
	{
		return ( getCode() != ServiceErrorCode.REQUEST_SUCCESS );
	}
}
