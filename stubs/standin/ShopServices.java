// Stand-in for the backend's services that the shop app calls (the client's service/shopuser
// managers and the shop side of service/shopcommon, some of them shared with the wholesale app),
// answered by the stand-in server (StandInServer).
package standin;

import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import standin.State.Auction;
import standin.State.CheckIn;
import standin.State.Item;
import standin.State.Membership;
import standin.State.Recommendation;
import standin.State.SalesLog;
import standin.State.User;

public class ShopServices {
	
	/** DP items a shop may show at once (ItemDBAdapter's DP cells allow as many). */
	static final int MAX_DP = 5;
	/** Items a shop may recommend to one customer (RecommDB.MaxCount). */
	static final int MAX_RECOMM = 3;
	/** A customer whose latest check-in is this recent is on. */
	static final int CHECKIN_SECONDS = 60;
	static final Set<String> ITEM_STATES = Set.of("on_sale", "orderable", "sold_out", "stored", "deleted");
	
	static void register(Map<String, Service> services) {
		services.put("seller_code_login", ShopServices::sellerCodeLogin);
		services.put("shop_code_register", ShopServices::shopCodeRegister);
		services.put("shop_sync", ShopServices::shopSync);
		services.put("myuser_list_download", ShopServices::myUserListDownload);
		services.put("new_item_creation", ShopServices::newItemCreation);
		services.put("new_item_creation_with_file", ShopServices::newItemCreationWithFile);
		services.put("new_item_attr_creation", ShopServices::newItemAttrCreation);
		services.put("new_item_image_upload", ShopServices::newItemImageUpload);
		services.put("item_creation_by_copy", ShopServices::itemCreationByCopy);
		services.put("item_deletion", ShopServices::itemDeletion);
		services.put("item_attr_update", ShopServices::itemAttrUpdate);
		services.put("item_state_update", ShopServices::itemStateUpdate);
		services.put("item_soldout_taggging", ShopServices::itemSoldoutTagging);
		services.put("item_pullup", ShopServices::itemPullup);
		services.put("item_supplier_update", ShopServices::itemSupplierUpdate);
		services.put("item_supplier_deletion", ShopServices::itemSupplierDeletion);
		services.put("dp_item_management", ShopServices::dpItemManagement);
		services.put("personal_recommendation", ShopServices::personalRecommendation);
		services.put("sales_log_download", ShopServices::salesLogDownload);
		services.put("sales_log_recording", ShopServices::salesLogRecording);
		services.put("shop_simple_notice_update", ShopServices::shopSimpleNoticeUpdate);
		services.put("auction_item_creation", ShopServices::auctionItemCreation);
		services.put("auction_item_image_upload", ShopServices::auctionItemImageUpload);
		services.put("auction_item_close", ShopServices::auctionItemClose);
		services.put("customer_checkin_list", ShopServices::customerCheckInList);
	}
	
	/** null when the item exists and belongs to the owner, else the failure reply (24, 25). */
	static String refuse(Item item, String id, String usertype, String ownerEmail) {
		if (item == null) return Reply.basic(Reply.NOT_FOUND, "상품이 없습니다: " + id);
		if (!item.usertype.equals(usertype) || !item.ownerEmail.equals(ownerEmail)) return Reply.basic(Reply.NO_PERMISSION, "다른 판매자의 상품입니다: " + id);
		return null;
	}
	
	static String unknownShop(String email) {
		return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 매장입니다: " + email);
	}
	
	// ---- account
	
	/** The reply message is the email of the account holding the code. */
	static String sellerCodeLogin(Request request, State state) {
		User user = state.userWithCode(request.get("usertype"), request.getInt("code"));
		if (user == null) return Reply.basic(Reply.NOT_FOUND, "코드에 맞는 사용자가 없습니다: " + request.get("code"));
		if (!request.get("password").equals(user.passwordHash)) return Reply.basic(Reply.PASSWORD_MISMATCHED, "코드 또는 비밀번호가 맞지 않습니다");
		
		user.regId = request.get("reg_id");
		return Reply.basic(Reply.OK, user.email);
	}
	
