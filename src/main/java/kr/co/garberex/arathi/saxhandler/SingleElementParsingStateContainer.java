/*
 * Keeps one text value per tracked element, with a later occurrence replacing an earlier one. It
 * answers the response interface from the "code" and "message" values.
 */
package kr.co.garberex.arathi.saxhandler;

import java.util.Set;

import kr.co.garberex.arathi.service.ServiceErrorCode;

public class SingleElementParsingStateContainer extends AbstractParsingStateContainer<String> 
{

	public SingleElementParsingStateContainer(Set<String> elementList) 
	{
		super(elementList);
		
		// Each name starts as the empty string, which getElementText and getMessage return when
		// the element never appeared.
		for( String elementName: this.elementList )
		{
			elementText.put( elementName, "" );
		}
	}

	
	@Override
	public void updateElement(String text) 
	{
		for( String elementName: this.elementList )
		{
			// The text goes to the first flagged element in iteration order, and the flag is then
			// cleared, just as in the list container.
			if( isInElement( elementName ) == true )
			{
				elementText.put( elementName, text );
				exitElement( elementName );
				break;
			}
		}
	}
	
	@Override
	public String getElementText( String elementName )
	{
		String elementText = "";
		
		try
		{
			elementText = super.getElementText( elementName );
		}
		catch( IllegalArgumentException iae )
		{
			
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
		// If no code element was parsed, the stored value is still the empty string, so
		// Integer.valueOf throws NumberFormatException; a non-numeric code fails the same way.
		return ( elementText.containsKey( "code" ) ) ? 
				Integer.valueOf( elementText.get( "code" ) ) : 
				Integer.MIN_VALUE;
	}

	@Override
	public String getMessage() 
	{
		return ( elementText.containsKey( "message" ) ) ?
				elementText.get( "message" ) :
				"";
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
