// Stand-in for the backend's database: the in-memory state of the stand-in server (StandInServer).
// Tests and runs seed it and read it back through the plain Java calls below.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kr.co.garberex.arathi.util.SecurityUtil;

/**
 * Users, memberships, items, auctions, check-ins, notices, versions, logs, pushes and stored files.
 * Every method is synchronized on the state; the server answers each request under the same lock.
 */
public class State {
	
	public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The "unset" date of the protocol (soldout_date, pullup_date). */
	public static final LocalDateTime UNSET = LocalDateTime.of(1900, 1, 1, 0, 0, 0);
	
	public static class User {
		public final String usertype;
		public final String email;
		public String name;
		public String passwordHash;
		public String regId = "";
		/** Shop code (shopuser) or seller code (wholesaler); null while none is registered. */
		public Integer code;
		public String simpleNotice = "";
		
		User(String usertype, String email) {
			this.usertype = usertype;
			this.email = email;
		}
	}
	
	public static class Membership {
		public final String shopEmail;
		public final String customerEmail;
		/** REQ, ACC, REJ, DEL or CNL */
		public String state;
		public int subscription = 1;
		public int notification = 1;
		
		Membership(String shopEmail, String customerEmail) {
			this.shopEmail = shopEmail;
			this.customerEmail = customerEmail;
		}
	}
	
	/** A shop's subscription to a wholesaler's catalogue. */
	public static class Subscription {
		public final String shopEmail;
		public final String wholesaleEmail;
		/** REQ, ACC, REJ, DEL or CNL */
		public String state;
		
		Subscription(String shopEmail, String wholesaleEmail) {
			this.shopEmail = shopEmail;
			this.wholesaleEmail = wholesaleEmail;
		}
	}
	
	public static class Item {
		public final int id;
		public final String usertype;
		public final String ownerEmail;
		public String name;
		public String comments;
		/** on_sale, orderable, sold_out, stored or deleted */
		public String state = "on_sale";
		public LocalDateTime created = now();
		public LocalDateTime soldout = UNSET;
		public String salesComments = "";
		public int revision = 0;
		public LocalDateTime pullup = UNSET;
		/** set by item_supplier_update, "" when none */
		public String supplier = "";
		public boolean share = false;
		/** position -> path of the stored image file */
		public final TreeMap<Integer, String> images = new TreeMap<Integer, String>();
		
		Item(int id, String usertype, String ownerEmail) {
			this.id = id;
			this.usertype = usertype;
			this.ownerEmail = ownerEmail;
		}
	}
	
	public static class Recommendation {
		public final String shopEmail;
		public final String customerEmail;
		public final int itemId;
		
		Recommendation(String shopEmail, String customerEmail, int itemId) {
			this.shopEmail = shopEmail;
			this.customerEmail = customerEmail;
			this.itemId = itemId;
		}
	}
	
	public static class Auction {
		public final int id;
		public final String shopEmail;
		public String name;
		public String comments;
		public LocalDateTime start = now();
		public LocalDateTime end;
		/** in thousands of won */
		public int minBid;
		/** set when the shop closes the auction */
		public boolean closed;
		/** paths of the stored image files, in upload order */
		public final List<String> images = new ArrayList<String>();
		/** in the order they were made */
		public final List<Bid> bids = new ArrayList<Bid>();
		
		Auction(int id, String shopEmail) {
			this.id = id;
			this.shopEmail = shopEmail;
		}
		
		public boolean isEnded() {
			return closed || now().isAfter(end);
		}
		
		/** The first highest bid, or null before the first bid. */
		public Bid highestBid() {
			Bid highest = null;
			for (Bid bid : bids)
				if (highest == null || bid.amount > highest.amount) highest = bid;
			return highest;
		}
	}
	
	public static class Bid {
		public final String customerEmail;
		public final String customerName;
		public final int amount;
		public final LocalDateTime time = now();
		
		Bid(String customerEmail, String customerName, int amount) {
			this.customerEmail = customerEmail;
			this.customerName = customerName;
			this.amount = amount;
		}
	}
	