	/** 23 when another user of the type holds the code. */
	static String shopCodeRegister(Request request, State state) {
		User user = state.user(request.get("usertype"), request.get("email"));
		int code = request.getInt("code");
		if (user == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 사용자입니다: " + request.get("email"));
		User holder = state.userWithCode(user.usertype, code);
		if (holder != null && holder != user) return Reply.basic(Reply.SHOP_CODE_OCCUPIED, "이미 사용 중인 코드입니다: " + request.get("code"));
		
		user.code = code;
		return Reply.ok();
	}
	
	/** The shop, its DP ids, its recommendations, its items, its customers and the current system notices. */
	static String shopSync(Request request, State state) {
		String email = request.get("email");
		User shop = CommonServices.authenticate(state, "shopuser", email, request.get("password"), request.get("reg_id"));
		if (shop == null) return Reply.basic(Reply.PASSWORD_MISMATCHED, "이메일 또는 비밀번호가 맞지 않습니다");
		
		Reply reply = new Reply("shop_sync")
				.add("my_email", shop.email)
				.add("my_name", shop.name)
				.add("my_code", (shop.code == null) ? "" : shop.code)
				.add("my_simple_notice", shop.simpleNotice);
		for (int id : state.dpOf(email))
			reply.add("dp", id);
		for (Recommendation recommendation : state.recommendations)
			if (recommendation.shopEmail.equals(email))
				reply.row("recomm", "recomm_id", recommendation.itemId, "recomm_email", recommendation.customerEmail);
		for (Item item : state.itemsOf(email))
			CommonServices.addItem(reply, item);
		for (Membership membership : state.memberships) {
			if (!membership.shopEmail.equals(email)) continue;
			User customer = state.user("customer", membership.customerEmail);
			reply.row("customer",
					"mycustomer_name", (customer == null) ? "" : customer.name,
					"mycustomer_email", membership.customerEmail,
					"mycustomer_reg_id", (customer == null) ? "" : customer.regId,
					"mycustomer_relation", membership.state);
		}
		
		CommonServices.addNotices(reply, state);
		return reply.toString();
	}
	
	/** The other side of the caller's memberships in the state: a customer gets shops, a shop customers. */
	static String myUserListDownload(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		String memberState = request.get("state");
		if (!usertype.equals("customer") && !usertype.equals("shopuser")) return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 사용자 유형입니다: " + usertype);
		boolean asCustomer = usertype.equals("customer");
		
		Reply reply = new Reply("userlist");
		for (Membership membership : state.memberships) {
			if (!membership.state.equals(memberState)) continue;
			if (asCustomer && membership.customerEmail.equals(email)) reply.add("email", membership.shopEmail);
			if (!asCustomer && membership.shopEmail.equals(email)) reply.add("email", membership.customerEmail);
		}
		return reply.toString();
	}
	
	// ---- items
	
	/** The image comes inline as Base64; the reply message is the new item id. */
	static String newItemCreation(Request request, State state) {
		String shopEmail = request.get("shop_email");
		byte[] image = Base64.getDecoder().decode(request.get("image"));
		if (state.user("shopuser", shopEmail) == null) return unknownShop(shopEmail);
		
		Item item = state.newItem("shopuser", shopEmail, request.get("name"), request.get("comments"));
		state.putItemImage(item, 0, image);
		return Reply.basic(Reply.OK, String.valueOf(item.id));
	}
	
	/** As new_item_creation, with the image uploaded as the file part "image". */
	static String newItemCreationWithFile(Request request, State state) {
		String shopEmail = request.get("shop_email");
		byte[] image = request.files.get("image");
		if (state.user("shopuser", shopEmail) == null) return unknownShop(shopEmail);
		if (image == null) return Reply.basic(Reply.FILE_UPLOAD_FAILED, "이미지 파일이 없습니다: " + request.get("filename"));
		
		Item item = state.newItem("shopuser", shopEmail, request.get("name"), request.get("comments"));
		state.putItemImage(item, 0, image);
		return Reply.basic(Reply.OK, String.valueOf(item.id));
	}
	
	/** An item of a shop or a wholesaler, images to follow; the reply message is the new item id. */
	static String newItemAttrCreation(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		if (state.user(usertype, email) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 사용자입니다: " + email);
		
		Item item = state.newItem(usertype, email, request.get("name"), request.get("comments"));
		return Reply.basic(Reply.OK, String.valueOf(item.id));
	}
	
	/** Stores (or replaces) the uploaded file part "image" at relpos. */
	static String newItemImageUpload(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), request.get("usertype"), request.get("email"));
		if (refused != null) return refused;
		byte[] image = request.files.get("image");
		if (image == null) return Reply.basic(Reply.FILE_UPLOAD_FAILED, "이미지 파일이 없습니다: " + request.get("filename"));
		
		state.putItemImage(item, request.getInt("relpos"), image);
		return Reply.ok();
	}
	
