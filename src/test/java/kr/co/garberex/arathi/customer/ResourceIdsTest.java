/*
 * Checks resource ids and resource use. The first test walks every int constant in both R classes,
 * looks each name up in the resource table that was built, skips names that were never written,
 * and requires equal ids and a matching reverse lookup. A count keeps an empty walk from passing.
 * The second test inflates each listed layout under AppTheme, loads the drawables, and reads the
 * strings and colors that the code uses.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The committed R classes are the R: aapt generates none, and res/values/public.xml pins each
 * written resource to its committed value. This checks both against the table aapt built.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	private static final String PKG = "kr.co.garberex.arathi.customer";
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void everyWrittenResourceHasItsCommittedId() throws IllegalAccessException {
		int written = 0;
		// Both R classes are resolved under the customer package, since that is the package the
		// table was built for.
		for (Class<?> r : new Class<?>[] { kr.co.garberex.arathi.R.class, R.class }) {
			for (Class<?> type : r.getClasses()) {
				for (Field field : type.getFields()) {
					// Only int fields are ids; array fields such as styleables are skipped.
					if (field.getType() != int.class) continue;
					String name = type.getSimpleName() + "/" + field.getName();
					// The nested class's simple name is the resource type, for example "layout"
					// for R.layout.
					int built = res.getIdentifier(field.getName(), type.getSimpleName(), PKG);
					// 0: no resource of that name was written (an R-only name)
					if (built == 0) continue;
					int committed = field.getInt(null);
					assertEquals(name, committed, built);
					// The reverse lookup must give, for example,
					// "kr.co.garberex.arathi.customer:layout/activity_main".
					assertEquals(PKG + ":" + name, res.getResourceName(committed));
					written++;
				}
			}
		}
		// Fails if no name matched at all, which would otherwise pass without checking anything.
		assertTrue("written resources found: " + written, written > 0);
	}

	@Test
	public void resourcesTheCodeUsesResolve() {
		// Inflating under AppTheme lets theme attributes in the layouts resolve.
		LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme));
		int[] layouts = { R.layout.activity_auction_full, R.layout.activity_auctionlist,
				R.layout.activity_favorite_itemfullview, R.layout.activity_gallery, R.layout.activity_grid,
				R.layout.activity_item_inquiry, R.layout.activity_item_zoom_view, R.layout.activity_itemfullview,
				R.layout.activity_itemfullview_pager, R.layout.activity_main, R.layout.activity_my_reg,
				R.layout.activity_my_shop_reg, R.layout.activity_shoplist, R.layout.activity_welcome,
				R.layout.cell_gallery_item, R.layout.cell_item, R.layout.cell_item_large, R.layout.cell_item_small,
				R.layout.dialog_about_us, R.layout.dialog_applink, R.layout.dialog_auction_bid,
				R.layout.dialog_imagepath_selection, R.layout.dialog_item_comment, R.layout.dialog_item_name,
				R.layout.dialog_message, R.layout.dialog_my_info, R.layout.dialog_phone_number,
				R.layout.dialog_shop_code, R.layout.dialog_shop_detail, R.layout.dialog_shop_registration,
				R.layout.dialog_shop_vip, R.layout.row_customer_list, R.layout.row_customer_list_checkable,
				R.layout.row_item_inquiry, R.layout.sub_auction_row, R.layout.sub_shop_list_row };
		for (int id : layouts) {
			// The resource name is the failure message, so a broken layout is named.
			assertNotNull(res.getResourceName(id), inflater.inflate(id, null));
		}
		int[] drawables = { R.drawable.inquiry, R.drawable.shop_white, R.drawable.kakao, R.drawable.vvip_notify,
				R.drawable.vvip_app_customer, R.drawable.vvip_icon, R.drawable.customer_green, R.drawable.customer,
				R.drawable.ic_launcher };
		for (int id : drawables) {
			assertNotNull(res.getResourceName(id), res.getDrawable(id, null));
		}
		for (int id : new int[] { R.string.app_name, R.string.shop_found, R.string.shop_not_found,
				R.string.error_occurred }) {
			assertFalse(res.getResourceName(id), context.getString(id).isEmpty());
		}
		// error_config takes one format argument, which must appear in its text.
		assertTrue(context.getString(R.string.error_config, "HOST").contains("HOST"));
		// The colors are compared as opaque ARGB values.
		assertEquals(0xFFA52A2A, res.getColor(R.color.Brown, null));
		assertEquals(0xFF000000, res.getColor(R.color.Black, null));
		assertEquals(PKG + ":color/background_customer", res.getResourceName(R.color.background_customer));
	}
}
