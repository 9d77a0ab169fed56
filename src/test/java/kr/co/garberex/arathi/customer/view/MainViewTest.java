/*
 * Tests of MainView after the launch sync. It opens on the DP tab when nothing is recommended and
 * moves between tabs, its menu starts two screens, and a second back press finishes it. Unread
 * pushed messages are paged in one dialog whose go button opens the events. A recommendation push
 * yields one dialog and one six-request image download, both on a fresh start and when the view is
 * brought back. A final test checks which item images are downloaded and that an item without an
 * image is skipped.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.customer.AppRun;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.customer.auction.AuctionList;
import kr.co.garberex.arathi.database.ImageDB;
import kr.co.garberex.arathi.database.MessageDB;

public class MainViewTest extends LaunchedTest {

	@Test
	public void withoutRecommendationsItOpensOnTheDpTab_menuOpensScreens_backTwiceExits() {
		MainView view = openMain();
		ActionBar bar = view.getActionBar();

		assertEquals(" 홍길동", bar.getTitle());
		// With no recommendations the tab counts are 0, 2 DP items and 0 favourites, and the view
		// opens on the DP tab, index 1.
		assertEquals("VIP 추천 (0)", bar.getTabAt(0).getText());
		assertEquals("오늘의 DP (2)", bar.getTabAt(1).getText());
		assertEquals("나의 찜 (0)", bar.getTabAt(2).getText());
		assertEquals(1, ((ViewPager) view.findViewById(R.id.mainPager)).getCurrentItem());
		assertEquals(1, bar.getSelectedNavigationIndex());
		bar.getTabAt(2).select();
		assertEquals(2, ((ViewPager) view.findViewById(R.id.mainPager)).getCurrentItem());

		shadowOf(view).clickMenuItem(0);
		assertEquals(ItemInquiry.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		// The menu item with id 100 opens the shop list.
		shadowOf(view).clickMenuItem(100);
		assertEquals(ShopListView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

		// one back only warns
		view.onBackPressed();
		// The first back only warns with a toast; the second finishes.
		assertFalse(view.isFinishing());
		assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void unreadMessagesArePagedWithNextThenCloseAndGoOpensTheEvents() {
		// The pushes are received after the sync but before MainView starts from Welcome, so both
		// are unread when it opens.
		Activity welcome = AppRun.sync(state);
		AppRun.push("recommendItems", SHOP, "신상 입고");
		AppRun.push("notifyEvent", SHOP, "");
		main = AppRun.main(welcome);
		MainView view = main.get();
		MessageDB messages = MessageDB.getInstance(view);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("신상 입고", ((TextView) dialog.findViewById(R.id.dialog_message_message)).getText().toString());
		// Next is shown while another unread message follows; close and go stay hidden.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_message_next).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message_close).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message_start_activity).getVisibility());

		dialog.findViewById(R.id.dialog_message_next).performClick();
		idle();
		// On the last message, next hides, close and go appear, and no message is left unchecked.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message_next).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_message_close).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_message_start_activity).getVisibility());
		assertFalse(messages.hasUnchecked());

		// Go dismisses the dialog and starts AuctionList.
		dialog.findViewById(R.id.dialog_message_start_activity).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(AuctionList.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	/** After a recommendItems push, a fresh MainView and one brought back each show one dialog and run one download. */
	@Test
	public void aRecommendationPushOpensOneDialogAndOneDownload_freshOrBroughtBack() {
		state.addRecommendation(SHOP, ME, coat);
		Activity welcome = AppRun.sync(state);
		AppRun.push("recommendItems", SHOP, "신상 입고");
		AppRun.push("recommendItems", SHOP, "겨울 신상");
		int dialogs = ShadowDialog.getShownDialogs().size(), asked = state.served("item_image_url_download");
		main = AppRun.main(welcome);
		// one download asks for the image of the recommended item, of the two on DP and of all three
		assertFalse(Wait.until(() -> state.served("item_image_url_download") > asked + 6, 1000));
		assertEquals(asked + 6, state.served("item_image_url_download"));
		// Two recommendation pushes still add only one dialog.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		main.pause().stop();
		AppRun.push("recommendItems", SHOP, "봄 신상");
		// Coming back after a third push runs one more six-request download and shows one more
		// dialog.
		main.restart().resume();
		Wait.await(() -> state.served("item_image_url_download") >= asked + 12);
		assertFalse(Wait.until(() -> state.served("item_image_url_download") > asked + 12, 1000));
		assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void imagesOfRecommendedDpAndAllItemsAreDownloaded_anItemWithoutImageIsSkipped() {
		state.addRecommendation(SHOP, ME, coat);
		state.addRecommendation(SHOP, ME, scarf);
		// The socks are added with no image.
		int socks = state.addItem(SHOP, "양말", "").id;
		MainView view = openMain();

		ImageDB images = ImageDB.getInstance(view);
		// The coat, scarf and hat give three stored images, each 8 pixels wide, and the socks get
		// none.
		assertEquals(3, images.getSize());
		for (int item : new int[] { coat, scarf, hat })
			assertEquals(8, images.getImage(item, 0).getWidth());
		assertFalse(images.hasImage(socks, 0));
		assertEquals("VIP 추천 (2)", view.getActionBar().getTabAt(0).getText());
		// With two recommendations the view opens on the recommendation tab, index 0.
		assertEquals(0, ((ViewPager) view.findViewById(R.id.mainPager)).getCurrentItem());
		// Skipping the imageless item does not count as a failed download.
		assertFalse(ShadowToast.showedToast("일부 이미지 파일을 가져오지 못했습니다"));
	}
}
