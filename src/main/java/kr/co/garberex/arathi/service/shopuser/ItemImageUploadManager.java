/*
 * Uploads an image for an item through BasicServiceManager's request path, sending the user type,
 * email, item id, relative position id and photo file path.
 */
package kr.co.garberex.arathi.service.shopuser;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ItemImageUploadManager extends BasicServiceManager {

	public ItemImageUploadManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, int id, 
								int relativePositionId, String photoFilePath) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "new_item_image_upload");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);
		parameters.put("itemid", String.valueOf(id));
		// relpos carries relativePositionId as decimal text; no range is checked here, so any int,
		// negative included, is sent as given.
		parameters.put("relpos", String.valueOf(relativePositionId));
		parameters.put("filename", photoFilePath);
		
		return super.request(requestHandler, parameters);	
	}
}
