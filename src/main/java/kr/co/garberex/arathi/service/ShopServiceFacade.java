/*
 * Gives a shop user one object for all server calls, and tags each call with the shop's email and
 * the SHOP user type. Most methods either hand off to SharedServiceWrapper, or build a request
 * manager and send it through a fresh HttpPostRequestHandler (or HttpPhotoTransferHandler for
 * image uploads). They then turn any unsuccessful ServiceResponse into a ServiceFailureException.
 * Several methods treat WARNING_REQUEST_VOID_RESULT as a normal outcome instead: they return false
 * or an empty list rather than throwing. The only shared state is shopEmail, which must be set
 * before the other calls, either by the one-argument constructor or by the code-based login.
 */
package kr.co.garberex.arathi.service;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.garberex.arathi.data.AppVersion;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.data.CustomerCheckInStateList;
import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.MyMemberData;
import kr.co.garberex.arathi.data.MyWholesaler;
import kr.co.garberex.arathi.data.MyWholesalerList;
import kr.co.garberex.arathi.data.QueryResult;
import kr.co.garberex.arathi.data.SalesLogList;
import kr.co.garberex.arathi.data.ServiceStateConfig;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemId;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.data.ShopSyncData;
import kr.co.garberex.arathi.data.SimpleQueryResult;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.data.WholesaleUser;
import kr.co.garberex.arathi.reqhandler.HttpPhotoTransferHandler;
import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.CustomerCheckInListResponse;
import kr.co.garberex.arathi.response.ItemListResponse;
import kr.co.garberex.arathi.response.QueryResultResponse;
import kr.co.garberex.arathi.response.SalesLogListResponse;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.response.ShopSyncResponse;
import kr.co.garberex.arathi.response.SimpleQueryResultResponse;
import kr.co.garberex.arathi.service.common.ItemListDownloadManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleItemListDownloadManager;
import kr.co.garberex.arathi.service.shopcommon.WholesaleSubscriptionUsersManager;
import kr.co.garberex.arathi.service.shopuser.AuctionItemCloseManager;
import kr.co.garberex.arathi.service.shopuser.AuctionItemCreationManager;
import kr.co.garberex.arathi.service.shopuser.AuctionItemImageUploadManager;
import kr.co.garberex.arathi.service.shopuser.CustomerCheckInListManager;
import kr.co.garberex.arathi.service.shopuser.DPItemManager;
import kr.co.garberex.arathi.service.shopuser.ItemAttrCreationManager;
import kr.co.garberex.arathi.service.shopuser.ItemAttrUpdateManager;
import kr.co.garberex.arathi.service.shopuser.ItemCreationManager;
import kr.co.garberex.arathi.service.shopuser.ItemDeletionManager;
import kr.co.garberex.arathi.service.shopuser.ItemImageUploadManager;
import kr.co.garberex.arathi.service.shopuser.ItemPullupManager;
import kr.co.garberex.arathi.service.shopuser.ItemSoldoutTaggingManager;
import kr.co.garberex.arathi.service.shopuser.ItemSupplierDeletionManager;
import kr.co.garberex.arathi.service.shopuser.ItemSupplierUpdateManager;
import kr.co.garberex.arathi.service.shopuser.PersonalRecommendManager;
import kr.co.garberex.arathi.service.shopuser.SalesLogDownloadManager;
import kr.co.garberex.arathi.service.shopuser.SalesLogRecordManager;
import kr.co.garberex.arathi.service.shopuser.ShopSimpleNoticeUpdateManager;
import kr.co.garberex.arathi.service.shopuser.ShopSyncManager;
import kr.co.garberex.arathi.service.shopuser.WholesaleEmailInquiryManager;
import kr.co.garberex.arathi.service.shopuser.WholesaleUserInquiryManager;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.RecommendRequest;
import kr.co.garberex.arathi.service.type.UserType;

import org.joda.time.DateTime;

public class ShopServiceFacade extends BaseServiceFacade {
	
	/**
	 * Sent as the caller's role on almost every request, so the server treats this facade as a
	 * shop. Customer lookups below pass UserType.CUSTOMER explicitly instead.
	 */
	private final UserType USER_TYPE = UserType.SHOP;
	
