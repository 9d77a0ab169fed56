/*
 * Fetches one item's image by id. request sends the parameters through the handler, and update
 * reads the whole response body as a string into an ItemImageResponse, or into one that wraps the
 * exception if reading fails.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ItemImageResponse;
import kr.co.garberex.arathi.service.ServiceManager;
import kr.co.garberex.arathi.util.StringUtil;

public class ItemImageDownloadManager implements ServiceManager{
	AbstractRequestHandler requestHandler;
	ItemImageResponse response;
	
	public ItemImageResponse request(AbstractRequestHandler requestHandler, int itemId){
		this.requestHandler = requestHandler;
		this.requestHandler.addObserver(this);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "item_image_download");
		parameters.put("itemid", String.valueOf(itemId));
		this.requestHandler.request(parameters);
		
		// This is the new result only if the handler calls update before its own request call
		// returns; otherwise it is the previous value, or null on the first call.
		return this.response;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (observable == this.requestHandler){			
			try {
				this.response = new ItemImageResponse(StringUtil.getStringFromInputStream(this.requestHandler.getResponseStream()));
			} catch (Exception e){
				this.response = new ItemImageResponse(e);
			}
		}
		
	}
}