	/** A new item of the caller whose image 0 is a copy of the origin's image at origin_relpos. */
	static String itemCreationByCopy(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		Item origin = state.item(request.getInt("origin_itemid"));
		int relpos = request.getInt("origin_relpos");
		if (state.user(usertype, email) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 사용자입니다: " + email);
		if (origin == null || !origin.images.containsKey(relpos)) return Reply.basic(Reply.NOT_FOUND, "복사할 상품 이미지가 없습니다: " + request.get("origin_itemid"));
		
		Item item = state.newItem(usertype, email, request.get("name"), request.get("comments"));
		state.putItemImage(item, 0, state.file(origin.images.get(relpos)));
		return Reply.basic(Reply.OK, String.valueOf(item.id));
	}
	
	/** The item becomes deleted and leaves the shop's DP and recommendations. */
	static String itemDeletion(Request request, State state) {
		String shopEmail = request.get("shop_email");
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), "shopuser", shopEmail);
		if (refused != null) return refused;
		
		item.state = "deleted";
		item.revision++;
		state.dpOf(shopEmail).remove(item.id);
		state.recommendations.removeIf(recommendation -> recommendation.itemId == item.id);
		return Reply.ok();
	}
	
	/** The reply message is the new revision. */
	static String itemAttrUpdate(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), "shopuser", request.get("shop_email"));
		if (refused != null) return refused;
		
		item.name = request.get("name");
		item.comments = request.get("comments");
		if (!Boolean.parseBoolean(request.get("soldout"))) item.soldout = State.UNSET;
		else if (item.soldout.equals(State.UNSET)) item.soldout = State.now();
		item.revision++;
		return Reply.basic(Reply.OK, String.valueOf(item.revision));
	}
	
	static String itemStateUpdate(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		String itemState = request.get("item_state");
		String refused = refuse(item, request.get("itemid"), request.get("usertype"), request.get("email"));
		if (refused != null) return refused;
		if (!ITEM_STATES.contains(itemState)) return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 상품 상태입니다: " + itemState);
		
		item.state = itemState;
		item.revision++;
		return Reply.ok();
	}
	
	/** tag true: sold out now; false: not sold out. */
	static String itemSoldoutTagging(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), "shopuser", request.get("shop_email"));
		if (refused != null) return refused;
		
		item.soldout = Boolean.parseBoolean(request.get("tag")) ? State.now() : State.UNSET;
		item.salesComments = request.get("sales_comments");
		item.revision++;
		return Reply.ok();
	}
	
	/** The reply message is the number of items pulled up: "1", or "0" for a missing or deleted item. */
	static String itemPullup(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		if (item == null || item.state.equals("deleted")) return Reply.basic(Reply.OK, "0");
		
		item.pullup = State.now();
		item.revision++;
		return Reply.basic(Reply.OK, "1");
	}
	
	/** itemid is a comma list; the reply message is the number of items changed. */
	static String itemSupplierUpdate(Request request, State state) {
		String supplier = request.get("supplier");
		boolean share = Boolean.parseBoolean(request.get("share"));
		int count = 0;
		for (String id : request.get("itemid").split(",")) {
			Item item = state.item(Integer.parseInt(id));
			if (item == null) continue;
			item.supplier = supplier;
			item.share = share;
			count++;
		}
		return Reply.basic(Reply.OK, String.valueOf(count));
	}
	
	static String itemSupplierDeletion(Request request, State state) {
		int count = 0;
		for (String id : request.get("itemid").split(",")) {
			Item item = state.item(Integer.parseInt(id));
			if (item == null) continue;
			item.supplier = "";
			item.share = false;
			count++;
		}
		return Reply.basic(Reply.OK, String.valueOf(count));
	}
	
	// ---- DP and recommendations
	
	/** SET or DEL; 101 when nothing changes (already set, not set, or MAX_DP items already). */
	static String dpItemManagement(Request request, State state) {
		String shopEmail = request.get("shop_email");
		String reqtype = request.get("reqtype");
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), "shopuser", shopEmail);
		if (refused != null) return refused;
		
		Set<Integer> dp = state.dpOf(shopEmail);
		if (reqtype.equals("SET")) {
			if (dp.contains(item.id)) return Reply.basic(Reply.VOID_RESULT, "이미 DP 상품입니다: " + item.id);
			if (dp.size() >= MAX_DP) return Reply.basic(Reply.VOID_RESULT, "최대 DP 개수는 " + MAX_DP + " 입니다");
			dp.add(item.id);
		} else if (reqtype.equals("DEL")) {
			if (!dp.remove(item.id)) return Reply.basic(Reply.VOID_RESULT, "DP 상품이 아닙니다: " + item.id);
		} else {
			return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 요청입니다: " + reqtype);
		}
		return Reply.ok();
	}
	
	/** CREATE or DELETE (itemid 0: all of the shop's for the customer; CLEAR likewise); 101 when nothing changes. */
	static String personalRecommendation(Request request, State state) {
		String shopEmail = request.get("shop_email");
		String customerEmail = request.get("customer_email");
		String reqtype = request.get("reqtype");
		int itemId = request.getInt("itemid");
		
		if (reqtype.equals("CREATE")) {
			String refused = refuse(state.item(itemId), request.get("itemid"), "shopuser", shopEmail);
			if (refused != null) return refused;
			if (state.user("customer", customerEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 고객입니다: " + customerEmail);
			int count = 0;
			for (Recommendation recommendation : state.recommendations) {
				if (!recommendation.shopEmail.equals(shopEmail) || !recommendation.customerEmail.equals(customerEmail)) continue;
				if (recommendation.itemId == itemId) return Reply.basic(Reply.VOID_RESULT, "이미 추천한 상품입니다: " + itemId);
				count++;
			}
			if (count >= MAX_RECOMM) return Reply.basic(Reply.VOID_RESULT, "최대 추천 개수는 " + MAX_RECOMM + "개 입니다");
			state.addRecommendation(shopEmail, customerEmail, itemId);
			return Reply.ok();
		}
		if (reqtype.equals("DELETE") || reqtype.equals("CLEAR")) {
			boolean all = reqtype.equals("CLEAR") || itemId == 0;
			boolean removed = false;
			for (Iterator<Recommendation> i = state.recommendations.iterator(); i.hasNext(); ) {
				Recommendation recommendation = i.next();
				if (recommendation.shopEmail.equals(shopEmail) && recommendation.customerEmail.equals(customerEmail)
						&& (all || recommendation.itemId == itemId)) {
					i.remove();
					removed = true;
				}
			}
			if (!removed) return Reply.basic(Reply.VOID_RESULT, "추천한 상품이 없습니다");
			return Reply.ok();
		}
		return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 요청입니다: " + reqtype);
	}
	
	// ---- sales logs, notice
	
	static String salesLogDownload(Request request, State state) {
		String shopEmail = request.get("shop_email");
		int itemId = request.getInt("itemid");
		
		Reply reply = new Reply("saleslog");
		for (SalesLog log : state.salesLogs)
			if (log.shopEmail.equals(shopEmail) && log.itemId == itemId)
				reply.row("log",
						"logid", log.id,
						"itemid", log.itemId,
						"salesdate", State.format(log.date),
						"customeremail", log.customerEmail,
						"buyername", log.buyerName,
						"sales_state", log.sales);
		return reply.toString();
	}
	
	static String salesLogRecording(Request request, State state) {
		String shopEmail = request.get("shop_email");
		Item item = state.item(request.getInt("itemid"));
		String refused = refuse(item, request.get("itemid"), "shopuser", shopEmail);
		if (refused != null) return refused;
		
		state.salesLogs.add(new SalesLog(state.nextId++, shopEmail, item.id, request.get("customer_email"), request.get("buyer_name"),
				Boolean.parseBoolean(request.get("sales"))));
		return Reply.ok();
	}
	
	static String shopSimpleNoticeUpdate(Request request, State state) {
		User shop = state.user("shopuser", request.get("email"));
		if (shop == null) return unknownShop(request.get("email"));
		
		shop.simpleNotice = request.get("simple_notice");
		return Reply.ok();
	}
	
	// ---- auctions
	
	/** Started now; the reply message is the new auction id. */
	static String auctionItemCreation(Request request, State state) {
		String shopEmail = request.get("shop_email");
		LocalDateTime end = LocalDateTime.parse(request.get("end_time"), State.DATE_FORMAT);
		int minBid = request.getInt("min_bid");
		if (state.user("shopuser", shopEmail) == null) return unknownShop(shopEmail);
		
		Auction auction = state.addAuction(shopEmail, request.get("name"), request.get("comments"), minBid, end);
		return Reply.basic(Reply.OK, String.valueOf(auction.id));
	}
	
	/** Appends the uploaded file part "image" to the auction's images. */
	static String auctionItemImageUpload(Request request, State state) {
		Auction auction = state.auction(request.getInt("aitemid"));
		if (auction == null) return Reply.basic(Reply.NOT_FOUND, "경매가 없습니다: " + request.get("aitemid"));
		if (!auction.shopEmail.equals(request.get("shop_email"))) return Reply.basic(Reply.NO_PERMISSION, "다른 매장의 경매입니다: " + auction.id);
		byte[] image = request.files.get("image");
		if (image == null) return Reply.basic(Reply.FILE_UPLOAD_FAILED, "이미지 파일이 없습니다: " + request.get("filename"));
		
		state.addAuctionImage(auction, image);
		return Reply.ok();
	}
	
	/** 101 when the auction has already ended. */
	static String auctionItemClose(Request request, State state) {
		Auction auction = state.auction(request.getInt("aitemid"));
		if (auction == null) return Reply.basic(Reply.NOT_FOUND, "경매가 없습니다: " + request.get("aitemid"));
		if (!auction.shopEmail.equals(request.get("shop_email"))) return Reply.basic(Reply.NO_PERMISSION, "다른 매장의 경매입니다: " + auction.id);
		if (auction.isEnded()) return Reply.basic(Reply.VOID_RESULT, "이미 끝난 경매입니다: " + auction.id);
		
		auction.closed = true;
		return Reply.ok();
	}
	
	// ---- check-ins
	
	/** The check-ins of the shop's accepted customers; on = checked in within CHECKIN_SECONDS. */
	static String customerCheckInList(Request request, State state) {
		String shopEmail = request.get("email");
		LocalDateTime since = State.now().minusSeconds(CHECKIN_SECONDS);
		
		Reply reply = new Reply("checkinlist");
		for (Membership membership : state.memberships) {
			if (!membership.shopEmail.equals(shopEmail) || !membership.state.equals("ACC")) continue;
			CheckIn checkIn = state.checkIn(membership.customerEmail);
			if (checkIn == null) continue;
			reply.row("checkin",
					"checkin_email", checkIn.customerEmail,
					"checkin_state", !checkIn.latest.isBefore(since),
					"checkin_start", State.format(checkIn.start),
					"checkin_latest", State.format(checkIn.latest));
		}
		return reply.toString();
	}
}
