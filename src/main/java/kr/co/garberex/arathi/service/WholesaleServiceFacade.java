/*
 * Gives a wholesaler-side client one object through which it logs in, creates and edits its items,
 * manages shop subscriptions and looks up names and codes, turning each call into a server
 * request. Every instance method that sends an email sends the one held in wholesalerEmail, so the
 * facade must either be built with that email or have login(code, password, regID) fill it in
 * before other calls. Most calls go to static helpers on SharedServiceWrapper. The rest build a
 * fresh manager with a new HTTP handler, check the returned response, and throw
 * ServiceFailureException when it is not a success, apart from a few empty-result cases.
 */
package kr.co.garberex.arathi.service;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.MyShopList;
import kr.co.garberex.arathi.data.QueryResult;
import kr.co.garberex.arathi.data.ServiceStateConfig;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemId;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.reqhandler.HttpPhotoTransferHandler;
import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.ItemListResponse;
import kr.co.garberex.arathi.response.QueryResultResponse;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.shopcommon.WholesaleItemListDownloadManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleSubscriptionUsersManager;
import kr.co.garberex.arathi.service.shopuser.ItemAttrCreationManager;
import kr.co.garberex.arathi.service.shopuser.ItemImageUploadManager;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.service.wholesaleuser.WholesaleCodeInquiryManager;
import kr.co.garberex.arathi.service.wholesaleuser.WholesaleItemAttrUpdateManager;
import kr.co.garberex.arathi.service.wholesaleuser.WholesaleNameInquiryManager;

