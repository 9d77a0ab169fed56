package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.Wait.idle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.customer.AppRun;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ItemDB;

/**
 * Me, a customer of one VIP shop with three items with images (목도리 and 모자 on DP), brought in
 * as the app gets them: Welcome's launch sync against the stand-in, which then opens MainView.
 */
public abstract class LaunchedTest extends StandInTest {
	protected static final String ME = AppRun.ME, SHOP = "a@x.kr", SHOP_REG = "shop-reg";
	protected int coat, scarf, hat;
	protected ActivityController<MainView> main;

	@Before
	public void seed() {
		AppRun.signIn(state);
		state.addShop(SHOP, "가게A", 12).regId = SHOP_REG;
		state.setMembership(SHOP, ME, "ACC");
		coat = state.addItem(SHOP, "코트", "울 코트", png(8, 6, 0xffff0000)).id;
		scarf = state.addItem(SHOP, "목도리", "", png(8, 6, 0xff00ff00)).id;
		hat = state.addItem(SHOP, "모자", "", png(8, 6, 0xff0000ff)).id;
		state.addDp(SHOP, scarf);
		state.addDp(SHOP, hat);
	}

	/** Ends MainView and its event timer. */
	@After
	public void closeMain() {
		if (main != null) main.pause().stop().destroy();
	}

	/** Opens MainView as the launch sync does, once its image download has ended. */
	protected MainView openMain() {
		main = AppRun.main(state);
		return main.get();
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

	/** Ticks the boxes on the shown page, sends the inquiry, confirms it and waits for its push to reach the shop. */
	protected void inquire(ItemFullView full, int... boxes) {
		int pushes = state.pushes(SHOP_REG).size();
		View page = page((ViewPager) full.findViewById(R.id.item_full_view_pager));
		for (int box : boxes)
			((CheckBox) page.findViewById(box)).setChecked(true);
		page.findViewById(R.id.itemFullView_send_inquirys).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.await(() -> state.pushes(SHOP_REG).size() == pushes + 1);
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
