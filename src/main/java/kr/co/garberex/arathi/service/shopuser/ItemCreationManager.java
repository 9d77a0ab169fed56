/*
 * Creates an item for a shop by sending its name and comments through BasicServiceManager's
 * request path, together with an image bitmap that BitmapUtil encodes to a string.
 */
package kr.co.garberex.arathi.service.shopuser;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.util.BitmapUtil;

public class ItemCreationManager extends BasicServiceManager {

	public ItemCreationManager() {
	}

	public ServiceResponse request(AbstractRequestHandler requestHandler, String shopEmail, 
								ItemBasicAttr attr, Bitmap image) {
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("_service", "new_item_creation");
		parameters.put("shop_email", shopEmail);
		parameters.put("name", attr.getName());
		parameters.put("comments", attr.getComments());
		// The whole image travels as one parameter value, unlike ItemCreationWithFileManager,
		// which sends only a file path.
		parameters.put("image", BitmapUtil.encode(image));

		return super.request(requestHandler, parameters);	
	}
}
