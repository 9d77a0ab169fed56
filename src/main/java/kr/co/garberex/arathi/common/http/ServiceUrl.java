/*
 * Builds the endpoint address for each server operation by appending a script name to a fixed base
 * address and passing the result through MyConfigurations.onHost.
 */
package kr.co.garberex.arathi.common.http;

import kr.co.garberex.arathi.service.MyConfigurations;

public class ServiceUrl {
	
	private static final String BASE_URL = "https://shop.example/vvip/";
	
	public static String get(Service service) {
		String result = BASE_URL;
		
		// A null service throws NullPointerException here, as any switch on a null enum does.
		switch (service) {
		case ADD_NEW_ITEM:
			result += "add_new_item.php";
			break;
		case ADD_NEW_USER:
			result += "add_new_user.php";
			break;
		case GET_DISPLAY_ITEM_LIST_OF_SHOP:
			result += "get_display_item_list_of_shop.php";
			break;
		case GET_ITEM_DATA:
			result += "get_item_data.php";
			break;
		case GET_ITEM_PHOTO:
			result += "get_item_photo.php";
			break;
		case SHOPUSER_LOGIN:
			result += "login_shopuser.php";
			break;
		case USER_LOGIN:
			result += "login_as_user.php";
			break;
		case UPDATE_DISPLAY_ITEM:
			result += "update_display_items.php";
			break;
		case GET_USER_LIST:
			result += "get_user_list.php";
			break;
		// Every Service constant has a case above, so this branch runs only for a constant without
		// one, and then onHost receives an empty string.
		default:
			result = "";
			break;
		}
		
		return MyConfigurations.onHost(result);
	}

	public enum Service {
		ADD_NEW_ITEM,
		ADD_NEW_USER,
		GET_DISPLAY_ITEM_LIST_OF_SHOP,
		GET_ITEM_DATA,
		GET_ITEM_PHOTO,
		SHOPUSER_LOGIN,
		USER_LOGIN,
		UPDATE_DISPLAY_ITEM,
		GET_USER_LIST;
		
	}

}
