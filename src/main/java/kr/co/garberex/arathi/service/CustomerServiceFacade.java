/*
 * Client entry point for one customer, binding the email given at construction to every
 * customer-scoped call. Most methods delegate to static SharedServiceWrapper methods, passing
 * UserType.CUSTOMER where a user type is needed. The others build a fresh manager and
 * HttpPostRequestHandler per call and turn a failed ServiceResponse into ServiceFailureException.
 * makeBid instead maps three known rejection codes to BidResult values.
 */
package kr.co.garberex.arathi.service;

import java.util.List;

import kr.co.garberex.arathi.data.AppVersion;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.data.CustomerSyncData;
import kr.co.garberex.arathi.data.ServiceStateConfig;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.CustomerSyncResponse;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.common.AuctionBiddingManager;
import kr.co.garberex.arathi.service.common.ItemListDownloadManager;
import kr.co.garberex.arathi.service.customer.CustomerCheckInManager;
import kr.co.garberex.arathi.service.customer.CustomerSyncManager;
import kr.co.garberex.arathi.service.customer.ItemViewLogManager;
import kr.co.garberex.arathi.service.type.BidResult;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;

public class CustomerServiceFacade extends BaseServiceFacade
{
	/**
	 * Passed in the shop-email position of getItemList for the list types keyed by the customer
	 * alone: the recommended list and the customer DP list.
	 */
	private static final String IGNORED_EMAIL = "ignored_param@sample.example";
	
	/**
	 * Marks login, reset, membership, item and auction calls as coming from a customer.
	 */
	private final UserType USER_TYPE = UserType.CUSTOMER;
	
	/**
	 * Fixed for the facade's lifetime and sent with every customer-scoped request.
	 */
	private String customerEmail;
	
	public CustomerServiceFacade( String customerEmail )
	{
		this.customerEmail = customerEmail;
	}
	
	@Override
	public ServiceStateConfig checkServiceState() throws ServiceFailureException 
	{
		return SharedServiceWrapper.checkServiceState(); 
	}

	@Override
	public boolean login( String password, String regID ) throws ServiceFailureException
	{
		return SharedServiceWrapper.login( USER_TYPE, customerEmail, password, regID );
	}

	@Override
	public void reset( String password, String regID ) throws ServiceFailureException
	{
		SharedServiceWrapper.reset( USER_TYPE, customerEmail, password, regID );
	}
	
	/**
	 * These lookups pass UserType.SHOP because they query the shop by its email, not the customer.
	 */
	public String getShopUserName( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getUserName( UserType.SHOP, shopEmail ); 
	}
	
	public String getShopUserRegID( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getUserRegID( UserType.SHOP, shopEmail );
	}
	
	public String getShopEmailWithCode( String shopCode ) throws ServiceFailureException
	{
		return SharedServiceWrapper.makeShopCodeInquiry( false, shopCode );
	}
	
	public String getShopCode( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getShopCode( shopEmail );		
	}
	
	/**
	 * Requesting and cancelling use the same wrapper call for this customer and the given shop,
	 * and differ only in the MemberState sent, REQUEST or CANCEL.
	 */
	public boolean requestMyShopRegistration( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.manageMyMembershipState( USER_TYPE, shopEmail, customerEmail, MemberState.REQUEST );
	}
	
	public boolean cancelMyShopRegistration( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.manageMyMembershipState( USER_TYPE, shopEmail, customerEmail, MemberState.CANCEL );
	}
	
	public ShopItemIdList getMyRecommItemList() throws ServiceFailureException
	{
		// IGNORED_EMAIL fills the shop slot here and in getMyDPItemList. getShopDPItemList and
		// getShopItemList pass a real shop email, and the ItemListType picks which list is
		// requested.
		return SharedServiceWrapper.getItemList( ItemListDownloadManager.ItemListType.RECOMM_LIST_FOR_CUSTOMER, IGNORED_EMAIL, customerEmail );
	}	
	
	public ShopItemIdList getShopDPItemList( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getItemList( ItemListDownloadManager.ItemListType.DP_LIST_OF_SHOP, shopEmail, customerEmail );
	}
	
	public ShopItemIdList getMyDPItemList() throws ServiceFailureException
	{
		return SharedServiceWrapper.getItemList( ItemListDownloadManager.ItemListType.DP_LIST_FOR_CUSTOMER, IGNORED_EMAIL, customerEmail );
	}
	
	
	public ShopItemIdList getShopItemList( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getItemList( ItemListDownloadManager.ItemListType.SHOP_ITEM_LIST, shopEmail, customerEmail );
	}	
	
	public ShopItem getShopItemAttr( int itemId ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getShopItemAttr( USER_TYPE, itemId );
	}
	
	public String getShopItemImageUrl( int itemId ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getShopItemImageUrl( USER_TYPE, customerEmail, itemId );
	}
	
	public ShopItem updateShopItemImage( ShopItem shopItem ) throws ServiceFailureException
	{
		return SharedServiceWrapper.updateShopItemImage( shopItem );
	}
	
	/**
	 * The auction list and the bidding list are requested with the customer's identity, while
	 * image URLs need only the auction item id.
	 */
	public AuctionItemList getAuctionItemList() throws ServiceFailureException
	{
		return SharedServiceWrapper.getAuctionItemList( USER_TYPE, customerEmail );
	}
	
