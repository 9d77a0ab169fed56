/*
 * Tests the shop item grid reached from the item detail menu. It leaves out items in the stored
 * state, opens a tapped item and an inquiry screen, and gets no adapter without a shop email.
 */
package kr.co.garberex.arathi.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.ItemDB;

public class ItemGridViewTest extends LaunchedTest {

	@Test
	public void allItemsOfTheShownItemsShopLeaveOutStoredOnes_aTapOpensOne() {
		// Marking the coat stored leaves two of the shop's three items, as the title's (2) shows.
		state.item(coat).state = "stored";
		openMain();
		ItemFullView full = openItem(scarf);
		// Menu item 1 finishes the detail screen and starts the grid with the shop email as an
		// extra.
		shadowOf(full).clickMenuItem(1);
		assertTrue(full.isFinishing());
		Intent intent = shadowOf(full).getNextStartedActivity();
		assertEquals(SHOP, intent.getStringExtra(ItemGridView.ShopEmail));

		ItemGridView view = Robolectric.buildActivity(ItemGridView.class, intent).setup().get();
		assertEquals(" 가게A (2)", view.getTitle().toString());
		GridView grid = (GridView) view.findViewById(R.id.GridView_gridView);
		Intent open = tap(view, grid, cell(grid, hat));
		assertEquals(ItemFullView.class.getName(), open.getComponent().getClassName());
		assertEquals(ItemDB.getInstance(view).getId(hat), open.getIntExtra("key_itemDB_id", 0));
		shadowOf(view).clickMenuItem(0);
		assertEquals(ItemInquiry.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

		// without a shop the grid stays empty
		ItemGridView none = Robolectric.buildActivity(ItemGridView.class, new Intent(view, ItemGridView.class)).setup().get();
		assertNull(((GridView) none.findViewById(R.id.GridView_gridView)).getAdapter());
	}
}
