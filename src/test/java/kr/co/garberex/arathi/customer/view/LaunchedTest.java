package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.garberex.arathi.Singletons;
import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;

/**
 * Me, a customer of one VIP shop with three items with images (목도리 and 모자 on DP), brought in
 * as the app gets them: Welcome's launch sync against the stand-in, which then opens MainView.
 */
public abstract class LaunchedTest extends StandInTest {
	protected static final String ME = "01011112222", SHOP = "a@x.kr", SHOP_REG = "shop-reg";
	protected int coat, scarf, hat;
	protected ActivityController<MainView> main;

	@Before
	public void seed() {
		Singletons.reset();
		DPItemFrag.adapter = null;
		RecommItemFrag.adapter = null;
		FavoriteItemFrag.adapter = null;
		MainView.notificationCode = UserGlobal.NotificationCode.noCode;
		state.setStoreVersion("kr.co.garberex.arathi.customer", "1.0");
		state.addUser("customer", ME, "홍길동", "abcdef");
		state.addShop(SHOP, "가게A", 12).regId = SHOP_REG;
		state.setMembership(SHOP, ME, "ACC");
		coat = state.addItem(SHOP, "코트", "울 코트", png(8, 6, 0xffff0000)).id;
		scarf = state.addItem(SHOP, "목도리", "", png(8, 6, 0xff00ff00)).id;
		hat = state.addItem(SHOP, "모자", "", png(8, 6, 0xff0000ff)).id;
		state.addDp(SHOP, scarf);
		state.addDp(SHOP, hat);
	}

	/** Ends MainView's timer and the check-in timer that the screens started. */
	@After
	public void closeMain() {
		if (main != null) main.pause().stop().destroy();
		LogOnWatcher.getInstance(RuntimeEnvironment.getApplication()).cancel();
	}

	/** Registers me in MyDB, opens Welcome and returns the intent its sync starts. */
	protected Intent launch() {
		MyDB.getInstance(RuntimeEnvironment.getApplication()).register(new MyRecord(0, "홍길동", ME, "", "abcdef", true, "my-reg"));
		return Wait.forStart(Robolectric.buildActivity(Welcome.class).setup().get());
	}

	/** Opens MainView with the intent of the launch and waits for its image download to end. */
	protected MainView openMain(Intent intent) {
		assertEquals(MainView.class.getName(), intent.getComponent().getClassName());
		main = Robolectric.buildActivity(MainView.class, intent).setup();
		Wait.forToast("데이터 다운로드를 마쳤습니다");
		return main.get();
	}

	protected MainView openMain() {
		return openMain(launch());
	}

	/** Selects the tab of MainView and returns the grid that shows the adapter. */
	protected GridView grid(int tab, ListAdapter adapter) {
		main.get().getActionBar().getTabAt(tab).select();
		idle();
		return (GridView) find(main.get().findViewById(R.id.mainPager), adapter);
	}

	private static View find(View view, ListAdapter adapter) {
		if (view instanceof GridView && ((GridView) view).getAdapter() == adapter) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), adapter);
				if (found != null) return found;
			}
		return null;
	}

	/** The position of the item (a server id) in a grid of ItemDB rows. */
	protected static int cell(GridView grid, int itemId) {
		BaseDBAdapter adapter = (BaseDBAdapter) grid.getAdapter();
		for (int position = 0; position < adapter.getCount(); position++)
			if (ItemDB.getInstance(grid.getContext()).getItemId(adapter.getDBid(position)) == itemId) return position;
		fail("no cell for item " + itemId);
		return -1;
	}

	/** Taps the cell of the grid and returns the intent it starts. */
	protected static Intent tap(Activity activity, GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the item (a server id) from the DP tab, as a tap on its cell does. */
	protected ItemFullView openItem(int itemId) {
		GridView grid = grid(1, DPItemFrag.adapter);
		return Robolectric.buildActivity(ItemFullView.class, tap(main.get(), grid, cell(grid, itemId))).setup().get();
	}

	/** Ticks the boxes on the shown page, sends the inquiry and confirms it. */
	protected static void inquire(ItemFullView full, int... boxes) {
		View page = page((ViewPager) full.findViewById(R.id.item_full_view_pager));
		for (int box : boxes)
			((CheckBox) page.findViewById(box)).setChecked(true);
		page.findViewById(R.id.itemFullView_send_inquirys).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The page that the pager shows. */
	protected static View page(ViewPager pager) {
		idle();
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		fail("no page shown");
		return null;
	}
}
