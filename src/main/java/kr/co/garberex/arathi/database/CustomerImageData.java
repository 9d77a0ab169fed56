/*
 * Supplies image URLs for an auction item by passing the item id straight to
 * CustomerServiceFacade; service failures propagate to the caller.
 */
package kr.co.garberex.arathi.database;

import java.util.List;

import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceFailureException;

class CustomerImageData  implements ImageData {
	private CustomerServiceFacade service;

	public CustomerImageData(CustomerServiceFacade service) {
		this.service = service;
	}
	
	@Override
	public List<String> getImageUrls(int itemId) throws ServiceFailureException {
		return service.getAuctionItemImageUrls(itemId);
	}
}
