// Stand-in for the backend's services that the client's service/common managers call (shared by
// the customer, shop and wholesale apps), answered by the stand-in server (StandInServer).
package standin;

import java.time.LocalDateTime;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import standin.State.Auction;
import standin.State.Bid;
import standin.State.Item;
import standin.State.Notice;
import standin.State.Recommendation;
import standin.State.User;

public class CommonServices {
	
	static void register(Map<String, Service> services) {
		services.put("state_check", CommonServices::stateCheck);
		services.put("user_registration", CommonServices::userRegistration);
		services.put("user_login", CommonServices::userLogin);
		services.put("user_reset", CommonServices::userReset);
		services.put("user_info_inquiry", CommonServices::userInfoInquiry);
		services.put("shop_code_inquiry", CommonServices::shopCodeInquiry);
		services.put("member_management", CommonServices::memberManagement);
		services.put("itemlist_download", CommonServices::itemListDownload);
		services.put("itemattr_download", CommonServices::itemAttrDownload);
		services.put("item_image_download", CommonServices::itemImageDownload);
		services.put("item_image_url_download", CommonServices::itemImageUrlDownload);
		services.put("auction_item_list_download", CommonServices::auctionItemListDownload);
		services.put("auction_bidding_list_download", CommonServices::auctionBiddingListDownload);
		services.put("auction_item_image_url_download", CommonServices::auctionItemImageUrlDownload);
		services.put("auction_bidding", CommonServices::auctionBidding);
		services.put("shop_simple_notice_inquiry", CommonServices::shopSimpleNoticeInquiry);
		services.put("version_check", CommonServices::versionCheck);
		services.put("error_report", CommonServices::errorReport);
		services.put("_log_general", CommonServices::logGeneral);
	}
	
	/** The ten item columns, as one <item> row. */
	static void addItem(Reply reply, Item item) {
		reply.row("item",
				"id", item.id,
				"item_state", item.state,
				"shopemail", item.ownerEmail,
				"name", item.name,
				"comments", item.comments,
				"created_date", State.format(item.created),
				"soldout_date", State.format(item.soldout),
				"sales_comments", item.salesComments,
				"revision", item.revision,
				"pullup_date", State.format(item.pullup));
	}
	
	/** The system notices current now, as <notice> rows. */
	static void addNotices(Reply reply, State state) {
		LocalDateTime now = State.now();
		for (Notice notice : state.notices.values()) {
			if (notice.created.isAfter(now) || notice.expired.isBefore(now)) continue;
			reply.row("notice",
					"notice_id", notice.id,
					"notice_title", notice.title,
					"notice_contents", notice.contents,
					"notice_created", State.format(notice.created),
					"notice_expired", State.format(notice.expired));
		}
	}
	
	/** The user whose hash matches, after storing the reg_id; null (26) for a wrong password or an unknown user. */
	static User authenticate(State state, String usertype, String email, String passwordHash, String regId) {
		User user = state.user(usertype, email);
		if (user == null || !passwordHash.equals(user.passwordHash)) return null;
		user.regId = regId;
		return user;
	}
	
	static String stateCheck(Request request, State state) {
		return Reply.basic(state.serverStateCode, state.serverStateMessage);
	}
	
	static String userRegistration(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		if (state.user(usertype, email) != null) return Reply.basic(Reply.USER_DUPLICATED, "이미 등록된 사용자입니다: " + email);
		
		state.addUserWithHash(usertype, email, request.get("name"), request.get("password")).regId = request.get("reg_id");
		return Reply.ok();
	}
	
	static String userLogin(Request request, State state) {
		User user = authenticate(state, request.get("usertype"), request.get("email"), request.get("password"), request.get("reg_id"));
		if (user == null) return Reply.basic(Reply.PASSWORD_MISMATCHED, "번호 또는 비밀번호가 맞지 않습니다");
		return Reply.ok();
	}
	
