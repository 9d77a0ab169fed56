package kr.co.garberex.arathi.wholesale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.WholesaleServiceFacade;
import kr.co.garberex.arathi.service.type.ItemState;

/** J37 (a wholesaler's account) and J38 (a wholesaler's items). */
public class WholesalerTest extends StandInTest {
	
	@Test
	public void aWholesalerLogsInByCodeAndManagesItsCodeNameAndPassword() throws ServiceFailureException {
		// Codes are set directly on the returned users, so login by code and the taken-code check
		// below have 501 and 777 to find.
		state.addUser("wholesaler", "w@x.kr", "동대문상사", "1234").code = 501;
		state.addUser("wholesaler", "v@x.kr", "남대문상사", "1234").code = 777;
		WholesaleServiceFacade wholesaler = new WholesaleServiceFacade();
		
		// The code is sent as the padded text "0501" yet must match the user with code 501; login
		// returns that user's email and stores the reg id on it.
		assertEquals("w@x.kr", wholesaler.login("0501", "1234", "w-reg"));
		assertEquals("w-reg", state.user("wholesaler", "w@x.kr").regId);
		assertEquals("동대문상사", wholesaler.getMyName());
		assertEquals("501", wholesaler.getMyCode());
		// 777 already belongs to the other wholesaler, so this fails and the code stays 501; the
		// free 502 then succeeds.
		assertFalse(wholesaler.registerWholesalerCode("777"));  // held by v@x.kr (23)
		assertTrue(wholesaler.registerWholesalerCode("502"));
		assertEquals("502", wholesaler.getMyCode());
		
		// This login form takes no code and uses the account the facade already holds, so after
		// the reset only the new password works.
		wholesaler.reset("5678", "w-reg2");
		assertFalse(wholesaler.login("1234", "w-reg2"));
		assertTrue(wholesaler.login("5678", "w-reg2"));
		
		// A facade built for an email with no user must answer empty strings rather than fail.
		WholesaleServiceFacade stranger = new WholesaleServiceFacade("nobody@x.kr");
		assertEquals("", stranger.getMyName());  // 24
		assertEquals("", stranger.getMyCode());
	}
	
	@Test
	public void aWholesalerCreatesCopiesUpdatesAndListsItsItems() throws ServiceFailureException, IOException {
		state.addUser("wholesaler", "w@x.kr", "동대문상사", "1234");
		state.addShop("shop@x.kr", "가게", 12);
		byte[] shopPhoto = { 9, 8, 7 };
		int shopItem = state.addItem("shop@x.kr", "셔츠", "면", shopPhoto).id;
		// These temp files hold the image bytes that createNewItem uploads.
		File front = File.createTempFile("front", ".jpg");
		File back = File.createTempFile("back", ".jpg");
		Files.write(front.toPath(), new byte[] { 1, 2, 3 });
		Files.write(back.toPath(), new byte[] { 4, 5 });
		front.deleteOnExit();
		back.deleteOnExit();
		WholesaleServiceFacade wholesaler = new WholesaleServiceFacade("w@x.kr");
		
		// With only one path, the item gets an empty name and one image at position 0.
		int plain = wholesaler.createNewItem(front.getPath());
		// Keys are image positions: 0 for the front and 1 for the back.
		Map<Integer, String> paths = new HashMap<Integer, String>();
		paths.put(0, front.getPath());
		paths.put(1, back.getPath());
		int coat = wholesaler.createNewItem(new ItemBasicAttr("코트", "울"), paths);
		// The copy must reuse the shop item's stored photo bytes as image 0 and be owned by a
		// wholesaler.
		int copy = wholesaler.createItemWithShopItemDefaultImage("셔츠 도매", "면 100", shopItem);
		
		assertEquals("", state.item(plain).name);
		assertEquals(Set.of(0), state.item(plain).images.keySet());
		assertArrayEquals(new byte[] { 4, 5 }, state.file(state.item(coat).images.get(1)));
		assertArrayEquals(shopPhoto, state.file(state.item(copy).images.get(0)));
		assertEquals("wholesaler", state.item(copy).usertype);
		assertEquals(2, wholesaler.getWholesaleItemImageUrls(coat).size());
		assertTrue(wholesaler.getWholesaleItemImageUrls(coat).get(1).startsWith(server.url()));
		
		// Both update forms must report 1 for the one item changed.
		assertEquals(1, wholesaler.updateWholesaleItemAttr(plain, "바지", "면"));
		ShopItem item = wholesaler.getWholesaleItemAttr(coat);
		assertEquals("코트", item.getBasicAttr().getName());
		item.setBasicAttr(new ItemBasicAttr("롱코트", "울 100"));
		assertEquals(1, wholesaler.updateWholesaleItemAttr(item));
		assertTrue(wholesaler.updateWholesaleItemState(copy, ItemState.DELETED));
		assertFalse(wholesaler.updateWholesaleItemState(9999, ItemState.SOLD_OUT));  // unknown item (24)
		
		// The copy was set to DELETED above, so only plain and coat remain in the list.
		assertEquals(2, wholesaler.getWholesaleItemList().size());
		Map<Integer, ShopItem> data = wholesaler.getWholesaleItemData();
		assertEquals("바지", data.get(plain).getBasicAttr().getName());
		assertEquals("롱코트", data.get(coat).getBasicAttr().getName());
	}
}
