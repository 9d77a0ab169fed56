/*
 * Static wrappers that each build a fresh request manager, send one request through a new
 * HttpPostRequestHandler, and turn the server response into a plain return value or a
 * ServiceFailureException. Most calls follow one of two shapes. In the first, success returns data
 * and any other code throws. In the second, success returns true, one expected error code returns
 * false (or an empty string), and the rest throw. No state is kept between calls, and a few build
 * on others: isRegistered on login, getShopCode on makeShopCodeInquiry, and getShopItemImageUrl on
 * getShopItemImageUrls.
 */
package kr.co.garberex.arathi.service;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.garberex.arathi.data.AppVersion;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.data.ServiceStateConfig;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.AuctionBiddingListResponse;
import kr.co.garberex.arathi.response.AuctionItemListResponse;
import kr.co.garberex.arathi.response.ItemAttrResponse;
import kr.co.garberex.arathi.response.ItemImageResponse;
import kr.co.garberex.arathi.response.ItemListResponse;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.response.StringListResponse;
import kr.co.garberex.arathi.response.StringMapResponse;
import kr.co.garberex.arathi.response.UserEmailListResponse;
import kr.co.garberex.arathi.response.VersionCheckResponse;
import kr.co.garberex.arathi.service.common.AuctionBiddingListDownloadManager;
import kr.co.garberex.arathi.service.common.AuctionItemImageUrlDownloadManager;
import kr.co.garberex.arathi.service.common.AuctionItemListDownloadManager;
import kr.co.garberex.arathi.service.common.ItemAttrDownloadManager;
import kr.co.garberex.arathi.service.common.ItemImageDownloadManager;
import kr.co.garberex.arathi.service.common.ItemImageUrlDownloadManager;
import kr.co.garberex.arathi.service.common.ItemListDownloadManager;
import kr.co.garberex.arathi.service.common.MemberManager;
import kr.co.garberex.arathi.service.common.MyUserListDownloadManager;
import kr.co.garberex.arathi.service.common.ServiceStateCheckManager;
import kr.co.garberex.arathi.service.common.ShopCodeInquiryManager;
import kr.co.garberex.arathi.service.common.ShopSimpleNoticeInquiryManager;
import kr.co.garberex.arathi.service.common.UserInfoInquiryManager;
import kr.co.garberex.arathi.service.common.UserLoginManager;
import kr.co.garberex.arathi.service.common.UserRegisterManager;
import kr.co.garberex.arathi.service.common.UserResetManager;
import kr.co.garberex.arathi.service.common.VersionCheckManager;
import kr.co.garberex.arathi.service.customer.SubscriptionConfigManager;
import kr.co.garberex.arathi.service.shopcommon.ItemCreationByCopyManager;
import kr.co.garberex.arathi.service.shopcommon.ItemStateUpdateManager;
import kr.co.garberex.arathi.service.shopcommon.SellerCodeLoginManager;
import kr.co.garberex.arathi.service.shopcommon.ShopCodeManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleItemAttrDownloadManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleItemImageUrlDownloadManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleSubscriptionManager;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.ServerState;
import kr.co.garberex.arathi.service.type.UserType;

/**
 * Every method is protected static, so callers are classes in this package or subclasses, as
 * UserRegistrationFacade is for register.
 */
public class SharedServiceWrapper {
	
	/**
	 * Server State Configuration
	 * 
	 * @return The state of the server
	 * @throws ServiceFailureException
	 */
	protected static ServiceStateConfig checkServiceState() throws ServiceFailureException {
		
		ServiceStateCheckManager manager = new ServiceStateCheckManager();
		// The response is never checked for success here; its code is read directly as a
		// ServerState, and the message travels with it into the ServiceStateConfig.
		ServiceResponse response = manager.request(new HttpPostRequestHandler());
		
		try {
			ServerState state = ServerState.toState(response.getCode());
			return new ServiceStateConfig(state, response.getMessage());
		} catch (IllegalArgumentException e) {
			throw new ServiceFailureException(response);
		}
	}
	