	public List<String> getAuctionItemImageUrls( int auctionItemId ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getAuctionItemImageUrls( auctionItemId );
	}
	
	public AuctionBiddingList getAuctionBiddingList( int auctionItemId ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getAuctionBiddingList( USER_TYPE, customerEmail, auctionItemId );
	}
	
	public UserEmailList getMyShopList() throws ServiceFailureException
	{
		// Accepted shops and pending applications come from the same call, selected by MemberState
		// ACCEPTED versus REQUEST.
		return SharedServiceWrapper.getMyUserListByState( true, USER_TYPE, customerEmail, MemberState.ACCEPTED );
	}
	
	public UserEmailList getMyShopApplicationList() throws ServiceFailureException
	{
		return SharedServiceWrapper.getMyUserListByState( true, USER_TYPE, customerEmail, MemberState.REQUEST );		
	}
		
	public void configMyShopSubscription( String shopEmail, boolean isSetOn ) throws ServiceFailureException
	{
		// The setting name, "subscription" here and "notification" below, picks which per-shop
		// flag isSetOn is written to.
		SharedServiceWrapper.setMyShopSubscriptionSetting( customerEmail, shopEmail, "subscription", isSetOn );
	}
	
	public void configMyShopNotification( String shopEmail, boolean isSetOn ) throws ServiceFailureException
	{
		SharedServiceWrapper.setMyShopSubscriptionSetting( customerEmail, shopEmail, "notification", isSetOn );
	}
	
	public void sendItemViewLog( int itemid, double timeInSeconds ) throws ServiceFailureException
	{
		// A new manager and request handler are made for each log entry. A failed response is
		// thrown as ServiceFailureException, and success returns nothing.
		ItemViewLogManager itemViewLogManager = new ItemViewLogManager();
		
		ServiceResponse response = itemViewLogManager.request( new HttpPostRequestHandler(), customerEmail, itemid, timeInSeconds );
		
		if( response.isFailure() )
		{
			throw new ServiceFailureException( response );
		}
	}
	
	public String getShopSimpleNotice( String shopEmail ) throws ServiceFailureException
	{
		return SharedServiceWrapper.getShopSimpleNotice( shopEmail );
	}
	
	public BidResult makeBid( int auctionItemId, int bid ) throws ServiceFailureException
	{
		AuctionBiddingManager auctionBiddingManager = new AuctionBiddingManager();
		
		ServiceResponse response = auctionBiddingManager.request( new HttpPostRequestHandler(), customerEmail, auctionItemId, bid );
		
		BidResult result;

		// Rejections the caller can act on are returned, not thrown: a reply with code 28
		// (FAILURE_BID_TIMEOVER) yields Rejected_Timeover, and only codes 27, 28 and 29 are mapped
		// this way.
		if( response.isSuccess() )
		{
			result = BidResult.Accepted;
		}
		else
		{
			switch( response.getCode() )
			{
				case ServiceErrorCode.FAILURE_BID_DUPLICATED:
					result = BidResult.Rejected_Duplicated;
					break;
					
				case ServiceErrorCode.FAILURE_BID_TIMEOVER:
					result = BidResult.Rejected_Timeover;
					break;
					
				case ServiceErrorCode.FAILURE_BID_UNDER_MINIMUM:
					result = BidResult.Rejected_UnderMinimum;
					break;
					
				default:
					/*
					 * If there is just another kind of failure, then 
					 * the service request should be regarded fail.
					 */
					throw new ServiceFailureException( response );
			}
		}

		return result;
	}
	
	/**
	 * Sends the customer email with the password and regID through CustomerSyncManager and returns
	 * the CustomerSyncData of a successful reply.
	 */
	public CustomerSyncData sync( String password, String regID ) throws ServiceFailureException
	{
		CustomerSyncManager customerSyncManager = new CustomerSyncManager();
		
		CustomerSyncResponse response = customerSyncManager.request( new HttpPostRequestHandler(), customerEmail, password, regID );
		
		// getData is read only after success, so a failed sync never returns data.
		if( response.isSuccess() == false )
		{
			throw new ServiceFailureException( response );
		}
		
		
		return response.getData();
	}
	
	/**
	 * isStart is true for checkIn and false for updateCheckIn; both throw ServiceFailureException
	 * on a failed response.
	 */
	private void performCheckIn( boolean isStart ) throws ServiceFailureException
	{
		CustomerCheckInManager checkInManager = new CustomerCheckInManager();
		ServiceResponse response = checkInManager.request( new HttpPostRequestHandler(), customerEmail, isStart );
		
		if( response.isFailure() )
		{
			throw new ServiceFailureException( response );
		}
	}
	
	public void checkIn() throws ServiceFailureException
	{
		performCheckIn( true );
	}
	
	public void updateCheckIn() throws ServiceFailureException
	{
		performCheckIn( false );
	}
	
	public AppVersion getLatestVersion() throws ServiceFailureException
	{
		return SharedServiceWrapper.getVersion( USER_TYPE );
	}
	
	/**
	 * Declares no checked exception; a failed report shows up only as a false return.
	 */
	public boolean reportError( String service, int error, String message ) 
	{
		return ErrorReportService.reportError( USER_TYPE, customerEmail, service, error, message );
	}
}