public class WholesaleServiceFacade 
extends BaseServiceFacade {
	
	// Fields
	
	// operator: set at login()
	private final UserType USER_TYPE = UserType.WHOLESALER;
	/**
	 * Email identifying this wholesaler in requests; "unknown" until the constructor gives it or
	 * the code-based login replaces it.
	 */
	private String wholesalerEmail;
	
	// Methods
	
	// [Constructing]
	public WholesaleServiceFacade() {
		// Placeholder until login(code, password, regID) stores the email returned by the server
		// wrapper; login(password, regID) and the other requests would send this placeholder if
		// called first.
		wholesalerEmail = "unknown";
	}
	
	public WholesaleServiceFacade(final String wholesalerEmail) {
		this.wholesalerEmail = wholesalerEmail;
	}
	
	// [Authentication etc.]
	@Override
	public ServiceStateConfig checkServiceState() 
	throws ServiceFailureException {
		// Uses no instance state, so it can be called before any login.
		return SharedServiceWrapper.checkServiceState();
	}
	
	@Override
	public boolean login(final String password, 
			final String regID) 
	throws ServiceFailureException {
		
		// Relies on wholesalerEmail already holding the real email, which only the one-argument
		// constructor or an earlier code login provides.
		return SharedServiceWrapper
				.login(USER_TYPE, wholesalerEmail, password, regID);
	}
	
	public String login(final String code, 
			final String password, 
			final String regID) 
	throws ServiceFailureException {
		
		// Overwrites the stored email with whatever the wrapper returns, so every later call on
		// this facade acts for the wholesaler found by the code.
		wholesalerEmail = SharedServiceWrapper
				.loginWithCode(USER_TYPE, code, password, regID);
		return wholesalerEmail;
	}
	
	@Override
	public void reset(final String password, 
			final String regId) 
	throws ServiceFailureException {
		
		SharedServiceWrapper
			.reset(USER_TYPE, wholesalerEmail, password, regId);
	}
	
	// [WholesaleUserService: call]
	// [WholesaleUserService-1]: prepare shop users
	public boolean registerWholesalerCode(final String code) 
	throws ServiceFailureException {
		
		return SharedServiceWrapper
				.registerShopCode(USER_TYPE, wholesalerEmail, code);
	}
		
	// [ItemUserService: call]
	// [ItemUserService-1]: manage related items and their image paths
	@SuppressLint("UseSparseArrays")
	public int createNewItem(final String filepath) 
	throws ServiceFailureException {
		
		Map<Integer, String> defaultImageFilePath;
		defaultImageFilePath = new HashMap<Integer, String>();
		// The single image goes under index 0 next to an empty ItemBasicAttr; for example
		// createNewItem("/a.jpg") uploads just one file, as image 0 of the new item.
		defaultImageFilePath.put(0, filepath);
		
		return createNewItem(new ItemBasicAttr(), defaultImageFilePath);
	}
	
	/**
	 * Works in two phases: the attributes are posted first and the server's message is read as the
	 * new item id, then each image path is uploaded under that id with its map key as the image
	 * index.
	 */
	public int createNewItem(final ItemBasicAttr attr, 
			final Map<Integer, String> filepaths) 
	throws ServiceFailureException {
		
		// creating item id from the given attribute
		ItemAttrCreationManager itemAttrCreationManager;
		itemAttrCreationManager = new ItemAttrCreationManager();
		ServiceResponse serviceResponse;
		serviceResponse = itemAttrCreationManager
				.request(new HttpPostRequestHandler(), 
						USER_TYPE, 
						wholesalerEmail, 
						attr);
		// A failed create stops here, before any upload is tried.
		if(!serviceResponse.isSuccess()) {
			throw new ServiceFailureException(serviceResponse);
		}
		try {
			// assert: no exception if successful
			int newItemId;
			// The id travels as the response message text; a message of "42" gives item 42, while
			// a non-numeric message lands in the NumberFormatException handler below.
			newItemId = Integer.valueOf(serviceResponse.getMessage()).intValue();
			
			// uploading item files w/ the new id
			ItemImageUploadManager itemImageUploadManager;
			// HashMap iteration order is unspecified, so uploads are not guaranteed to run in
			// index order; an empty map creates the item with no uploads.
			for(final Map.Entry<Integer, String> filepath 
					: filepaths.entrySet()) {
				itemImageUploadManager = new ItemImageUploadManager();
				serviceResponse = itemImageUploadManager
						.request(new HttpPhotoTransferHandler(), 
								USER_TYPE, 
								wholesalerEmail, 
								newItemId, 
								filepath.getKey().intValue(), 
								filepath.getValue());
				// The first failed upload ends the loop; nothing in this method removes the item
				// created above or the images already uploaded.
				if(serviceResponse.isFailure()) {
					// aborts method and throws exception
					throw new ServiceFailureException(serviceResponse);
				}
			}
			
			return newItemId;
		}
		catch(NumberFormatException nfex) {
			// Wraps the parse failure in a ServiceResponse so callers see only
			// ServiceFailureException, as they do for server-reported failures.
			throw new ServiceFailureException(new ServiceResponse(nfex));
		}
	}
	
	public int createItemWithShopItemDefaultImage(final String name, 
			final String comments, 
			final int shopItemId) 
	throws ServiceFailureException {
		
		return SharedServiceWrapper
				.createItemWithDefaultImageCopy(USER_TYPE, 
						wholesalerEmail, 
						name, 
						comments, 
						shopItemId);
	}
	
	// [ItemUserService-2]: get item info/images
	public ShopItem getWholesaleItemAttr(final int itemId) 
	throws ServiceFailureException {
		
		return SharedServiceWrapper
				.getWholesaleItemAttr(USER_TYPE, itemId);
	}

	public Map<Integer, String> getWholesaleItemImageUrls(final int itemid) 
	throws ServiceFailureException {
		return SharedServiceWrapper.getWholesaleItemImageUrls(itemid);
	}
	
	public ShopItemIdList getWholesaleItemList() 
	throws ServiceFailureException {
		
		WholesaleItemListDownloadManager wholesaleItemListDownloadManager;
		wholesaleItemListDownloadManager = new WholesaleItemListDownloadManager();
		ItemListResponse response;
		response = wholesaleItemListDownloadManager
				.request(new HttpPostRequestHandler(), 
						USER_TYPE, 
						wholesalerEmail);
		
		// Every non-success response is thrown; there is no empty-result branch here like the one
		// in getMySubscribers.
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		
		return response.getItemList();
	}
	
	@SuppressLint("UseSparseArrays")
	public Map<Integer, ShopItem> getWholesaleItemData() 
	throws ServiceFailureException {
		
		// Costs one list request plus one attribute request per id; any failing attribute request
		// throws, and the map built so far is discarded.
		final ShopItemIdList itemIds = getWholesaleItemList();
		Map<Integer, ShopItem> result;
		result = new HashMap<Integer, ShopItem>();
		
		for(final ShopItemId itemId : itemIds) {
			// Keyed by item id, so an id listed twice yields one entry holding the later fetch.
			result.put(itemId.getItemId(), 
					getWholesaleItemAttr(itemId.getItemId()));
		}
		
		return result;
	}
	
	// [ItemUserService-3]: update the attr
	public int updateWholesaleItemAttr(final ShopItem shopItem) 
	throws ServiceFailureException {
		
		WholesaleItemAttrUpdateManager wholesaleItemAttrUpdateManager;
		wholesaleItemAttrUpdateManager = new WholesaleItemAttrUpdateManager();
		ServiceResponse serviceResponse;
		serviceResponse = wholesaleItemAttrUpdateManager
				.request(new HttpPostRequestHandler(), 
						wholesalerEmail, 
						shopItem);
		// On success the message is parsed as an int; unlike createNewItem, a non-numeric message
		// escapes as an unchecked NumberFormatException rather than as ServiceFailureException.
		if(!serviceResponse.isSuccess()) {
			throw new ServiceFailureException(serviceResponse);
		}
		// assert: no exception if successful
		return Integer.valueOf(serviceResponse.getMessage()).intValue();
	}
	
	public int updateWholesaleItemAttr(final int itemId, 
			final String name, 
			final String comments) 
	throws ServiceFailureException {
		
		WholesaleItemAttrUpdateManager wholesaleItemAttrUpdateManager;
		wholesaleItemAttrUpdateManager = new WholesaleItemAttrUpdateManager();
		ServiceResponse serviceResponse;
		serviceResponse = wholesaleItemAttrUpdateManager
				.request(new HttpPostRequestHandler(), 
						wholesalerEmail, 
						itemId, 
						name, 
						comments);
		// Same response handling as the ShopItem overload, including the uncaught
		// NumberFormatException on a non-numeric message.
		if(!serviceResponse.isSuccess()) {
			throw new ServiceFailureException(serviceResponse);
		}
		// assert: no exception if successful
		return Integer.valueOf(serviceResponse.getMessage()).intValue();
	}
	
	// [ItemUserService-4]: change item state
	public boolean updateWholesaleItemState(final int itemId, 
			final ItemState newState) 
	throws ServiceFailureException {
		
		// The item id comes before the email in this wrapper call.
		return SharedServiceWrapper
				.updateItemState(USER_TYPE, 
						itemId, 
						wholesalerEmail, 
						newState);
	}
	
	// [ShopUserService]
	// [ManageSubscriptionService]: subscription service
	public boolean acceptSubscriptionRequest(final String shopEmail) 
	throws ServiceFailureException {
		
		// Accepting, rejecting and deleting a subscriber all use this one wrapper call and differ
		// only in the MemberState sent for the shop and wholesaler pair.
		return SharedServiceWrapper
				.manageSubscriptionState(USER_TYPE, 
						shopEmail, 
						wholesalerEmail, 
						MemberState.ACCEPTED);
	}
	
	public boolean rejectSubscriptionRequest(final String shopEmail) 
	throws ServiceFailureException {
		
		return SharedServiceWrapper.manageSubscriptionState(USER_TYPE, 
						shopEmail, 
						wholesalerEmail, 
						MemberState.REJECTED);
	}
	
	public boolean deleteSubscriber(final String shopEmail) 
	throws ServiceFailureException {
		
		return SharedServiceWrapper.manageSubscriptionState(USER_TYPE, 
						shopEmail, 
						wholesalerEmail, 
						MemberState.DELETED);
	}
	
	// Get my subscribers' email list.
	public UserEmailList getMySubscriberList() 
	throws ServiceFailureException {
		// Same query as getMySubscriptionRequests except for the state filter: ACCEPTED here,
		// REQUEST there.
		return SharedServiceWrapper.getMyUserListByState(false, 
				USER_TYPE, 
				wholesalerEmail, 
				MemberState.ACCEPTED);
	}
	
	// Get received subscription requests as an email list.
	public UserEmailList getMySubscriptionRequests() 
	throws ServiceFailureException {
		return SharedServiceWrapper.getMyUserListByState(false, 
				USER_TYPE, 
				wholesalerEmail, 
				MemberState.REQUEST);
	}
	
	// Get my subscribers. On response code 101, an empty MyShopList is returned.
	public MyShopList getMySubscribers() 
	throws ServiceFailureException {
		
		WholesaleSubscriptionUsersManager wholesaleSubscriptionUsersManager;
		wholesaleSubscriptionUsersManager = new WholesaleSubscriptionUsersManager();
		QueryResultResponse response;
		response = wholesaleSubscriptionUsersManager
				.request(new HttpPostRequestHandler(), 
						USER_TYPE, 
						wholesalerEmail);
		
		final MyShopList myShopList;
		final QueryResult queryResult = response.getQueryResult();
		if(response.isSuccess()) {
			// Builds the list from five result columns looked up by name, so a renamed column on
			// the server side must be renamed here too.
			myShopList = new MyShopList(queryResult.getData("name"), 
					queryResult.getData("email"), 
					queryResult.getData("reg_id"), 
					queryResult.getData("state"), 
					queryResult.getData("seller_code"));
		}
		else if(response.getCode() == ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
			// The void-result warning is treated as having no subscribers rather than as an error,
			// so callers get an empty list instead of an exception.
			myShopList = new MyShopList();
		}
		else {
			throw new ServiceFailureException(response);
		}
		return myShopList;
	}
	
	// On response code 24, an empty string is returned.
	public String getMyCode() 
	throws ServiceFailureException {
		
		WholesaleCodeInquiryManager wholesaleCodeInquiryManager;
		wholesaleCodeInquiryManager = new WholesaleCodeInquiryManager();
		ServiceResponse response;
		response = wholesaleCodeInquiryManager
				.request(new HttpPostRequestHandler(), wholesalerEmail);
		
		String wholesaleCode;
		// A missing code comes back as an empty string, so callers cannot tell it apart from a
		// success whose message is empty; every other failure throws.
		if(response.isSuccess()) {
			wholesaleCode = response.getMessage();
		}
		else if(response.getCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) {
			wholesaleCode = "";
		}
		else {
			throw new ServiceFailureException(response);
		}
		return wholesaleCode;
	}
	
	// On response code 24, an empty string is returned.
	public String getMyName() 
	throws ServiceFailureException {
		
		WholesaleNameInquiryManager wholesaleNameInquiryManager;
		wholesaleNameInquiryManager = new WholesaleNameInquiryManager();
		ServiceResponse response;
		response = wholesaleNameInquiryManager
				.request(new HttpPostRequestHandler(), wholesalerEmail);
		
		String wholesaleName;
		// Handled the same way as getMyCode, with the not-exist failure mapped to an empty name.
		if(response.isSuccess()) {
			wholesaleName = response.getMessage();
		}
		else if(response.getCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) {
			wholesaleName = "";
		}
		else {
			throw new ServiceFailureException(response);
		}
		return wholesaleName;
	}
	
	public String getShopUserName(final String shopEmail) 
	throws ServiceFailureException {
		// Passes UserType.SHOP rather than USER_TYPE because the lookup targets a shop user, not
		// this wholesaler.
		return SharedServiceWrapper.getUserName(UserType.SHOP, shopEmail);
	}
	
	public String getShopUserRegID(final String shopEmail) 
	throws ServiceFailureException {
		return SharedServiceWrapper.getUserRegID(UserType.SHOP, shopEmail);
	}
}