	public static class SalesLog {
		public final int id;
		public final String shopEmail;
		public final int itemId;
		public final LocalDateTime date = now();
		/** "" for a buyer who is not a member */
		public final String customerEmail;
		/** "" for a member */
		public final String buyerName;
		/** true: a sale, false: its cancellation */
		public final boolean sales;
		
		SalesLog(int id, String shopEmail, int itemId, String customerEmail, String buyerName, boolean sales) {
			this.id = id;
			this.shopEmail = shopEmail;
			this.itemId = itemId;
			this.customerEmail = customerEmail;
			this.buyerName = buyerName;
			this.sales = sales;
		}
	}
	
	public static class CheckIn {
		public final String customerEmail;
		public LocalDateTime start;
		public LocalDateTime latest;
		/** How many check-ins arrived, the first included. */
		public int count;
		
		CheckIn(String customerEmail) {
			this.customerEmail = customerEmail;
		}
	}
	
	public static class Notice {
		public final int id;
		public String title;
		public String contents;
		public LocalDateTime created = now();
		public LocalDateTime expired;
		
		Notice(int id) {
			this.id = id;
		}
	}
	
	public static class AppVersion {
		public final int id;
		public final String str;
		public final int compatible;
		
		AppVersion(int id, String str, int compatible) {
			this.id = id;
			this.str = str;
			this.compatible = compatible;
		}
	}
	
	/** usertype + " " + email -> user */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final List<Membership> memberships = new ArrayList<Membership>();
	final List<Subscription> subscriptions = new ArrayList<Subscription>();
	final Map<Integer, Item> items = new TreeMap<Integer, Item>();
	/** shop email -> DP item ids */
	final Map<String, Set<Integer>> dp = new HashMap<String, Set<Integer>>();
	final List<Recommendation> recommendations = new ArrayList<Recommendation>();
	final Map<Integer, Auction> auctions = new TreeMap<Integer, Auction>();
	final Map<String, CheckIn> checkIns = new HashMap<String, CheckIn>();
	final List<SalesLog> salesLogs = new ArrayList<SalesLog>();
	final Map<Integer, Notice> notices = new TreeMap<Integer, Notice>();
	/** usertype -> latest version */
	final Map<String, AppVersion> versions = new HashMap<String, AppVersion>();
	int serverStateCode = 0;
	String serverStateMessage = "";
	final List<Map<String, String>> errorReports = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> itemViewLogs = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> generalLogs = new ArrayList<Map<String, String>>();
	/** registration id -> data fields of each push sent to it */
	final Map<String, List<Map<String, String>>> pushes = new HashMap<String, List<Map<String, String>>>();
	int pushCount = 0;
	/** _service -> how many requests asked for it */
	final Map<String, Integer> served = new HashMap<String, Integer>();
	/** package -> version shown on its store page */
	final Map<String, String> storeVersions = new HashMap<String, String>();
	/** path (no leading slash) -> stored bytes, served by GET */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int nextId = 1;
	
	public static LocalDateTime now() {
		return LocalDateTime.now().withNano(0);
	}
	
	public static String format(LocalDateTime time) {
		return time.format(DATE_FORMAT);
	}
	
	/** The password hash as the client makes it (SecurityUtil, SHA-256 in hex). */
	public static String hash(String plain) {
		return SecurityUtil.getSHA256Hash(plain);
	}
	
	// ---- users
	
	public synchronized User addUser(String usertype, String email, String name, String password) {
		return addUserWithHash(usertype, email, name, hash(password));
	}
	
	synchronized User addUserWithHash(String usertype, String email, String name, String passwordHash) {
		User user = new User(usertype, email);
		user.name = name;
		user.passwordHash = passwordHash;
		users.put(usertype + " " + email, user);
		return user;
	}
	
	/** A shop user with its shop code and no password. */
	public synchronized User addShop(String email, String name, int code) {
		User shop = addUserWithHash("shopuser", email, name, null);
		shop.code = code;
		return shop;
	}
	
	/** The user, or null. */
	public synchronized User user(String usertype, String email) {
		return users.get(usertype + " " + email);
	}
	
