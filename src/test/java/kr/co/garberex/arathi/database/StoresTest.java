/*
 * Tests local stores directly under Robolectric with no server: ItemDB with its images, sales and
 * inquiries sub-stores, MessageDB, CatalogShopDB and ShopAndCustomerDB. setUp calls
 * Singletons.reset before each test and takes the application context that every store is built
 * from.
 */
package kr.co.garberex.arathi.database;

import static org.junit.Assert.*;

import java.util.ArrayList;

import kr.co.garberex.arathi.Singletons;
import kr.co.garberex.arathi.common.UserGlobal.UserLevel;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Bitmap;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	
	private Context context;
	
	@Before
	public void setUp() {
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
	}
	
	/** J29: syncItems drops a removed item's image, sales and inquiry rows; deleteBefore(7) drops an 8-day-old message and keeps a 6-day-old one. */
	@Test
	public void cacheHousekeeping() {
		ItemDB items = ItemDB.getInstance(context);
		// Both items get one row in each sub-store, so the later checks can tell the removed id
		// 101 from the kept id 102.
		for (int itemId : new int[] {101, 102}) {
			ItemRecord item = new ItemRecord();
			item.itemId = itemId;
			item.name = "item" + itemId;
			items.insert(item);
			Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			items.images.insert(new ImageRecord(itemId, 0, "item" + itemId, "", image, 0.5));
			items.sales.insert(new SalesRecord(itemId, "shop@x", "me"));
			ItemInquiryRecord inquiry = new ItemInquiryRecord();
			inquiry.itemId = itemId;
			inquiry.itemName = "item" + itemId;
			inquiry.date = new DateTime();
			items.inquiries.insert(inquiry);
		}
		
		// delete takes a row id, found from server id 101 through getId. syncItems then removes
		// the sub-store rows of that item while 102's rows remain.
		items.delete(items.getId(101));
		items.syncItems();
		
		assertFalse(items.images.hasImage(101, 0));
		assertTrue(items.images.hasImage(102, 0));
		assertEquals(1, items.sales.getSize());
		assertEquals(1, items.inquiries.getSize());
		assertEquals(102, items.inquiries.getRecord(items.inquiries.getIds().get(0)).itemId);
		
		MessageDB messages = MessageDB.getInstance(context);
		MessageRecord recent = new MessageRecord("recent", "6 days", "shop@x", "");
		// With deleteBefore(7), a message dated 8 days back falls before now minus 7 days and is
		// removed; one dated 6 days back is kept.
		recent.date = new DateTime().minusDays(6);
		MessageRecord old = new MessageRecord("old", "8 days", "shop@x", "");
		old.date = new DateTime().minusDays(8);
		messages.insert(recent);
		messages.insert(old);
		
		messages.deleteBefore(7);
		
		ArrayList<MessageRecord> left = messages.getList();
		assertEquals(1, left.size());
		assertEquals("recent", left.get(0).title);
		// The kept message was never checked, so hasUnchecked stays true.
		assertTrue(messages.hasUnchecked());
	}
	
	/** J31: afterSoldOut finds the item by its server id, not by a row id that another item holds. */
	@Test
	public void afterSoldOutReadsTheItemOfThatServerId() {
		ItemDB items = ItemDB.getInstance(context);
		ItemRecord soldLongAgo = new ItemRecord();
		// Server id 2 is inserted before server id 1. If row ids follow insertion order, each
		// server id then equals the other item's row id, which is what this test sets up.
		soldLongAgo.itemId = 2;
		soldLongAgo.stateUpdatedDate = new DateTime().minusDays(10);
		items.insert(soldLongAgo);
		ItemRecord soldToday = new ItemRecord();
		soldToday.itemId = 1;
		items.insert(soldToday);
		
		// Sold 10 days ago is past the 7-day window, so the result is true. The item inserted
		// without a stateUpdatedDate gives false.
		assertTrue(items.afterSoldOut(2, 7));
		assertFalse(items.afterSoldOut(1, 7));
	}
	
	/** J45: the catalogue-shop and shop-customer stores. */
	@Test
	public void catalogShopIsRegisteredOnceAndFoundByCode() {
		CatalogShopDB catalog = CatalogShopDB.getInstance(context);
		CatalogShopRecord shop = new CatalogShopRecord();
		shop.name = "가게";
		shop.email = "shop@x";
		shop.code = "0012";
		assertTrue(catalog.register(shop));
		shop.name = "새 가게";
		// Registering the same email and code a second time also reports true, but the store keeps
		// one row carrying the newer name.
		assertTrue(catalog.register(shop));
		
		assertEquals(1, catalog.getSize());
		assertEquals("새 가게", catalog.getByCode("0012").name);
		// The single registered shop has row id 1 and level normal, although no level was set.
		assertEquals(UserLevel.normal, catalog.getRecord(1).level);
		
		// ShopAndCustomerDB is built with new and a table name rather than getInstance. Unlike the
		// catalogue, two identical inserts both succeed and give two rows.
		ShopAndCustomerDB pairs = new ShopAndCustomerDB(context, "ShopAndCustomerDB");
		assertTrue(pairs.insert("가게", "shop@x", "홍길동", "01011112222"));
		assertTrue(pairs.insert("가게", "shop@x", "홍길동", "01011112222"));
		assertEquals(2, pairs.getSize());
	}
}
