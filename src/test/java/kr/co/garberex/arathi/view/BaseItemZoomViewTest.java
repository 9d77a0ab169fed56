package kr.co.garberex.arathi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.customer.view.ItemZoomView;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;

@RunWith(RobolectricTestRunner.class)
public class BaseItemZoomViewTest {

	private Bitmap bitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void itemZoomViewShowsTheImageOfTheItemItWasOpenedWith() {
		Context context = RuntimeEnvironment.getApplication();
		ItemDB items = ItemDB.getInstance(context);
		items.insertWithImage(new ItemRecord(701, "shop@x", "shop", new DateTime(), "first", ""), "", 
				bitmap(40, 30, Color.RED));
		items.insertWithImage(new ItemRecord(702, "shop@x", "shop", new DateTime(), "second", ""), "", 
				bitmap(64, 48, Color.BLUE));
		int dbId = items.getId(702);

		Intent intent = new Intent(context, ItemZoomView.class);
		intent.putExtra("key_itemDB_id", dbId);
		ItemZoomView view = Robolectric.buildActivity(ItemZoomView.class, intent).create().get();

		ImageView image = (ImageView) view.findViewById(R.id.item_zoom_image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(48, shown.getHeight());
		assertTrue(shown.sameAs(items.images.getImage(702, 0)));

		// A tap doubles the image, a second one brings it back.
		image.performClick();
		assertEquals(2f, image.getScaleX(), 0f);
		image.performClick();
		assertEquals(1f, image.getScaleX(), 0f);
	}
}
