// Stand-in for the backend's services that only the customer app calls (the client's
// service/customer managers), answered by the stand-in server (StandInServer).
package standin;

import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import standin.State.CheckIn;
import standin.State.Item;
import standin.State.Membership;
import standin.State.Recommendation;
import standin.State.User;

public class CustomerServices {
	
	static void register(Map<String, Service> services) {
		services.put("customer_checkin", CustomerServices::customerCheckIn);
		services.put("customer_sync", CustomerServices::customerSync);
		services.put("item_view_log", CustomerServices::itemViewLog);
		services.put("subscription_config", CustomerServices::subscriptionConfig);
	}
	
	/** start true: a new session (start = latest = now); false: still here (latest = now). */
	static String customerCheckIn(Request request, State state) {
		String email = request.get("email");
		boolean start = Boolean.parseBoolean(request.get("start"));
		LocalDateTime now = State.now();
		
		CheckIn checkIn = state.checkIns.get(email);
		if (checkIn == null) {
			checkIn = new CheckIn(email);
			checkIn.start = now;
			state.checkIns.put(email, checkIn);
		}
		if (start) checkIn.start = now;
		checkIn.latest = now;
		checkIn.count++;
		return Reply.ok();
	}
	
	/**
	 * The customer, all its memberships, the items of its accepted shops, their DP ids, the ids
	 * recommended to it among those items, and the current system notices.
	 */
	static String customerSync(Request request, State state) {
		String email = request.get("email");
		User customer = CommonServices.authenticate(state, "customer", email, request.get("password"), request.get("reg_id"));
		if (customer == null) return Reply.basic(Reply.PASSWORD_MISMATCHED, "번호 또는 비밀번호가 맞지 않습니다");
		
		Set<String> shops = state.acceptedShops(email);
		Set<Integer> itemIds = new LinkedHashSet<Integer>();
		for (String shop : shops)
			for (Item item : state.itemsOf(shop))
				itemIds.add(item.id);
		
		Reply reply = new Reply("customer_sync")
				.add("my_email", customer.email)
				.add("my_name", customer.name);
		for (String shop : shops)
			for (int id : state.dpOf(shop))
				if (itemIds.contains(id)) reply.add("dp", id);
		Set<Integer> recommended = new LinkedHashSet<Integer>();
		for (Recommendation recommendation : state.recommendations)
			if (recommendation.customerEmail.equals(email) && itemIds.contains(recommendation.itemId)) recommended.add(recommendation.itemId);
		for (int id : recommended)
			reply.add("recomm", id);
		
		for (Membership membership : state.memberships) {
			if (!membership.customerEmail.equals(email)) continue;
			User shop = state.user("shopuser", membership.shopEmail);
			reply.row("shop",
					"myshop_name", shop.name,
					"myshop_email", shop.email,
					"myshop_reg_id", shop.regId,
					"myshop_relation", membership.state,
					"myshop_code", (shop.code == null) ? "" : shop.code,
					"myshop_subscription", membership.subscription,
					"myshop_notification", membership.notification,
					"myshop_simple_notice", shop.simpleNotice);
		}
		for (int id : itemIds)
			CommonServices.addItem(reply, state.item(id));
		
		CommonServices.addNotices(reply, state);
		return reply.toString();
	}
	
	static String itemViewLog(Request request, State state) {
		state.itemViewLogs.add(request.data());
		return Reply.ok();
	}
	
	/** type subscription or notification, config 1 or 0. */
	static String subscriptionConfig(Request request, State state) {
		Membership membership = state.membership(request.get("shop_email"), request.get("customer_email"));
		if (membership == null) return Reply.basic(Reply.NOT_FOUND, "가입한 매장이 아닙니다: " + request.get("shop_email"));
		
		String type = request.get("type");
		int config = request.getInt("config");
		if (type.equals("subscription")) membership.subscription = config;
		else if (type.equals("notification")) membership.notification = config;
		else return Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 설정입니다: " + type);
		return Reply.ok();
	}
}
