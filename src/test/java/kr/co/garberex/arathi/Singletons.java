package kr.co.garberex.arathi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.customer.auction.AuctionList;
import kr.co.garberex.arathi.customer.view.DPItemFrag;
import kr.co.garberex.arathi.customer.view.FavoriteItemFrag;
import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.RecommItemFrag;
import kr.co.garberex.arathi.customer.view.ShopListView;
import kr.co.garberex.arathi.view.BaseItemInquiry;

/**
 * The stores are singletons that keep the context of their first caller; Robolectric gives each test
 * a new application, so each test starts by forgetting them, and the flags and adapters that
 * pushes and screens leave in statics.
 */
public class Singletons {
	
	private static final String[] HOLDERS = {
		"kr.co.garberex.arathi.database.ItemDB", "kr.co.garberex.arathi.database.ImageDB",
		"kr.co.garberex.arathi.database.SalesDB", "kr.co.garberex.arathi.database.ItemInquiryDB",
		"kr.co.garberex.arathi.database.RecommDB", "kr.co.garberex.arathi.database.RecommDB_new",
		"kr.co.garberex.arathi.database.AuctionDB", "kr.co.garberex.arathi.database.AuctionImageDB",
		"kr.co.garberex.arathi.database.FavoriteItemDB", "kr.co.garberex.arathi.database.ShopDB",
		"kr.co.garberex.arathi.database.MessageDB", "kr.co.garberex.arathi.database.MyDB",
		"kr.co.garberex.arathi.database.CatalogShopDB", "kr.co.garberex.arathi.database.CustomerDB",
		"kr.co.garberex.arathi.database.WholesaleDB", "kr.co.garberex.arathi.customer.LogOnWatcher",
		"kr.co.garberex.arathi.customer.ItemViewingLogger", "kr.co.garberex.arathi.customer.view.DPItemFrag",
		"kr.co.garberex.arathi.customer.view.RecommItemFrag", "kr.co.garberex.arathi.customer.view.FavoriteItemFrag",
		"com.nostra13.universalimageloader.core.ImageLoader", "com.squareup.picasso.Picasso",
	};
	
	public static void reset() {
		try {
			for (String holder : HOLDERS)
				for (Field field : Class.forName(holder).getDeclaredFields())
					if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(holder)) {
						field.setAccessible(true);
						// a forgotten timer (LogOnWatcher) would go on sending check-ins into later tests
						if (field.get(null) instanceof java.util.Timer) ((java.util.Timer) field.get(null)).cancel();
						field.set(null, null);
					}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		MainView.notificationCode = UserGlobal.NotificationCode.noCode;
		ShopListView.fromNotification = false;
		BaseItemInquiry.fromNotification = false;
		DPItemFrag.adapter = null;
		RecommItemFrag.adapter = null;
		FavoriteItemFrag.adapter = null;
		AuctionList.adapter = null;
	}
}
