package kr.co.garberex.arathi.database;

import java.util.List;

import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

/**
 * Serves ImageData by passing through to the shop service. Service failures reach the caller as
 * ServiceFailureException.
 */
class ShopImageData implements ImageData
{ 
  private ShopServiceFacade service;

  /**
	 * Constructs an image data view. 
	 * @param serviceFacade the connection to the back end.
	*/
	public ShopImageData(ShopServiceFacade serviceFacade) 
	{
	   service = serviceFacade;
	}

	@Override
	public List<String> getImageUrls(int itemId) throws ServiceFailureException {
		return service.getAuctionItemImageUrls(itemId);
	}
}