	/**
	 * Used only by getMyDPItemList and getMyItemList, which fill the list request's second email
	 * slot with it.
	 */
	private static final String IGNORED_EMAIL = "ignored_param@company.example";  // 불필요한 파라메터 자리에 전달하는 값
	
	/**
	 * Identity sent with nearly every request. It is not final, because login(code, password,
	 * regID) replaces it with the email the server returns.
	 */
	private String shopEmail;
	
	/**
	 * Leaves the placeholder "unknown" in shopEmail. Code-based login is the only path in this
	 * class that later replaces it.
	 */
	public ShopServiceFacade() {				
		shopEmail  = "unknown";
	}
		
	public ShopServiceFacade(String shopEmail) {		
		this.shopEmail = shopEmail;
	}
	
	@Override
	public ServiceStateConfig checkServiceState() throws ServiceFailureException {
		return SharedServiceWrapper.checkServiceState();
	}
	
	@Override
	public boolean login(String password, String regID) throws ServiceFailureException {		
		return SharedServiceWrapper.login(USER_TYPE, shopEmail, password, regID);
	}
	
	/**
	 * Logs in with a shop code instead of an email and adopts the returned email as this facade's
	 * identity, so every later call acts as that shop. If the call throws, the assignment does not
	 * happen and shopEmail keeps its previous value.
	 */
	public String login(String code, String password, String regID) throws ServiceFailureException {
		shopEmail = SharedServiceWrapper.loginWithCode(USER_TYPE, code, password, regID);
		return shopEmail;
	}
	
	@Override
	public void reset(String password, String regID) throws ServiceFailureException {
		SharedServiceWrapper.reset(USER_TYPE, shopEmail, password, regID);
	}
	
	public boolean isRegistered(String password, String regID) throws ServiceFailureException {
		return SharedServiceWrapper.isRegistered(USER_TYPE, shopEmail, password, regID);
	}

	/**
	 * Looks up a customer account, so it passes CUSTOMER rather than USER_TYPE and does not send
	 * shopEmail.
	 */
	public String getCustomerUserName(String customerEmail) throws ServiceFailureException {		
		return SharedServiceWrapper.getUserName(UserType.CUSTOMER, customerEmail);
	}
	
	public String getCustomerUserRegID(String customerEmail) throws ServiceFailureException {		
		return SharedServiceWrapper.getUserRegID(UserType.CUSTOMER, customerEmail);
	}
	
	/**
	 * This and the next two methods send the same request for the same shop and customer pair,
	 * differing only in the target MemberState: ACCEPTED, REJECTED or DELETED.
	 */
	public boolean acceptMyCustomerRequest(String customerEmail) throws ServiceFailureException {
		return SharedServiceWrapper.manageMyMembershipState(USER_TYPE, shopEmail, customerEmail, MemberState.ACCEPTED);		
	}
	
	public boolean rejectMyCustomerRequest(String customerEmail) throws ServiceFailureException {
		return SharedServiceWrapper.manageMyMembershipState(USER_TYPE, shopEmail, customerEmail, MemberState.REJECTED);		
	}
	
	public boolean deleteMyCustomer(String customerEmail) throws ServiceFailureException {
		return SharedServiceWrapper.manageMyMembershipState(USER_TYPE, shopEmail, customerEmail, MemberState.DELETED);		
	}
	
	/**
	 * Requests the recommendation list type with both the shop and the given customer email.
	 */
	public ShopItemIdList getRecommItemList(String customerEmail) throws ServiceFailureException {
		return SharedServiceWrapper.getItemList(ItemListDownloadManager.ItemListType.RECOMM_LIST_FOR_SHOP, shopEmail, customerEmail);
	}
	
	public ShopItemIdList getMyDPItemList() throws ServiceFailureException {
		return SharedServiceWrapper.getItemList(ItemListDownloadManager.ItemListType.DP_LIST_OF_SHOP, shopEmail, IGNORED_EMAIL);
	}
	
	public ShopItemIdList getMyItemList() throws ServiceFailureException {
		return SharedServiceWrapper.getItemList(ItemListDownloadManager.ItemListType.SHOP_ITEM_LIST, shopEmail, IGNORED_EMAIL);
	}
	
