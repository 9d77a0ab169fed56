/*
 * Maps each server service to the string sent as the "_service" request parameter, as the managers
 * do with toParamString, and maps such a string back to its constant.
 */
package kr.co.garberex.arathi.service.type;

public enum ServiceType {
	UNDEFINED_SERVICE(""),
	COMMON_USER_REGISTRATION("user_registration"),
	COMMON_USER_LOGIN("user_login"),
	COMMON_USER_INFO_INQUIRY("user_info_inquiry"),
	COMMON_SHOP_CODE_INQUIRY("shop_code_inquiry"),
	COMMON_MEMBER_MANAGEMENT("member_management"),
	COMMON_ITEMLIST_DOWNLOAD("itemlist_download"),
	COMMON_ITEMATTR_DOWNLOAD("itemattr_download"),
	COMMON_ITEM_IMAGE_DOWNLOAD("item_image_download"),
	COMMON_ITEM_IMAGE_URL_DOWNLOAD("item_image_url_download"),
	COMMON_MYUSER_LITS_DOWNLOAD("myuser_list_download"),
	COMMON_SHOP_SIMPLE_NOTICE_INQUIRY("shop_simple_notice_inquiry"),
	COMMON_VERSION_CHECK("version_check"),
	COMMON_ERROR_REPORT("error_report"),
	SHOP_NEW_ITEM_CREATION("new_item_creation"),
	SHOP_NEW_ITEM_CREATION_WITH_FILE("new_item_creation_with_file"),
	SHOP_NEW_ITEM_ATTR_CREATION("new_item_attr_creation"),
	SHOP_NEW_ITEM_IMAGE_UPLOAD("new_item_image_upload"),
	SHOP_ITEM_DELETTION("item_deletion"),
	SHOP_SHOP_CODE_REGISTER("shop_code_register"),
	SHOP_DP_ITEM_MANAGEMENT("dp_item_management"),
	SHOP_PERSONAL_RECOMM("personal_recommendation"),
	SHOP_SALES_LOG_DOWNLOAD("sales_log_download"),
	SHOP_SALES_LOG_RECORDING("sales_log_recording"),
	SHOP_ITEM_SOLDOUT_TAGGING("item_soldout_taggging"),
	SHOP_ITEM_ATTR_UPDATE("item_attr_update"),
	SHOP_CUSTOMER_CHECKIN_LIST("customer_checkin_list"),
	SHOP_SHOP_SIMPLE_NOTICE_UPDATE("shop_simple_notice_update"),
	/**
	 * ShopSyncManager uses this string both as its request parameter and as the argument to its
	 * ResponseXmlParserHandler.
	 */
	SHOP_SHOP_SYNC("shop_sync"),
	CUST_SUBSCRIPTION_CONFIG("subscription_config"),
	CUST_CUSTOMER_CHECKIN("customer_checkin"),
	CUST_ITEM_VIEW_LOG("item_view_log"),
	CUST_CUSTOMER_SYNC("customer_sync");
	
	private String serviceParamStr;
	
	private ServiceType(String serviceParamStr) {
		this.serviceParamStr = serviceParamStr;
	}
	
	public String toParamString() {
		return serviceParamStr;
	}

	/**
	 * Linear search that returns the first constant whose string equals the input exactly; all
	 * strings are distinct, so at most one can match. "shop_sync" gives SHOP_SHOP_SYNC; an unknown
	 * or null string throws IllegalArgumentException.
	 */
	public static ServiceType getService(String serviceParamStr) {
		for (ServiceType service : ServiceType.values()) {
			if (service.toParamString().equals(serviceParamStr)) {
				return service;
			}
		}
		throw new IllegalArgumentException("Invalid Service String: " + serviceParamStr);
	}

}
