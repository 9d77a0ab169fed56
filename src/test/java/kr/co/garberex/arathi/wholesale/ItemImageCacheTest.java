/*
 * Fills ImageDB through image updaters in four ways: shop mode with the wholesaler as provider,
 * shop mode for the shop's own item, wholesale mode, and an inline BaseImageDBUpdater subclass.
 * ItemDB is first loaded with a wholesaler's catalogue and one shop item, and their row ids are
 * split into two lists. Each update runs through offMain. Image counts and widths in ImageDB show
 * which images each mode stored.
 */
package kr.co.garberex.arathi.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.database.BaseImageDBUpdater;
import kr.co.garberex.arathi.database.ImageDB;
import kr.co.garberex.arathi.database.ImageDBUpdater;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.service.WholesaleServiceFacade;
import kr.co.garberex.arathi.service.type.UserType;

/** J40: the item image cache filled through the shop and the wholesale facades. */
public class ItemImageCacheTest extends StandInTest {
	
	/** Runs the update off the main thread (Picasso's get() refuses it), idling the main looper after. */
	private static boolean offMain(Callable<Boolean> update) throws Exception {
		// A single worker thread runs the update apart from the main thread.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// Waits up to 10 seconds; get rethrows a failure inside the update wrapped in an
			// ExecutionException, or throws a TimeoutException if the wait runs out.
			return worker.submit(update).get(10, TimeUnit.SECONDS);
		} finally {
			worker.shutdown();
			// Runs in finally so the main looper is idled even when the update fails, letting
			// posted toasts appear.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	@Test
	public void shopAndWholesaleModesStoreEachSubImageOfTheirItems() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		state.addUser("wholesaler", "w@x.kr", "동대문상사", "1234");
		// The coat has two images, 8 and 6 pixels wide; the widths tell apart which of them was
		// stored.
		int coat = state.addWholesaleItem("w@x.kr", "코트", "울", png(8, 4, 0), png(6, 4, 0)).id;
		state.addWholesaleItem("w@x.kr", "바지", "면");  // no image
		int shirt = state.addItem("shop@x.kr", "셔츠", "면", png(5, 4, 0), png(7, 4, 0)).id;
		final ShopServiceFacade shop = new ShopServiceFacade("shop@x.kr");
		final WholesaleServiceFacade wholesaler = new WholesaleServiceFacade("w@x.kr");
		ItemDB itemDB = ItemDB.getInstance(context);
		for (ShopItem item : shop.getWholesaleItemData("w@x.kr").values())
			itemDB.insert(new ItemRecord(item, "w@x.kr", "동대문상사", false));
		// Captured before the shirt is inserted, so it holds only the wholesale rows.
		final ArrayList<Integer> wholesaleIds = itemDB.getIds();
		itemDB.insert(new ItemRecord(shop.getShopItemAttr(shirt), "shop@x.kr", "가게", false));
		// A copy of all ids minus the wholesale ones leaves just the shirt's row id.
		final ArrayList<Integer> shopIds = new ArrayList<Integer>(itemDB.getIds());
		shopIds.removeAll(wholesaleIds);
		ImageDB imageDB = ImageDB.getInstance(context);
		
		// shop mode, wholesale provider: both images of the coat; the bare item gives the toast
		assertTrue(offMain(() -> new ImageDBUpdater(context, shop).setProvider(UserType.WHOLESALER).update(wholesaleIds, 0, null)));
		assertEquals(2, imageDB.getIds(coat).size());
		// Index 1 is the coat's second image, which is 6 pixels wide.
		assertEquals(6, imageDB.getImage(coat, 1).getWidth());
		assertEquals("일부 이미지 파일을 가져오지 못했습니다", ShadowToast.getTextOfLatestToast());
		// shop mode, own items: the primary image only
		assertTrue(offMain(() -> new ImageDBUpdater(context, shop).update(shopIds, 0, null)));
		assertEquals(1, imageDB.getIds(shirt).size());
		
		// wholesale mode: nothing new until the coat's images are gone
		assertFalse(offMain(() -> new ImageDBUpdater(context, wholesaler).update(wholesaleIds, 0, null)));
		imageDB.deleteImages(coat);
		// The subclass takes its image URLs from the wholesale facade and its ItemDB from the
		// context; after the deletion it restores both images.
		assertTrue(offMain(() -> new BaseImageDBUpdater(context, wholesaler) {
			@Override
			protected Map<Integer, String> getImageUrls(int id) throws ServiceFailureException {
				// The inherited service field is cast to the wholesale facade to reach its image
				// URL call.
				return ((WholesaleServiceFacade) service).getWholesaleItemImageUrls(id);
			}
			
			@Override
			protected ItemDB getItemDB() {
				return ItemDB.getInstance(context);
			}
		}.update(wholesaleIds, 0, null)));
		// Index 0 is the coat's first image, 8 pixels wide.
		assertEquals(8, imageDB.getImage(coat, 0).getWidth());
		assertEquals(2, imageDB.getIds(coat).size());
	}
}
