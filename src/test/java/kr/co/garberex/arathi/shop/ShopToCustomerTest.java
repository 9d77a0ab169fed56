/*
 * Follows data from a shop's writes to its accepted customer's reads. The customer asks to join
 * two shops, and only one accepts. That shop creates three items and deletes one, sets a DP item,
 * recommends an item and opens an auction with four photos. The customer's sync, image URLs,
 * auction list and ShopDB then show the shop's writes, and the other shop stays at candidate
 * level.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.data.CustomerSyncData;
import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopDBUpdater;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ShopServiceFacade;

/** What a shop writes is what its accepted customer then reads. */
public class ShopToCustomerTest extends StandInTest {
	
	@Test
	public void newItemDpPickRecommendationAndAuctionReachTheCustomer() throws Exception {
		state.addShop("shop@x.kr", "가게", 34);
		state.addShop("other@x.kr", "딴가게", 12);
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		File photo = File.createTempFile("photo", ".jpg");
		// Known bytes let the customer side compare the images it downloads.
		Files.write(photo.toPath(), new byte[] { 9, 8, 7 });
		ShopServiceFacade shop = new ShopServiceFacade("shop@x.kr");
		CustomerServiceFacade customer = new CustomerServiceFacade("01011112222");
		
		customer.requestMyShopRegistration("shop@x.kr");
		customer.requestMyShopRegistration("other@x.kr");
		shop.acceptMyCustomerRequest("01011112222");
		int coat = shop.createNewItem(new ItemBasicAttr("코트", "울"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		int scarf = shop.createNewItemWithFile(new ItemBasicAttr("목도리", ""), photo.getPath());
		int hat = shop.createNewItemWithFile(new ItemBasicAttr("모자", ""), photo.getPath());
		// The deleted hat must not reach the customer's sync.
		shop.deleteItem(hat);
		shop.setupDPItem(coat);
		shop.createRecommItem(scarf, "01011112222");
		// Four photos, all the same file, so each auction URL serves the same bytes.
		List<String> photos = Arrays.asList(photo.getPath(), photo.getPath(), photo.getPath(), photo.getPath());
		int auction = shop.createAuctionItem("코트 경매", "", DateTime.now().plusHours(1), 30, photos);
		
		CustomerSyncData data = customer.sync("abcdef", "reg-c");
		List<Integer> itemIds = new ArrayList<Integer>();
		for (ShopItem item : data.getItems())
			itemIds.add(item.getId());
		// Only the two live items are synced, in creation order.
		assertEquals(Arrays.asList(coat, scarf), itemIds);
		assertEquals(Arrays.asList(coat), data.getDpItemIds());
		assertEquals(Arrays.asList(scarf), data.getRecommItemIds());
		assertEquals("shop@x.kr", data.getMyshops().get(0).getEmail());
		// The image is fetched through its URL, and its bytes match the uploaded file.
		assertArrayEquals(new byte[] { 9, 8, 7 }, fetch(customer.getShopItemImageUrl(scarf)));
		
		AuctionItemList auctions = customer.getAuctionItemList();
		assertEquals(1, auctions.size());
		assertEquals(auction, auctions.get(0).getId());
		List<String> urls = customer.getAuctionItemImageUrls(auction);
		assertEquals(4, urls.size());
		assertArrayEquals(new byte[] { 9, 8, 7 }, fetch(urls.get(3)));
		// The image URLs point at the test server's base URL.
		assertTrue(urls.get(0).startsWith(server.url()));
		
		ShopDB shopDB = ShopDB.getInstance(RuntimeEnvironment.getApplication());
		// The updater is built over shopDB for this customer and not kept; the store is read back
		// below.
		new ShopDBUpdater(shopDB, "01011112222");
		assertEquals(UserGlobal.UserLevel.VIP, shopDB.getRecord("shop@x.kr").level);
		// The code 34 given to addShop reaches the local record.
		assertEquals(34, shopDB.getRecord("shop@x.kr").code);
		assertEquals(UserGlobal.UserLevel.candidate, shopDB.getRecord("other@x.kr").level);
	}
}
