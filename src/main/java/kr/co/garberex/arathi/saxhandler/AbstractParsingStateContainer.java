/*
 * Holds the state a SAX handler fills while parsing a response. There is a flag per tracked
 * element name that is true from the element's start tag until its text is stored, and a map of
 * collected text whose value type each subclass chooses. enterElement raises a flag, the
 * subclass's updateElement stores text and lowers it, and getElementText reads the result. The
 * names "code" and "message" are always tracked.
 */
package kr.co.garberex.arathi.saxhandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kr.co.garberex.arathi.response.BasicResponseInterface;

public abstract class AbstractParsingStateContainer<ElementsClass> implements BasicResponseInterface 
{	
	protected Map<String, Boolean> isInElement = new HashMap<String, Boolean>();
	protected Map<String, ElementsClass> elementText = new HashMap<String, ElementsClass>();
	protected Collection<String> elementList;
	
	
	public AbstractParsingStateContainer( Collection<String> elementList )
	{
		// A null list is replaced by a new HashSet; a non-null list is the caller's own collection
		// and receives the two names added below.
		if( elementList == null )
		{
			elementList = new HashSet<String>();
		}
		
		elementList.add( "code" );
		elementList.add( "message" );
		
		this.elementList = elementList;
		
		for( String elementName : elementList )
		{
			isInElement.put( elementName, false );
		}
	}
	
	public Collection<String> getElementList()
	{
		return elementList;
	}
	
	/**
	 * Names outside elementList are ignored, so only tracked elements ever get a true flag.
	 */
	public void enterElement( String qName )
	{
		for( String elementName: elementList )
		{
			if( qName.equals( elementName ) )
			{
				isInElement.put( elementName, true );
				break;
			}
		}
	}
	
	/**
	 * Throws IllegalArgumentException for a name with no stored entry; both subclasses override
	 * this to return an empty value instead.
	 */
	public ElementsClass getElementText( String elementName )
	{
		if( elementText.containsKey( elementName ) == false )
		{
			throw new IllegalArgumentException( "This instance does not have data for the required elementName[" + elementName + "]" );
		}
		
		return elementText.get( elementName );
	}
	
	public abstract void updateElement( String text );
}