	/**
	 * Sends the attributes and the bitmap in one request. The server returns the new item id as
	 * the response message text, so "42" becomes 42. Non-numeric text is wrapped in a
	 * ServiceFailureException built from the NumberFormatException.
	 */
	public int createNewItem(ItemBasicAttr attr, Bitmap image) throws ServiceFailureException {
		ItemCreationManager manager = new ItemCreationManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, attr, image);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);						
		}
		try {
			return Integer.valueOf(response.getMessage());						
		} catch(NumberFormatException e) {
			throw new ServiceFailureException(new ServiceResponse(e));
		}		
	}
	
	/**
	 * Works in two requests, unlike createNewItem. First the attributes create the item and return
	 * its id, then the file at filepath is uploaded for that id. If the upload fails, the
	 * exception is thrown after the item record already exists on the server, and the id is not
	 * returned.
	 */
	public int createNewItemWithFile(ItemBasicAttr attr, String filepath) throws ServiceFailureException {
		ItemAttrCreationManager manager = new ItemAttrCreationManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), USER_TYPE, shopEmail, attr);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);						
		}
		try {
			int newItemId = Integer.valueOf(response.getMessage());
			ItemImageUploadManager uploadManager = new ItemImageUploadManager();
			ServiceResponse uploadResponse = uploadManager.request(new HttpPhotoTransferHandler(), USER_TYPE, shopEmail, newItemId, 0, filepath);
			if(!uploadResponse.isSuccess()) {
				throw new ServiceFailureException(uploadResponse);						
			}
			return newItemId;
		} catch(NumberFormatException e) {
			throw new ServiceFailureException(new ServiceResponse(e));
		}
	}
	
	/**
	 * Creates a shop item whose image comes from copying the default image of the given wholesale
	 * item, all in one delegated call.
	 */
	public int createItemWithWholesaleItemDefaultImage(String name, String comments, int wholesaleItemId) throws ServiceFailureException {
		return SharedServiceWrapper.createItemWithDefaultImageCopy(USER_TYPE, shopEmail, name, comments, wholesaleItemId);
	}
	
    /**
     * Creates the auction item first, then uploads each file in list order. The first failed
     * upload throws, and later files are not sent. An empty list returns the id with no uploads,
     * and a null list throws NullPointerException in the loop.
     */
    public int createAuctionItem(String name, String comments, DateTime endTime, int minimumBid, List<String> filepaths) throws ServiceFailureException {
    	AuctionItemCreationManager manager = new AuctionItemCreationManager();
    	ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, name, comments, endTime, minimumBid);
    	if(!response.isSuccess()) {
    		throw new ServiceFailureException(response);
    	}
    	try {
    		int auctionItemId = Integer.valueOf(response.getMessage());
    		AuctionItemImageUploadManager uploadManager = new AuctionItemImageUploadManager();
    		for(String filepath : filepaths) {
    			// Failure here is tested with isFailure rather than !isSuccess, the test used for
    			// the creation step above.
    			ServiceResponse uploadResponse = uploadManager.request(new HttpPhotoTransferHandler(), shopEmail, auctionItemId, filepath);
    			if(uploadResponse.isFailure()) {
    				throw  new ServiceFailureException(uploadResponse);
    			}
    		}
    		return auctionItemId;
    	} catch(NumberFormatException e) {
    		throw new ServiceFailureException(new ServiceResponse(e));
    	}
    }

	
    public AuctionItemList getAuctionItemList() throws ServiceFailureException {
    	return SharedServiceWrapper.getAuctionItemList(USER_TYPE, shopEmail);

    }
    
	public AuctionBiddingList getAuctionBiddingList(int auctionItemId) throws ServiceFailureException {
		return SharedServiceWrapper.getAuctionBiddingList(USER_TYPE, shopEmail, auctionItemId);
	}
	
	/**
	 * Returns false when the server answers WARNING_REQUEST_VOID_RESULT, true on success, and
	 * throws on any other unsuccessful code.
	 */
	public boolean closeAuctionItem(int auctionItemId) throws ServiceFailureException {
		AuctionItemCloseManager manager = new AuctionItemCloseManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, auctionItemId);
		boolean success = true;
		if(!response.isSuccess()) {
			if(response.getCode() == ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				success = false;
			} else {
				throw new ServiceFailureException(response);
			}
		}
		return success;
	}
	
	/**
	 * Throws only when isFailure is true. A response that is neither a success nor a failure
	 * returns without error.
	 */
	public void deleteItem(int itemId) throws ServiceFailureException {
		ItemDeletionManager manager = new ItemDeletionManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, itemId);
		if(response.isFailure()) {
			throw new ServiceFailureException(response);						
		}
	}
	
	public boolean registerShopCode(String code) throws ServiceFailureException {
		return SharedServiceWrapper.registerShopCode(USER_TYPE, shopEmail, code);
	}
	
	/**
	 * The true flag selects the set-up request, and deleteDPItem sends false through the same
	 * manager. Result: true on success, false on WARNING_REQUEST_VOID_RESULT, otherwise an
	 * exception.
	 */
	public boolean setupDPItem(int itemId) throws ServiceFailureException {
		boolean success = true;
		DPItemManager manager = new DPItemManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), true, itemId, shopEmail);
		if(!response.isSuccess()) {
			if(response.getCode() == ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				success = false;
			} else {
				throw new ServiceFailureException(response);
			}
		}
		return success;
	}
	
	/**
	 * Ends in the same three outcomes as setupDPItem, though written the other way round: it
	 * starts from false and sets true only on success.
	 */
	public boolean deleteDPItem(int itemId) throws ServiceFailureException {
		boolean success = false;
		DPItemManager manager = new DPItemManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), false, itemId, shopEmail);
		if(response.isSuccess()) {
			success = true;
		} else {
			if(response.getCode() != ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				throw new ServiceFailureException(response);
			} 
		}

		return success;
	}
	
	/**
	 * The first argument is true here and in getMyCustomerCandidateList, and false in the two
	 * subscription methods below. Each pair differs only by ACCEPTED versus REQUEST state.
	 */
	public UserEmailList getMyCustomerList() throws ServiceFailureException {		
		return SharedServiceWrapper.getMyUserListByState(true, USER_TYPE, shopEmail, MemberState.ACCEPTED);
	}
	
	public UserEmailList getMyCustomerCandidateList() throws ServiceFailureException {
		return SharedServiceWrapper.getMyUserListByState(true, USER_TYPE, shopEmail, MemberState.REQUEST);
	}
	
	public UserEmailList getMyWholesaleSubscriptionList() throws ServiceFailureException {
		return SharedServiceWrapper.getMyUserListByState(false, USER_TYPE, shopEmail, MemberState.ACCEPTED);
	}	

	public UserEmailList getMyWholesaleSubscriptionRequests() throws ServiceFailureException {
		return SharedServiceWrapper.getMyUserListByState(false, USER_TYPE, shopEmail, MemberState.REQUEST);
	}	
	
	/**
	 * Reads a multi-column query result. A void result becomes an empty MyWholesalerList instead
	 * of an error, and any other unsuccessful code throws.
	 */
	public MyWholesalerList getMyWholesaleUsers() throws ServiceFailureException {
		WholesaleSubscriptionUsersManager manager = new WholesaleSubscriptionUsersManager();
		final QueryResultResponse response = manager.request(new HttpPostRequestHandler(), USER_TYPE, shopEmail);
		// Fetched before the success check, but only read in the success branch.
		final QueryResult result = response.getQueryResult();
		MyWholesalerList list;
		if(response.isSuccess()) {		
			// Passes the columns name, email, reg_id, state and seller_code positionally, so this
			// order must match the MyWholesalerList constructor's parameter order.
			list = new MyWholesalerList(result.getData("name"), result.getData("email"), result.getData("reg_id"), result.getData("state"), result.getData("seller_code"));
		} else {
			if(response.getCode() != ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				throw new ServiceFailureException(response);								
			} else {
				list = new MyWholesalerList();
			}
		}
		return list;
	}		
	
	/**
	 * Asks the server to recommend itemId to customerEmail. Returns false on
	 * WARNING_REQUEST_VOID_RESULT and throws on other unsuccessful codes.
	 */
	public boolean createRecommItem(int itemId, String customerEmail) throws ServiceFailureException {
		boolean success = true;
		PersonalRecommendManager manager = new PersonalRecommendManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), RecommendRequest.CREATE, itemId, shopEmail, customerEmail);
		if(!response.isSuccess()) {
			if(response.getCode() == ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				success = false;
			} else {
				throw new ServiceFailureException(response);
			}
		}
		return success;
	}
	
	/**
	 * Any unsuccessful response, void warnings included, throws here, unlike getMyWholesaleUsers.
	 */
	public CustomerCheckInStateList getMyCustomerCheckInStates() throws ServiceFailureException {
		CustomerCheckInListManager manager = new CustomerCheckInListManager();
		CustomerCheckInListResponse response = manager.request(new HttpPostRequestHandler(), shopEmail);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);								
		}		
		return response.getCheckInStateList();
	}
	
	/**
	 * Uses the same DELETE request as clearRecommItem but with a real item id. The outcome mapping
	 * is the same as in createRecommItem.
	 */
	public boolean deleteRecommItem(int itemId, String customerEmail) throws ServiceFailureException {
		boolean success = true;		
		PersonalRecommendManager manager = new PersonalRecommendManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), RecommendRequest.DELETE, itemId, shopEmail, customerEmail);
		if(response.isSuccess()) {
			// success stays true
		} else {
			if(response.getCode() == ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				success = false;
			} else {
				throw new ServiceFailureException(response);				
			}
		}
		return success;
	}
	
	/**
	 * Sends a DELETE recommend request with item id 0 instead of a specific item. Returns true on
	 * success, false on WARNING_REQUEST_VOID_RESULT, and throws otherwise.
	 */
	public boolean clearRecommItem(String customerEmail) throws ServiceFailureException {
		boolean success = false;		
		PersonalRecommendManager manager = new PersonalRecommendManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), RecommendRequest.DELETE, 0, shopEmail, customerEmail);
		if(response.isSuccess()) {
			success = true;
		} else {
			if(response.getCode() != ServiceErrorCode.WARNING_REQUEST_VOID_RESULT) {
				throw new ServiceFailureException(response);								
			} 
		}
		return success;
	}
	
	public String getShopCode() throws ServiceFailureException {
		return SharedServiceWrapper.getShopCode(shopEmail);
	}
	
	/**
	 * Only the user type and item id are sent, not shopEmail. getWholesaleItemAttr below does the
	 * same.
	 */
	public ShopItem getShopItemAttr(int itemId) throws ServiceFailureException {		
		return SharedServiceWrapper.getShopItemAttr(USER_TYPE, itemId);
	}
	
	public ShopItem getWholesaleItemAttr(int itemId) throws ServiceFailureException {
		return SharedServiceWrapper.getWholesaleItemAttr(USER_TYPE, itemId);
	}
	
	public Map<Integer, String> getWholesaleItemImageUrls(int itemid) throws ServiceFailureException {
		return SharedServiceWrapper.getWholesaleItemImageUrls(itemid);
	}
	
	/**
	 * Unlike the attribute lookups, this one also sends shopEmail.
	 */
	public String getShopItemImageUrl(int itemId) throws ServiceFailureException {
		return SharedServiceWrapper.getShopItemImageUrl(USER_TYPE, shopEmail, itemId);
	}
	
	public List<String> getAuctionItemImageUrls(int auctionItemId) throws ServiceFailureException {
		return SharedServiceWrapper.getAuctionItemImageUrls(auctionItemId);		
	}
	
	/**
	 * Returns the ShopItem produced by the wrapper, so callers should use the returned object.
	 */
	public ShopItem updateShopItemImage(ShopItem item) throws ServiceFailureException {
		return SharedServiceWrapper.updateShopItemImage(item);		
	}
	
	/**
	 * Downloads the sales log entries for one item of this shop, and throws on any unsuccessful
	 * response.
	 */
	public SalesLogList getSalesLogList(int itemId) throws ServiceFailureException {
		SalesLogDownloadManager manager = new SalesLogDownloadManager();
		SalesLogListResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, itemId);		
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		return response.getSalesLogList();
	}
	
	public void recordSalesLog(int itemId, String customer, boolean isMyCustomer, boolean isSales) throws ServiceFailureException {
		String customerEmail = ""; String buyerName = "";
		if(isMyCustomer) {
			customerEmail = customer;
		} else {
			buyerName = customer;
		}
		SalesLogRecordManager manager = new SalesLogRecordManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, itemId, customerEmail, buyerName, isSales);		
		if(response.isFailure()) {
			throw new ServiceFailureException(response);
		}
	}
	
	/**
	 * Sends true to set the sold-out tag, together with the sales comment. resetItemSoldoutTag
	 * sends false through the same manager.
	 */
	public void setItemSoldoutTag(int itemId, String salesComments) throws ServiceFailureException {
		ItemSoldoutTaggingManager manager = new ItemSoldoutTaggingManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, itemId, true, salesComments);		
		if(response.isFailure()) {
			throw new ServiceFailureException(response);
		}		
	}
	
	public void resetItemSoldoutTag(int itemId, String salesComments) throws ServiceFailureException {
		ItemSoldoutTaggingManager manager = new ItemSoldoutTaggingManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, itemId, false, salesComments);		
		if(response.isFailure()) {
			throw new ServiceFailureException(response);
		}		
	}	
	
	/**
	 * Returns the number the server sends as the message. The parse has no catch here, so
	 * non-numeric text surfaces as an unchecked NumberFormatException rather than a
	 * ServiceFailureException.
	 */
	public int updateItemAttr(ShopItem item) throws ServiceFailureException {
		ItemAttrUpdateManager manager = new ItemAttrUpdateManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, item);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		return Integer.valueOf(response.getMessage());
	}
	
	public boolean updateItemState(int itemId, ItemState newState) throws ServiceFailureException {
		return SharedServiceWrapper.updateItemState(USER_TYPE, itemId, shopEmail, newState);
	}
	
	/**
	 * The request carries only the ids, supplier and share flag, not shopEmail. The numeric
	 * message is returned, and unparseable text becomes a ServiceFailureException with
	 * NUMBER_FORMAT_ERROR.
	 */
	public int updateItemSupplier(ShopItemIds itemIds, String supplier, boolean share) throws ServiceFailureException { // 상품 공유 및 매장 변경
		ItemSupplierUpdateManager manager = new ItemSupplierUpdateManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), itemIds, supplier, share);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		try {
			return Integer.parseInt(response.getMessage()); 
		} catch(NumberFormatException e) {
			// invalid message type sent by server
			throw new ServiceFailureException(ServiceErrorCode.NUMBER_FORMAT_ERROR, e.getMessage());
		}		
	}
	
	/**
	 * Wraps the single id in a ShopItemIds and reuses the batch version, so both share the same
	 * request and error handling.
	 */
	public int updateItemSupplier(int itemId, String supplier, boolean share) throws ServiceFailureException { // 상품 공유 및 매장 변경
		return updateItemSupplier(new ShopItemIds(Integer.valueOf(itemId)), supplier, share);
	}
	
	/**
	 * Sends only the ids, with no email. The reply handling is the same as in updateItemSupplier:
	 * the numeric message is returned, and non-numeric text becomes NUMBER_FORMAT_ERROR.
	 */
	public int deleteItemSupplier(ShopItemIds itemIds) throws ServiceFailureException {
		ItemSupplierDeletionManager manager = new ItemSupplierDeletionManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), itemIds);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		try {
			return Integer.parseInt(response.getMessage()); 
		} catch(NumberFormatException e) {
			// invalid message type sent by server
			throw new ServiceFailureException(ServiceErrorCode.NUMBER_FORMAT_ERROR, e.getMessage());
		}		
	}	
	
	/**
	 * Single-id convenience that wraps the id and calls the batch overload.
	 */
	public int deleteItemSupplier(int itemId) throws ServiceFailureException {
		return deleteItemSupplier(new ShopItemIds(Integer.valueOf(itemId)));
	}
	
	/**
	 * Throws only if the request is unsuccessful. After that, the message decides the result: "1"
	 * or "2" gives true, while any other number, such as "0", or non-numeric text gives false.
	 */
	public boolean pullupItem(int itemId) throws ServiceFailureException {
		boolean success = false;
		ItemPullupManager manager = new ItemPullupManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), itemId);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		// response got success
		try {
			switch(Integer.parseInt(response.getMessage())) {
			case 1:
			case 2:
				success = true;
				break;
			default:
				break;
			}
		} catch(NumberFormatException e) {
			// do nothing.
		}
		return success;
	}
	
	/**
	 * Sends the new notice text for this shop, and throws only when isFailure is true.
	 */
	public void setMySimpleNotice(String simpleNoticeMessage) throws ServiceFailureException {
		ShopSimpleNoticeUpdateManager manager = new ShopSimpleNoticeUpdateManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, simpleNoticeMessage);
		if(response.isFailure()) {
			throw new ServiceFailureException(response);
		}
	}
	
	public String getMySimpleNotice() throws ServiceFailureException {
		return SharedServiceWrapper.getShopSimpleNotice(shopEmail);
	}
	
	/**
	 * Sends the password and registration id with the shop email. Any unsuccessful response
	 * throws, and the ShopSyncData carried by the response is returned.
	 */
	public ShopSyncData sync(String password, String regID) throws ServiceFailureException {
		ShopSyncManager manager = new ShopSyncManager();
		ShopSyncResponse response = manager.request(new HttpPostRequestHandler(), shopEmail, password, regID);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		return response.getData();
	}
	
	public AppVersion getLatestVersion() throws ServiceFailureException {
		return SharedServiceWrapper.getVersion(USER_TYPE);
	}
	
	/**
	 * Declares no checked exception and returns the boolean from ErrorReportService, so callers
	 * can report errors from inside their own error handling.
	 */
	public boolean reportError(String service, int error, String message) {
		return ErrorReportService.reportError(USER_TYPE, shopEmail, service, error, message);
	}
	
	/**
	 * This and cancelSubscriptionRegistration change the subscription between this shop and a
	 * wholesale user, differing only by REQUEST versus CANCEL.
	 */
	public boolean  requestSubscriptionRegistration(String wholesaleEmail) throws ServiceFailureException {
		return SharedServiceWrapper.manageSubscriptionState(USER_TYPE, shopEmail, wholesaleEmail, MemberState.REQUEST);
	}
	
	public boolean  cancelSubscriptionRegistration(String wholesaleEmail) throws ServiceFailureException {		
		return SharedServiceWrapper.manageSubscriptionState(USER_TYPE, shopEmail, wholesaleEmail, MemberState.CANCEL);
	}
	
	/**
	 * The response message itself is the wholesale user's email.
	 */
	public String getWholesaleEmailWithCode(String code) throws ServiceFailureException {
		WholesaleEmailInquiryManager manager = new WholesaleEmailInquiryManager();
		ServiceResponse response = manager.request(new HttpPostRequestHandler(), code);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		return response.getMessage();
	}
	
	/**
	 * Builds the wholesaler from the email, name and seller_code columns. Its member data always
	 * starts in CANCEL state with the returned reg_id, whatever the server holds.
	 */
	public MyWholesaler getWholesaleUserWithCode(String code) throws ServiceFailureException {
		WholesaleUserInquiryManager manager = new WholesaleUserInquiryManager();
		SimpleQueryResultResponse response = manager.request(new HttpPostRequestHandler(), code);		
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);
		}
		SimpleQueryResult result = response.getQueryResult();
		return new MyWholesaler(WholesaleUser.build(result.getData("email"), result.getData("name"), result.getData("seller_code")), new MyMemberData(result.getData("reg_id"), MemberState.CANCEL));
	}
	
	/**
	 * Queries by the given wholesale email instead of shopEmail, and throws on any unsuccessful
	 * response, void results included.
	 */
	public ShopItemIdList getWholesaleItemList(String wholesaleEmail) throws ServiceFailureException {
		WholesaleItemListDownloadManager manager = new WholesaleItemListDownloadManager();
		ItemListResponse response = manager.request(new HttpPostRequestHandler(), USER_TYPE, wholesaleEmail);
		if(!response.isSuccess()) {
			throw new ServiceFailureException(response);			
		}
		return response.getItemList();
	}
	

	/**
	 * Makes one list request, then one attribute request per id. An empty list gives an empty map.
	 * The first failed request throws, and the partly filled map is discarded. A repeated id
	 * overwrites its earlier entry under the same key.
	 */
	public Map<Integer, ShopItem> getWholesaleItemData(String wholesaleEmail) throws ServiceFailureException {
		final ShopItemIdList list = getWholesaleItemList(wholesaleEmail);
		final Map<Integer, ShopItem> result = new HashMap<Integer, ShopItem>();
		for(ShopItemId id : list) {

			result.put(id.getItemId(), getWholesaleItemAttr(id.getItemId())); 
		}
		return result;
	}

}
