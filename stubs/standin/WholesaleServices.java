// Stand-in for the backend's services between shops and wholesalers (the client's wholesale
// managers in service/shopcommon, service/shopuser and service/wholesaleuser): subscriptions,
// wholesaler lookups and the wholesale catalogue, answered by the stand-in server (StandInServer).
package standin;

import java.util.Map;

import standin.State.Item;
import standin.State.Subscription;
import standin.State.User;

public class WholesaleServices {
	
	static void register(Map<String, Service> services) {
		services.put("wholesale_subscription_list", WholesaleServices::subscriptionList);
		services.put("wholesale_subscription_users", WholesaleServices::subscriptionUsers);
		services.put("wholesale_subscription_management", WholesaleServices::subscriptionManagement);
		services.put("wholesale_email_inquiry", WholesaleServices::emailInquiry);
		services.put("wholesale_user_inquiry", WholesaleServices::userInquiry);
		services.put("wholesale_code_inquiry", WholesaleServices::codeInquiry);
		services.put("wholesale_name_inquiry", WholesaleServices::nameInquiry);
		services.put("wholesale_itemlist_download", WholesaleServices::itemListDownload);
		services.put("wholesale_itemattr_download", CommonServices::itemAttrDownload);
		services.put("wholesale_item_image_url_download", CommonServices::itemImageUrlDownload);
		services.put("wholesale_item_attr_update", WholesaleServices::itemAttrUpdate);
	}
	
	/** A shop (shopuser) sees the wholesalers, a wholesaler the shops, of its subscriptions. */
	private static String counterpart(Subscription subscription, String usertype) {
		return usertype.equals("shopuser") ? subscription.wholesaleEmail : subscription.shopEmail;
	}
	
	private static boolean isMine(Subscription subscription, String usertype, String email) {
		if (usertype.equals("shopuser")) return subscription.shopEmail.equals(email);
		if (usertype.equals("wholesaler")) return subscription.wholesaleEmail.equals(email);
		return false;
	}
	
	/** The wholesaler holding the seller code, or null. */
	private static User wholesalerWithCode(Request request, State state) {
		return state.userWithCode("wholesaler", request.getInt("seller_code"));
	}
	
	static String subscriptionList(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		String subscriptionState = request.get("state");
		
		Reply reply = new Reply("userlist");
		for (Subscription subscription : state.subscriptions)
			if (isMine(subscription, usertype, email) && subscription.state.equals(subscriptionState))
				reply.add("email", counterpart(subscription, usertype));
		return reply.toString();
	}
	
	/** One row per subscription of the caller with the other side's data; none: 101. */
	static String subscriptionUsers(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		String otherType = usertype.equals("shopuser") ? "wholesaler" : "shopuser";
		
		Reply reply = new Reply("qresult");
		int rows = 0;
		for (Subscription subscription : state.subscriptions) {
			if (!isMine(subscription, usertype, email)) continue;
			User other = state.user(otherType, counterpart(subscription, usertype));
			reply.row("user",
					"email", other.email,
					"name", other.name,
					"reg_id", other.regId,
					"state", subscription.state,
					"seller_code", (other.code == null) ? "" : other.code);
			rows++;
		}
		if (rows == 0) return Reply.basic(Reply.VOID_RESULT, "구독 관계가 없습니다");
		return reply.toString();
	}
	
	/** A shop may request or cancel; a wholesaler may accept, reject or delete a subscription that exists. */
	static String subscriptionManagement(Request request, State state) {
		String usertype = request.get("usertype");
		String shopEmail = request.get("shop_email");
		String wholesaleEmail = request.get("wholesale_email");
		String subscriptionState = request.get("state");
		if (state.user("shopuser", shopEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 매장입니다: " + shopEmail);
		if (state.user("wholesaler", wholesaleEmail) == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 도매업자입니다: " + wholesaleEmail);
		
		boolean allowed = (usertype.equals("shopuser") && (subscriptionState.equals("REQ") || subscriptionState.equals("CNL")))
				|| (usertype.equals("wholesaler") && state.subscription(shopEmail, wholesaleEmail) != null
						&& (subscriptionState.equals("ACC") || subscriptionState.equals("REJ") || subscriptionState.equals("DEL")));
		if (!allowed) return Reply.basic(Reply.NO_PERMISSION, usertype + " 사용자는 " + shopEmail + " 구독을 " + subscriptionState + " 상태로 바꿀 수 없습니다");
		
		state.setSubscription(shopEmail, wholesaleEmail, subscriptionState);
		return Reply.ok();
	}
	
	static String emailInquiry(Request request, State state) {
		User wholesaler = wholesalerWithCode(request, state);
		if (wholesaler == null) return Reply.basic(Reply.NOT_FOUND, "코드에 맞는 도매업자가 없습니다: " + request.get("seller_code"));
		return Reply.basic(Reply.OK, wholesaler.email);
	}
	
	static String userInquiry(Request request, State state) {
		User wholesaler = wholesalerWithCode(request, state);
		if (wholesaler == null) return Reply.basic(Reply.NOT_FOUND, "코드에 맞는 도매업자가 없습니다: " + request.get("seller_code"));
		
		return new Reply("qresult")
				.add("email", wholesaler.email)
				.add("name", wholesaler.name)
				.add("reg_id", wholesaler.regId)
				.add("seller_code", wholesaler.code)
				.toString();
	}
	
	static String codeInquiry(Request request, State state) {
		User wholesaler = state.user("wholesaler", request.get("email"));
		if (wholesaler == null || wholesaler.code == null) return Reply.basic(Reply.NOT_FOUND, "도매 코드가 없습니다: " + request.get("email"));
		return Reply.basic(Reply.OK, String.valueOf(wholesaler.code));
	}
	
	static String nameInquiry(Request request, State state) {
		User wholesaler = state.user("wholesaler", request.get("email"));
		if (wholesaler == null) return Reply.basic(Reply.NOT_FOUND, "등록되지 않은 도매업자입니다: " + request.get("email"));
		return Reply.basic(Reply.OK, wholesaler.name);
	}
	
	/** The wholesaler's items that are not deleted (email = the wholesaler's, whoever asks). */
	static String itemListDownload(Request request, State state) {
		Reply reply = new Reply("itemlist");
		for (Item item : state.itemsOf(request.get("email")))
			if (item.usertype.equals("wholesaler")) reply.add("itemid", item.id);
		return reply.toString();
	}
	
	/** Only the owner may update; replies the new revision. */
	static String itemAttrUpdate(Request request, State state) {
		Item item = state.item(request.getInt("itemid"));
		String email = request.get("email");
		String refused = ShopServices.refuse(item, request.get("itemid"), "wholesaler", email);
		if (refused != null) return refused;
		
		item.name = request.get("name");
		item.comments = request.get("comments");
		item.revision++;
		return Reply.basic(Reply.OK, String.valueOf(item.revision));
	}
}