	/**
	 * User Registration
	 * 
	 * @param usertype
	 * @param name
	 * @param email
	 * @param password
	 * @param regID
	 * @return True, if request succeeded. False, if request relevant errors were sent from the server.
	 * @throws ServiceFailureException
	 */
	protected static boolean register(UserType usertype, String name, String email, String password, String regID) throws ServiceFailureException {

		UserRegisterManager manager = new UserRegisterManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, name, email, password, regID);
		
		// Only the duplicate-user code counts as an expected refusal and gives false; every other
		// non-success code throws with the server's code and message.
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_USER_DUPLICATED) return false;
		else throw new ServiceFailureException(response);
	}
	
	/**
	 * User Login
	 * 
	 * @param usertype
	 * @param email
	 * @param password
	 * @param regID
	 * @return True, if request succeeded. False, if request relevant errors were sent from the server.
	 * @throws ServiceFailureException
	 */
	protected static boolean login(UserType usertype, String email, String password, String regID) throws ServiceFailureException {
		
		UserLoginManager manager = new UserLoginManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email, password, regID);
		
		// A password mismatch returns false instead of throwing, and isRegistered treats this
		// false and a thrown failure with the same code alike.
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_PASSWORD_MISMATCHED) return false;
		else throw new ServiceFailureException(response);
	}
	
	/**
	 * User Reset
	 * 
	 * @param usertype
	 * @param email
	 * @param password
	 * @param regID
	 * @throws ServiceFailureException
	 */
	protected static void reset(UserType usertype, String email, String password, String regID) throws ServiceFailureException {
		
		UserResetManager manager = new UserResetManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email, password, regID);
		
		// Only a response for which isFailure is true throws; on any other response the method
		// returns normally with no result.
		if (response.isFailure()) throw new ServiceFailureException(response);
	}
	
	/**
	 * Returns false when login answers false (error code 26). Any thrown failure is rethrown to
	 * the caller.
	 */
	protected static boolean isRegistered(UserType usertype, String email, String password, String regID) throws ServiceFailureException {
		
		try {
			if (!login(usertype, email, password, regID)) return false;
		} catch (ServiceFailureException e) {
			
			if (e.getErrorCode() == ServiceErrorCode.FAILURE_PASSWORD_MISMATCHED)
				return false;
			else throw e;
		}
		
		// Reached only when login succeeded, so an existing account queried with the wrong
		// password reports false, not true; a true answer also means a full login request was sent
		// with the given regID.
		return true;
	}
	
	/**
	 * The server returns the requested field's value as the response message, so getUserName and
	 * getUserRegID differ only in the field name they pass ("name" or "reg_id").
	 */
	private static String getUserInfo(String infoField, UserType usertype, String email) throws ServiceFailureException {
		
		UserInfoInquiryManager manager = new UserInfoInquiryManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), infoField, usertype, email);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		return response.getMessage();
	}
	
	protected static String getUserName(UserType usertype, String email) throws ServiceFailureException {
		
		return getUserInfo("name", usertype, email);
	}
	
	protected static String getUserRegID(UserType usertype, String email) throws ServiceFailureException {
		
		return getUserInfo("reg_id", usertype, email);
	}
	
	/**
	 * Shop Code Inquiry
	 * 
	 * @param isInquiryKeyEmail
	 * @param email
	 * @return The ShopCode of the corresponding shop
	 * @throws ServiceFailureException
	 */
	protected static String makeShopCodeInquiry(boolean isInquiryKeyEmail, String email) throws ServiceFailureException {
		
		ShopCodeInquiryManager manager = new ShopCodeInquiryManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), isInquiryKeyEmail, email);
		
		// On success the shop code is the response message; when the server reports that the
		// required info does not exist, an empty string is returned, so callers must check for ""
		// rather than catch.
		if (response.isSuccess()) return response.getMessage();
		else if (response.getCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) return "";
		else throw new ServiceFailureException(response);
	}
	
	protected static ShopItemIdList getItemList(ItemListDownloadManager.ItemListType listType,
			String shopEmail, String customerEmail) throws ServiceFailureException {
		
		ItemListDownloadManager manager = new ItemListDownloadManager();
		ItemListResponse response = manager.request(
				new HttpPostRequestHandler(), listType, shopEmail, customerEmail);
		
		// Any non-success code throws; otherwise the id list is returned exactly as the response
		// holds it.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		else return response.getItemList();
	}

	/**
	 * Membership Management Service
	 * 
	 * @param usertype
	 * @param shopEmail
	 * @param customerEmail
	 * @param state
	 * @return True, if request succeeded. False, if request relevant errors were sent from the server.
	 * @throws ServiceFailureException
	 */
	protected static boolean manageMyMembershipState(UserType usertype,
			String shopEmail, String customerEmail, MemberState state) throws ServiceFailureException {

		MemberManager manager = new MemberManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, shopEmail, customerEmail, state);
		
		// A no-permission code returns false, so a refused membership change reaches the caller
		// without an exception; other failures throw.
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_NO_PERMISSION) return false;
		else throw new ServiceFailureException(response);
	}
	
	protected static String getShopCode(String shopEmail) throws ServiceFailureException {
		
		// Always queries with isInquiryKeyEmail set to true, so a require-info-not-exist answer
		// yields an empty string instead of an exception.
		return makeShopCodeInquiry(true, shopEmail);
	}
	
	protected static ShopItem getShopItemAttr(UserType usertype, int itemId) throws ServiceFailureException {
		
		ItemAttrDownloadManager manager = new ItemAttrDownloadManager();
		ItemAttrResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, itemId);
		
		// A successful response is still rejected when it describes a different item: asking for
		// 42 and receiving 17 throws ITEM_ID_MISMATCH with the message "Expected: 42, Received:
		// 17".
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		else if (itemId != response.getShopItem().getId()) throw new ServiceFailureException(
				new ServiceResponse(ServiceErrorCode.ITEM_ID_MISMATCH,
						"Expected: " + itemId + ", Received: " + response.getShopItem().getId()));
		else return response.getShopItem();
	}
	
	protected static ShopItem updateShopItemImage(ShopItem item) throws ServiceFailureException {
		
		ItemImageDownloadManager imageDownloadManager = new ItemImageDownloadManager();
		ItemImageResponse response = imageDownloadManager.request(
				new HttpPostRequestHandler(), item.getId());
		
		// The exception comes before setPhoto, so on failure the item is left unchanged; on
		// success the same ShopItem that was passed in is modified and returned, so the caller's
		// reference sees the new photo.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		item.setPhoto(response.getImage());
		
		return item;
	}
	
	protected static String getShopItemImageUrl(UserType usertype, String email, int itemId)
	throws ServiceFailureException {
		
		// The map is keyed by integer, so get(0) looks up key 0, not the first entry; if no URL
		// has key 0, including when the map is empty, the result is an empty string.
		String imageUrl = getShopItemImageUrls(itemId).get(0); // get the primary image
		if (imageUrl == null) imageUrl = "";
		
		return imageUrl;
	}
	
	/**
	 * The lint suppression allows a HashMap with Integer keys in place of Android's SparseArray,
	 * so callers get a plain Map.
	 */
	@SuppressLint("UseSparseArrays")
	protected static Map<Integer, String> getShopItemImageUrls(int itemid) throws ServiceFailureException {
		
		ItemImageUrlDownloadManager manager = new ItemImageUrlDownloadManager();
		StringMapResponse response = manager.request(
				new HttpPostRequestHandler(), itemid);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		
		// Builds a new map with the server's keys, where each value is the server path appended to
		// a fixed base and passed through MyConfigurations.onHost; HashMap does not keep the keys
		// in any order.
		Map<Integer, String> urlList = new HashMap<Integer, String>();
		for (Map.Entry<Integer, String> url: response.getData().entrySet())
			urlList.put(url.getKey(),
					MyConfigurations.onHost("http://images.example/" + url.getValue()));
		
		return urlList;
	}
	
	protected static List<String> getAuctionItemImageUrls(int auctionItemId) throws ServiceFailureException {
		
		AuctionItemImageUrlDownloadManager manager = new AuctionItemImageUrlDownloadManager();
		StringListResponse response = manager.request(
				new HttpPostRequestHandler(), auctionItemId);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		
		// Unlike the item image URLs, this result has no keys and keeps the order of the server's
		// list; each entry gets the same base prefix and onHost pass.
		List<String> urlList = new ArrayList<String>();
		for (String url: response.getData())
			urlList.add(MyConfigurations.onHost("http://images.example/" + url));
		
		return urlList;
	}
	
	/**
	 * 	Inquire about the user list of the given state
	 * 
	 *  @param isShopMembershipOrWholesaleSubscription
	 *  @param usertype
	 *  @param email
	 *  @param state
	 *  @throws ServiceFailureException
	 */
	protected static UserEmailList getMyUserListByState(Boolean isShopMembershipOrWholesaleSubscription,
			UserType usertype, String email, MemberState state) throws ServiceFailureException {
		
		MyUserListDownloadManager manager = new MyUserListDownloadManager();
		UserEmailListResponse response = manager.request(
				new HttpPostRequestHandler(), isShopMembershipOrWholesaleSubscription,
				usertype, email, state);
		
		// The flag, user type, email and state are only forwarded to the manager; a non-success
		// code throws, otherwise the email list is returned.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		else return response.getUserEmailList();
	}
	
	protected static void setMyShopSubscriptionSetting(String customerEmail,
			String shopEmail, String type, boolean isSetOn) throws ServiceFailureException {
		
		SubscriptionConfigManager manager = new SubscriptionConfigManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), customerEmail, shopEmail,
				type, isSetOn);
		
		// As in reset, only isFailure throws and success returns nothing, so a caller learns of a
		// refused setting only through the exception.
		if (response.isFailure()) throw new ServiceFailureException(response);
	}
	
	protected static AuctionItemList getAuctionItemList(UserType usertype, String email)
	throws ServiceFailureException {
		
		AuctionItemListDownloadManager manager = new AuctionItemListDownloadManager();
		AuctionItemListResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email);
		
		// A non-success code throws before the auction items are read from the response.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		
		return response.getAuctionItems();
	}
	
	protected static AuctionBiddingList getAuctionBiddingList(UserType usertype,
			String email, int auctionItemId) throws ServiceFailureException {
		
		AuctionBiddingListDownloadManager manager = new AuctionBiddingListDownloadManager();
		AuctionBiddingListResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email, auctionItemId);
		
		// A non-success code throws before the bidding list is read from the response.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		
		return response.getBiddingList();
	}
	
	protected static String getShopSimpleNotice(String shopEmail) throws ServiceFailureException {
		
		ShopSimpleNoticeInquiryManager manager = new ShopSimpleNoticeInquiryManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), shopEmail);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		// The notice text is carried in the response message.
		return response.getMessage();
	}
	
	protected static AppVersion getVersion(UserType usertype) throws ServiceFailureException {
		
		VersionCheckManager manager = new VersionCheckManager();
		VersionCheckResponse response = manager.request(
				new HttpPostRequestHandler(), usertype);
		
		// A failure code throws before getVersion is read, so a returned AppVersion always comes
		// from a successful response.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		return response.getVersion();
	}
	
	protected static boolean registerShopCode(UserType usertype, String email, String code)
	throws ServiceFailureException {
		
		ShopCodeManager manager = new ShopCodeManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email, code);
		
		// XXX Exception 발생 등의 경우는 텍스트 메시지 통신으로 처리해야 하는게 아닌지 검토
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_SHOP_CODE_OCCUPIED) return false;
		else throw new ServiceFailureException(response);
	}

	protected static String loginWithCode(UserType usertype, String code, String password, String regID)
	throws ServiceFailureException {
		
		SellerCodeLoginManager manager = new SellerCodeLoginManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(),  usertype, code, password, regID);
		
		// XXX Exception 발생 등의 경우는 텍스트 메시지 통신으로 처리해야 하는게 아닌지 검토
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		return response.getMessage();
	}
	
	protected static ShopItem getWholesaleItemAttr(UserType usertype, int itemId) throws ServiceFailureException {
		
		WholesaleItemAttrDownloadManager manager = new WholesaleItemAttrDownloadManager();
		ItemAttrResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, itemId);
		
		// Applies the same id check as getShopItemAttr, so a wholesale item whose id differs from
		// the one requested throws ITEM_ID_MISMATCH.
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		else if (itemId != response.getShopItem().getId()) throw new ServiceFailureException(
				new ServiceResponse(ServiceErrorCode.ITEM_ID_MISMATCH,
						"Expected: " + itemId + ", Received: " + response.getShopItem().getId()));
		else return response.getShopItem();
	}
	
	@SuppressLint("UseSparseArrays")
	protected static Map<Integer, String> getWholesaleItemImageUrls(int itemid) throws ServiceFailureException {
		
		WholesaleItemImageUrlDownloadManager manager = new WholesaleItemImageUrlDownloadManager();
		StringMapResponse response = manager.request(
				new HttpPostRequestHandler(), itemid);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		
		// Uses the same key-preserving rewrite as getShopItemImageUrls: the same fixed base is
		// prefixed and onHost is applied to each value.
		Map<Integer, String> urlList = new HashMap<Integer, String>();
		for (Map.Entry<Integer, String> url: response.getData().entrySet())
			urlList.put(url.getKey(),
					MyConfigurations.onHost("http://images.example/" + url.getValue()));
		
		return urlList;
	}
	
	protected static boolean manageSubscriptionState(UserType usertype, String shopEmail,
			String wholesaleEmail, MemberState state) throws ServiceFailureException {

		WholesaleSubscriptionManager manager = new WholesaleSubscriptionManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, shopEmail, wholesaleEmail, state);
		
		// Mirrors manageMyMembershipState for wholesale subscriptions: a no-permission code gives
		// false, and other failures throw.
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_NO_PERMISSION) return false;
		else throw new ServiceFailureException(response);
	}
	
	/**
	 * Item State Updating Service
	 * 
	 * @param usertype
	 * @param itemid
	 * @param email
	 * @param itemState
	 * @throws ServiceFailureException
	 */
	protected static boolean updateItemState(UserType usertype, int itemid, String email,
			ItemState itemState) throws ServiceFailureException {

		ItemStateUpdateManager manager = new ItemStateUpdateManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, itemid, email, itemState);
		
		// A require-info-not-exist code is treated as an expected outcome and gives false; other
		// failures throw.
		if (response.isSuccess()) return true;
		else if (response.getCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) return false;
		else throw new ServiceFailureException(response);
	}
	
	protected static int createItemWithDefaultImageCopy(UserType usertype, String email, String itemName,
			String itemComments, int originItemId) throws ServiceFailureException {
		
		ItemCreationByCopyManager manager = new ItemCreationByCopyManager();
		ServiceResponse response = manager.request(
				new HttpPostRequestHandler(), usertype, email, itemName, itemComments, originItemId);
		
		if (!response.isSuccess()) throw new ServiceFailureException(response);
		// On success the new item's id arrives as decimal text in the message, so "123" gives 123.
		// A message such as "abc", or a number beyond int range, throws NUMBER_FORMAT_ERROR with
		// the raw message. That exception uses the code-and-message constructor, so no error
		// report is sent.
		try {
			return Integer.parseInt(response.getMessage());
		} catch (NumberFormatException e) {
			throw new ServiceFailureException(ServiceErrorCode.NUMBER_FORMAT_ERROR,
					response.getMessage());
		}
	}
}