	static String userReset(Request request, State state) {
		User user = state.user(request.get("usertype"), request.get("email"));
		if (user == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 사용자입니다: " + request.get("email"));
		
		user.passwordHash = request.get("password");
		user.regId = request.get("reg_id");
		return Reply.ok();
	}
	
	static String userInfoInquiry(Request request, State state) {
		User user = state.user(request.get("usertype"), request.get("email"));
		if (user == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 사용자입니다: " + request.get("email"));
		
		String info = request.get("info");
		if (info.equals("name")) return Reply.basic(Reply.OK, user.name);
		if (info.equals("reg_id")) return Reply.basic(Reply.OK, user.regId);
		return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 항목입니다: " + info);
	}
	
	static String shopCodeInquiry(Request request, State state) {
		String key = request.get("inquiry_key");
		String value = request.get("inquiry_value");
		if (key.equals("code")) {
			User shop = state.userWithCode("shopuser", Integer.parseInt(value));
			if (shop == null) return Reply.basic(Reply.NOT_FOUND, "코드에 맞는 매장이 없습니다: " + value);
			return Reply.basic(Reply.OK, shop.email);
		}
		if (key.equals("shop_email")) {
			User shop = state.user("shopuser", value);
			if (shop == null || shop.code == null) return Reply.basic(Reply.NOT_FOUND, "매장 코드가 없습니다: " + value);
			return Reply.basic(Reply.OK, String.valueOf(shop.code));
		}
		return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 조회 키입니다: " + key);
	}
	
	/** A customer may request or cancel, a shop accept, reject or delete. */
	static String memberManagement(Request request, State state) {
		String usertype = request.get("usertype");
		String shopEmail = request.get("shop_email");
		String customerEmail = request.get("customer_email");
		String memberState = request.get("state");
		if (state.user("shopuser", shopEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 매장입니다: " + shopEmail);
		if (state.user("customer", customerEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 고객입니다: " + customerEmail);
		
		boolean allowed = (usertype.equals("customer") && (memberState.equals("REQ") || memberState.equals("CNL")))
				|| (usertype.equals("shopuser") && (memberState.equals("ACC") || memberState.equals("REJ") || memberState.equals("DEL")));
		if (!allowed) return Reply.basic(Reply.NO_PERMISSION, usertype + " 사용자는 " + memberState + " 상태로 바꿀 수 없습니다");
		
		state.setMembership(shopEmail, customerEmail, memberState);
		return Reply.ok();
	}
	
	static String itemListDownload(Request request, State state) {
		String listType = request.get("listtype");
		String shopEmail = request.get("shop_email");
		String customerEmail = request.get("customer_email");
		
		Set<Integer> ids = new LinkedHashSet<Integer>();
		if (listType.equals("RECOMM_LIST_FOR_CUSTOMER") || listType.equals("RECOMM_LIST_FOR_SHOP")) {
			boolean ofShop = listType.equals("RECOMM_LIST_FOR_SHOP");
			for (Recommendation recommendation : state.recommendations)
				if (recommendation.customerEmail.equals(customerEmail) && (!ofShop || recommendation.shopEmail.equals(shopEmail)))
					ids.add(recommendation.itemId);
		} else if (listType.equals("DP_LIST_OF_SHOP")) {
			ids.addAll(state.dpOf(shopEmail));
		} else if (listType.equals("DP_LIST_FOR_CUSTOMER")) {
			for (String shop : state.acceptedShops(customerEmail))
				ids.addAll(state.dpOf(shop));
		} else if (listType.equals("SHOP_ITEM_LIST")) {
			for (Item item : state.itemsOf(shopEmail))
				ids.add(item.id);
		} else {
			return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 목록입니다: " + listType);
		}
		
		Reply reply = new Reply("itemlist");
		for (int id : ids)
			reply.row("item", "itemid", id, "revision", state.item(id).revision);
		return reply.toString();
	}
	
	static String itemAttrDownload(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		if (item == null) return Reply.basic(Reply.NOT_FOUND, "상품이 없습니다: " + request.get("itemid"));
		
		Reply reply = new Reply("itemattr");
		addItem(reply, item);
		return reply.toString();
	}
	
	/** Not XML: the Base64 text of the primary image (pos 0), empty when there is none. */
	static String itemImageDownload(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		if (item == null || !item.images.containsKey(0)) return "";
		return Base64.getEncoder().encodeToString(state.file(item.images.get(0)));
	}
	
	static String itemImageUrlDownload(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		if (item == null) return Reply.basic(Reply.NOT_FOUND, "상품이 없습니다: " + request.get("itemid"));
		
		Reply reply = new Reply("itemimage");
		for (Map.Entry<Integer, String> image : item.images.entrySet())
			reply.row("image", "image_pos", image.getKey(), "image_url", image.getValue());
		return reply.toString();
	}
	
	/** A customer gets the auctions of its accepted shops, open or ended within a day; a shop its own. */
	static String auctionItemListDownload(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		Set<String> shops = usertype.equals("customer") ? state.acceptedShops(email) : Set.of(email);
		LocalDateTime dayAgo = State.now().minusDays(1);
		
		Reply reply = new Reply("auctitemlist");
		for (Auction auction : state.auctions.values()) {
			if (!shops.contains(auction.shopEmail)) continue;
			if (usertype.equals("customer") && auction.isEnded() && auction.end.isBefore(dayAgo)) continue;
			reply.row("auction",
					"auct_id", auction.id,
					"auct_owner", auction.shopEmail,
					"auct_isended", auction.isEnded(),
					"auct_name", auction.name,
					"auct_comments", auction.comments,
					"auct_start", State.format(auction.start),
					"auct_end", State.format(auction.end),
					"min_bid", auction.minBid);
		}
		return reply.toString();
	}
	
	static String auctionBiddingListDownload(Request request, State state) {
		Auction auction = state.auction(request.getInt("auct_id"));
		if (auction == null) return Reply.basic(Reply.NOT_FOUND, "경매가 없습니다: " + request.get("auct_id"));
		
		Reply reply = new Reply("auctbidlist");
		for (Bid bid : auction.bids)
			reply.row("bid",
					"bid_customer", bid.customerEmail,
					"bid_customer_name", bid.customerName,
					"bid_amount", bid.amount,
					"bid_time", State.format(bid.time));
		return reply.toString();
	}
	
	static String auctionItemImageUrlDownload(Request request, State state) {
		Auction auction = state.auction(request.getInt("auct_id"));
		if (auction == null) return Reply.basic(Reply.NOT_FOUND, "경매가 없습니다: " + request.get("auct_id"));
		
		Reply reply = new Reply("itemimage");
		for (String path : auction.images)
			reply.add("item_image", path);
		return reply.toString();
	}
	
	/** 28 once ended, 29 under the minimum, 27 not above the highest bid; else the bid is made. */
	static String auctionBidding(Request request, State state) {
		Auction auction = state.auction(request.getInt("aitemid"));
		String customerEmail = request.get("customer_email");
		int amount = request.getInt("bid");
		if (auction == null) return Reply.basic(Reply.NOT_FOUND, "경매가 없습니다: " + request.get("aitemid"));
		if (state.user("customer", customerEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 고객입니다: " + customerEmail);
		
		Bid highest = auction.highestBid();
		if (auction.isEnded()) return Reply.basic(Reply.BID_TIMEOVER, "경매가 끝났습니다");
		if (amount < auction.minBid) return Reply.basic(Reply.BID_UNDER_MINIMUM, "최저 입찰가보다 낮습니다");
		if (highest != null && amount <= highest.amount) return Reply.basic(Reply.BID_DUPLICATED, "같은 가격 이상의 입찰이 먼저 있었습니다");
		
		state.addBid(auction.id, customerEmail, amount);
		return Reply.ok();
	}
	
	static String shopSimpleNoticeInquiry(Request request, State state) {
		User shop = state.user("shopuser", request.get("email"));
		if (shop == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 매장입니다: " + request.get("email"));
		return Reply.basic(Reply.OK, shop.simpleNotice);
	}
	
	static String versionCheck(Request request, State state) {
		State.AppVersion version = state.versions.get(request.get("usertype"));
		if (version == null) return Reply.basic(Reply.NOT_FOUND, "버전 정보가 없습니다: " + request.get("usertype"));
		
		return new Reply("version")
				.add("version_id", version.id)
				.add("version_str", version.str)
				.add("version_compatible", version.compatible)
				.toString();
	}
	
	static String errorReport(Request request, State state) {
		state.errorReports.add(request.data());
		return Reply.ok();
	}
	
	static String logGeneral(Request request, State state) {
		state.generalLogs.add(request.data());
		return Reply.ok();
	}
}
