/*
 * Tests of the favourite detail screen on top of LaunchedTest's launched app. Three favourites are
 * stored from the item pager and one of them is opened from the favourites tab grid. On its screen
 * the name and comment are edited through dialogs that refuse empty text, the favourite is shared
 * to Kakao, and then it is deleted after confirmation. A second test binds a recycled grid cell.
 * Edits reach FavoriteItemDB asynchronously, so waitFor polls the store before asserting.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.FavoriteItemRecord;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.view.adapter.FavoriteItemDBAdapter;

public class FavoriteItemFullViewTest extends LaunchedTest {

	/** Opens the name or comment dialog of the page, types the text and presses 수정. */
	private static Dialog edit(View page, int field, int editText, int update, String text) {
		page.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(editText)).setText(text);
		dialog.findViewById(update).performClick();
		return dialog;
	}

	private static void waitFor(FavoriteItemDB favorites, int dbId, String name, String comment) {
		// Polls for up to 10,000 ms. If it times out, the assertions below fail and show the value
		// actually stored.
		Wait.until(() -> favorites.getRecord(dbId).name.equals(name) && favorites.getRecord(dbId).comment.equals(comment), 10000);
		assertEquals(name, favorites.getRecord(dbId).name);
		assertEquals(comment, favorites.getRecord(dbId).comment);
	}

	@Test
	public void aFavouriteIsRenamedAndCommented_notWithEmptyText_andDeletedAfterConfirming() {
		MainView view = openMain();
		ItemFullView full = openItem(scarf);
		ViewPager itemPager = (ViewPager) full.findViewById(R.id.item_full_view_pager);
		// The pager opened on the scarf shows 목도리, 모자 and 코트 on pages 0 to 2, so one tap per page
		// stores one favourite per item, first the scarf and last the coat.
		for (int i = 0; i < 3; i++) {
			itemPager.setCurrentItem(i, false);
			page(itemPager).findViewById(R.id.itemFullView_favorite).performClick();
		}
		FavoriteItemDB favorites = FavoriteItemDB.getInstance(full);
		int scarfFavorite = favorites.getFirstId(), coatFavorite = favorites.getLastId();

		GridView grid = grid(2, FavoriteItemFrag.adapter);
		// The position comes from the adapter's dbIds, as the grid order is the adapter's, not the
		// insertion order.
		int position = FavoriteItemFrag.adapter.dbIds.indexOf(scarfFavorite);
		ActivityController<FavoriteItemFullView> screen = Robolectric.buildActivity(FavoriteItemFullView.class, tap(view, grid, position)).setup();
		FavoriteItemFullView fav = screen.get();
		ViewPager pager = (ViewPager) fav.findViewById(R.id.item_full_view_pager);
		// Opened on the scarf's favourite, the pager still holds every favourite; page 2 shows the
		// coat.
		pager.setCurrentItem(2, false);
		View page = page(pager);
		assertEquals("코트", ((TextView) page.findViewById(R.id.itemFullView_itemName)).getText().toString());

		// An empty name is refused with a toast, and the dialog stays up for a retry.
		Dialog name = edit(page, R.id.itemFullView_itemName, R.id.dialog_itemname_edittext, R.id.dialog_itemname_update, "");
		assertEquals("이름이 입력되지 않았습니다", ShadowToast.getTextOfLatestToast());
		assertTrue(name.isShowing());
		((EditText) name.findViewById(R.id.dialog_itemname_edittext)).setText("Coat");
		name.findViewById(R.id.dialog_itemname_update).performClick();
		// Renaming leaves the comment as it was (울 코트).
		waitFor(favorites, coatFavorite, "Coat", "울 코트");

		Dialog comment = edit(page, R.id.itemFullView_itemCommentEdit, R.id.dialog_item_comment_edittext, R.id.dialog_item_comment_update, "");
		assertEquals("소개가 입력되지 않았습니다", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.dialog_item_comment_edittext)).setText("따뜻함");
		comment.findViewById(R.id.dialog_item_comment_update).performClick();
		waitFor(favorites, coatFavorite, "Coat", "따뜻함");

		shadowOf(fav).clickMenuItem(0);
		assertEquals("com.kakao.talk", shadowOf(fav).getNextStartedActivity().getPackage());
		// The first screen is taken through its lifecycle end before a second one opens on the
		// coat's favourite.
		screen.pause().stop().destroy();

		// deleted on the screen that the tab opens on it, which Android then destroys
		screen = Robolectric.buildActivity(FavoriteItemFullView.class, tap(view, grid, FavoriteItemFrag.adapter.dbIds.indexOf(coatFavorite))).setup();
		page((ViewPager) screen.get().findViewById(R.id.item_full_view_pager)).findViewById(R.id.itemFullView_delete).performClick();
		// The favourite is removed only after the positive button of the confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending deletion work and the tab update.
		idle();
		// Three favourites minus the coat leaves two, and the scarf's is still first.
		assertEquals(2, favorites.getSize());
		assertEquals(scarfFavorite, favorites.getFirstId());
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertEquals("나의 찜 (2)", view.getActionBar().getTabAt(2).getText());
	}

	/** A favourites cell that showed a nameless favourite shows the name of the one bound to it next. */
	@Test
	public void aRecycledCellShowsTheTitleOfANamedFavourite() {
		Context context = RuntimeEnvironment.getApplication();
		FavoriteItemDB favorites = FavoriteItemDB.getInstance(context);
		// This first favourite has an empty name; the second, below, is named 코트.
		favorites.insert(new FavoriteItemRecord(0, UserType.SHOP, scarf, SHOP, "가게A", "", "", new DateTime(), new byte[0], new byte[0]));
		favorites.insert(new FavoriteItemRecord(0, UserType.SHOP, coat, SHOP, "가게A", "코트", "", new DateTime(), new byte[0], new byte[0]));
		FavoriteItemDBAdapter adapter = new FavoriteItemDBAdapter(context);
		// With two favourites, 1 - nameless is the other position: 0 becomes 1 and 1 becomes 0.
		int nameless = adapter.dbIds.indexOf(favorites.getFirstId());
		
		// The cell built for the nameless favourite is passed back as convertView, so the named
		// one is bound into the recycled view.
		View cell = adapter.getView(1 - nameless, adapter.getView(nameless, null, null), null);
		TextView title = (TextView) cell.findViewById(kr.co.garberex.arathi.R.id.sub_item_title);
		assertEquals("코트", title.getText().toString());
		// The title must show again after the cell held the nameless favourite.
		assertEquals(View.VISIBLE, title.getVisibility());
	}
}