	/** The user of that type holding the code, or null. */
	public synchronized User userWithCode(String usertype, int code) {
		for (User user : users.values())
			if (user.usertype.equals(usertype) && user.code != null && user.code == code) return user;
		return null;
	}
	
	// ---- memberships
	
	/** Sets (creating it if needed) the state of the shop-customer membership. */
	public synchronized Membership setMembership(String shopEmail, String customerEmail, String state) {
		Membership membership = membership(shopEmail, customerEmail);
		if (membership == null) {
			membership = new Membership(shopEmail, customerEmail);
			memberships.add(membership);
		}
		membership.state = state;
		return membership;
	}
	
	/** The membership, or null. */
	public synchronized Membership membership(String shopEmail, String customerEmail) {
		for (Membership membership : memberships)
			if (membership.shopEmail.equals(shopEmail) && membership.customerEmail.equals(customerEmail)) return membership;
		return null;
	}
	
	/** Emails of the shops where the customer is an accepted member. */
	public synchronized Set<String> acceptedShops(String customerEmail) {
		Set<String> shops = new LinkedHashSet<String>();
		for (Membership membership : memberships)
			if (membership.customerEmail.equals(customerEmail) && membership.state.equals("ACC")) shops.add(membership.shopEmail);
		return shops;
	}
	
	// ---- subscriptions (shop - wholesaler)
	
	/** Sets (creating it if needed) the state of the shop's subscription to the wholesaler. */
	public synchronized Subscription setSubscription(String shopEmail, String wholesaleEmail, String state) {
		Subscription subscription = subscription(shopEmail, wholesaleEmail);
		if (subscription == null) {
			subscription = new Subscription(shopEmail, wholesaleEmail);
			subscriptions.add(subscription);
		}
		subscription.state = state;
		return subscription;
	}
	
	/** The subscription, or null. */
	public synchronized Subscription subscription(String shopEmail, String wholesaleEmail) {
		for (Subscription subscription : subscriptions)
			if (subscription.shopEmail.equals(shopEmail) && subscription.wholesaleEmail.equals(wholesaleEmail)) return subscription;
		return null;
	}
	
	// ---- items, DP, recommendations
	
	/** A new item (on_sale, revision 0, created now) of the owner, with the given images at positions 0, 1, ... */
	synchronized Item newItem(String usertype, String ownerEmail, String name, String comments, byte[]... images) {
		Item item = new Item(nextId++, usertype, ownerEmail);
		item.name = name;
		item.comments = comments;
		items.put(item.id, item);
		for (byte[] image : images)
			putItemImage(item, item.images.size(), image);
		return item;
	}
	
	/** A shop item (on_sale, revision 0, created now) with the given images at positions 0, 1, ... */
	public synchronized Item addItem(String shopEmail, String name, String comments, byte[]... images) {
		return newItem("shopuser", shopEmail, name, comments, images);
	}
	
	/** A wholesaler's item (on_sale, revision 0, created now) with the given images at positions 0, 1, ... */
	public synchronized Item addWholesaleItem(String wholesaleEmail, String name, String comments, byte[]... images) {
		return newItem("wholesaler", wholesaleEmail, name, comments, images);
	}
	
	/** Stores (or replaces) the image at the position; returns its path. */
	public synchronized String putItemImage(Item item, int pos, byte[] image) {
		String path = "images/item/" + item.id + "_" + pos + ".jpg";
		files.put(path, image);
		item.images.put(pos, path);
		return path;
	}
	
	/** The item, or null. */
	public synchronized Item item(int id) {
		return items.get(id);
	}
	
