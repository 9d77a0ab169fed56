/*
 * Creates an item for a shop by sending its name, comments and a photo file path through
 * BasicServiceManager's request path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;

public class ItemCreationWithFileManager extends BasicServiceManager {

	public ItemCreationWithFileManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, 
								ItemBasicAttr attr, String photoFilePath) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "new_item_creation_with_file");
		parameters.put("shop_email", shopEmail);
		parameters.put("name", attr.getName());
		parameters.put("comments", attr.getComments());
		// Only the path text is sent under filename; this method does not read the file or check
		// that it exists.
		parameters.put("filename", photoFilePath);
		
		return super.request(requestHandler, parameters);	
	}
}
