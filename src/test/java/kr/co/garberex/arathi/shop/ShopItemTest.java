/*
 * Covers a shop's items on the server. It creates items in three ways (from a bitmap, from a file
 * path and from a wholesale item's default image) and compares the stored image bytes. It then
 * edits attributes, the sold-out tag, the state and the supplier, pulls one item up and deletes
 * another. An unknown item id and another shop's item id fail in different ways.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemIds;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.service.type.ItemState;
import standin.State;

/** J31: shop item management. */
public class ShopItemTest extends StandInTest {
	
	@Test
	public void createEditAndRetireItems() throws Exception {
		state.addShop("shop@x.kr", "가게", 34);
		state.addShop("other@x.kr", "딴가게", 12);
		State.Item wholesale = state.addWholesaleItem("w@x.kr", "도매 코트", "", new byte[] { 7, 7 });
		int others = state.addItem("other@x.kr", "가방", "").id;
		// A temp file with known bytes lets the scarf's stored image be compared byte for byte.
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ShopServiceFacade service = new ShopServiceFacade("shop@x.kr");
		
		// Items are listed in creation order.
		int coat = service.createNewItem(new ItemBasicAttr("코트", "울"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		int scarf = service.createNewItemWithFile(new ItemBasicAttr("목도리", ""), photo.getPath());
		int copy = service.createItemWithWholesaleItemDefaultImage("복사 코트", "", wholesale.id);
		assertArrayEquals(new int[] { coat, scarf, copy }, UserUtils.getInts(service.getMyItemList()));
		// Only the presence of image slot 0 is checked for the bitmap item; its bytes are not
		// compared.
		assertTrue(state.item(coat).images.containsKey(0));
		assertArrayEquals(new byte[] { 1, 2, 3 }, state.file(state.item(scarf).images.get(0)));
		// The copy takes the wholesale item's image bytes {7, 7}.
		assertArrayEquals(new byte[] { 7, 7 }, state.file(state.item(copy).images.get(0)));
		
		ShopItem item = service.getShopItemAttr(coat);
		item.setBasicAttr(new ItemBasicAttr("겨울 코트", "울 100%"));
		// Returns the number of items updated, here 1.
		assertEquals(1, service.updateItemAttr(item));
		// Setting the sold-out tag also stores its text as the sales comment, and resetting clears
		// the flag.
		service.setItemSoldoutTag(scarf, "완판");
		assertTrue(service.getShopItemAttr(scarf).getBasicAttr().isSoldout());
		assertEquals("완판", service.getShopItemAttr(scarf).getBasicAttr().getSalesComments());
		service.resetItemSoldoutTag(scarf, "");
		assertFalse(service.getShopItemAttr(scarf).getBasicAttr().isSoldout());
		assertTrue(service.updateItemState(copy, ItemState.STORED));
		assertEquals(ItemState.STORED, service.getShopItemAttr(copy).getItemState());
		// An id that matches no item returns false, whereas another shop's item throws
		// FAILURE_NO_PERMISSION.
		assertFalse(service.updateItemState(9999, ItemState.ON_SALE));
		try {
			service.updateItemState(others, ItemState.SOLD_OUT);
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_NO_PERMISSION, e.getErrorCode());
		}
		
		// Two ids are updated, so the count is 2; deleting the supplier of the coat alone returns
		// 1 and leaves the scarf's supplier in place.
		assertEquals(2, service.updateItemSupplier(new ShopItemIds(coat, scarf), "도매A", true));
		assertEquals(1, service.deleteItemSupplier(coat));
		assertEquals("", state.item(coat).supplier);
		assertEquals("도매A", state.item(scarf).supplier);
		
		// Pull-up succeeds for a live item and returns false once the item is deleted.
		assertTrue(service.pullupItem(coat));
		service.deleteItem(copy);
		assertFalse(service.pullupItem(copy));
		assertArrayEquals(new int[] { coat, scarf }, UserUtils.getInts(service.getMyItemList()));
		// The coat keeps the name it was given at the attribute update above.
		assertEquals("겨울 코트", state.item(coat).name);
	}
}