	/** The items of the owner that are not deleted. */
	public synchronized List<Item> itemsOf(String ownerEmail) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items.values())
			if (item.ownerEmail.equals(ownerEmail) && !item.state.equals("deleted")) list.add(item);
		return list;
	}
	
	public synchronized void addDp(String shopEmail, int itemId) {
		dpOf(shopEmail).add(itemId);
	}
	
	/** The DP item ids of the shop (live set). */
	public synchronized Set<Integer> dpOf(String shopEmail) {
		Set<Integer> ids = dp.get(shopEmail);
		if (ids == null) {
			ids = new LinkedHashSet<Integer>();
			dp.put(shopEmail, ids);
		}
		return ids;
	}
	
	public synchronized Recommendation addRecommendation(String shopEmail, String customerEmail, int itemId) {
		Recommendation recommendation = new Recommendation(shopEmail, customerEmail, itemId);
		recommendations.add(recommendation);
		return recommendation;
	}
	
	// ---- auctions
	
	/** An auction started now, with the given images in order. */
	public synchronized Auction addAuction(String shopEmail, String name, String comments, int minBid, LocalDateTime end, byte[]... images) {
		Auction auction = new Auction(nextId++, shopEmail);
		auction.name = name;
		auction.comments = comments;
		auction.minBid = minBid;
		auction.end = end;
		auctions.put(auction.id, auction);
		for (byte[] image : images)
			addAuctionImage(auction, image);
		return auction;
	}
	
	/** Appends an image to the auction; returns its path. */
	public synchronized String addAuctionImage(Auction auction, byte[] image) {
		String path = "images/auction/" + auction.id + "_" + auction.images.size() + ".jpg";
		files.put(path, image);
		auction.images.add(path);
		return path;
	}
	
	/** The auction, or null. */
	public synchronized Auction auction(int id) {
		return auctions.get(id);
	}
	
	/** A bid made now, with the name of the customer (if known). */
	public synchronized Bid addBid(int auctionId, String customerEmail, int amount) {
		User customer = user("customer", customerEmail);
		Bid bid = new Bid(customerEmail, (customer == null) ? "" : customer.name, amount);
		auctions.get(auctionId).bids.add(bid);
		return bid;
	}
	
	// ---- check-ins, notices, versions, server state, store
	
	/** The customer's check-in, or null. */
	public synchronized CheckIn checkIn(String customerEmail) {
		return checkIns.get(customerEmail);
	}
	
	/** How many requests have asked for the _service. */
	public synchronized int served(String service) {
		return served.getOrDefault(service, 0);
	}
	
	/** A system notice created now. */
	public synchronized Notice addNotice(String title, String contents, LocalDateTime expired) {
		Notice notice = new Notice(nextId++);
		notice.title = title;
		notice.contents = contents;
		notice.expired = expired;
		notices.put(notice.id, notice);
		return notice;
	}
	
	public synchronized void setVersion(String usertype, int id, String str, int compatible) {
		versions.put(usertype, new AppVersion(id, str, compatible));
	}
	
	/** 0 = active, -1 = maintenance, with the message shown to users. */
	public synchronized void setServerState(int code, String message) {
		serverStateCode = code;
		serverStateMessage = message;
	}
	
	public synchronized void setStoreVersion(String pkg, String version) {
		storeVersions.put(pkg, version);
	}
	
	/** The version on the package's store page, or null. */
	public synchronized String storeVersion(String pkg) {
		return storeVersions.get(pkg);
	}
	
	// ---- logs and pushes (copies)
	
	/** Fields of each error_report, in order. */
	public synchronized List<Map<String, String>> errorReports() {
		return new ArrayList<Map<String, String>>(errorReports);
	}
	
	/** Fields of each item_view_log, in order. */
	public synchronized List<Map<String, String>> itemViewLogs() {
		return new ArrayList<Map<String, String>>(itemViewLogs);
	}
	
	/** Fields of each _log_general entry, in order. */
	public synchronized List<Map<String, String>> generalLogs() {
		return new ArrayList<Map<String, String>>(generalLogs);
	}
	
	/** Data fields (without the "data." prefix) of each push sent to the registration id, in order. */
	public synchronized List<Map<String, String>> pushes(String regId) {
		List<Map<String, String>> list = pushes.get(regId);
		return (list == null) ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}
	
	/** Records a push; returns its message number. */
	synchronized int addPush(String regId, Map<String, String> data) {
		if (!pushes.containsKey(regId)) pushes.put(regId, new ArrayList<Map<String, String>>());
		pushes.get(regId).add(data);
		return ++pushCount;
	}
	
	/** The stored file, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}
}
