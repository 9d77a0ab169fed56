/*
 * Writes three JPEG files and one text file into DCIM/Camera. It opens a ShopGallery through a
 * BaseImageSelectionDialog whose camera choice switches the static BaseGalleryView.folder and
 * starts the activity. The static folder is shared between the dialog and the gallery, so it must
 * be set before the activity is built. The test then waits for the grid's image loader, selects
 * all and checks that add returns exactly the three photo paths.
 */
package kr.co.garberex.arathi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.Singletons;
import kr.co.garberex.arathi.customer.Wait;

@RunWith(RobolectricTestRunner.class)
public class BaseGalleryViewTest {

	/** As the shop app writes one: nothing ignored, add keeps the chosen paths. */
	public static class ShopGallery extends BaseGalleryView {
		/**
		 * Stays null until the add button runs addClicked.
		 */
		ArrayList<String> added;

		protected void setIgnoreImageList() {
			// An empty ignore list keeps every photo selectable.
			adapter.setIgnoreImageList("");
		}

		protected void addClicked() {
			added = adapter.getSelectedImagePaths();
		}

		protected void excludeClicked() {
		}
	}

	@Test
	public void cameraChoiceListsTheCameraPhotosAndSelectAllAddsThemAll() throws Exception {
		Singletons.reset();
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		// The camera folder may not exist in the test file system, so it is created before the
		// files are written.
		camera.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		String[] paths = new String[3];
		for (int i = 0; i < 3; i++) {
			File file = new File(camera, "IMG_" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// Each photo is a real JPEG at quality 90, so the image loader can decode it into a
			// bitmap.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			paths[i] = file.getAbsolutePath();
		}
		new FileOutputStream(new File(camera, "notes.txt")).close();	// not a photo

		final Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts at Kakao, so only the camera click moves the folder to Camera; the 0/3 count
		// below shows the Camera folder was read.
		BaseGalleryView.folder = BaseGalleryView.GalleryFolder.Kakao;
		// Of the three choices, only the camera one does anything here; it starts the gallery with
		// the Camera folder.
		BaseImageSelectionDialog dialog = new BaseImageSelectionDialog(shop) {
			public void selectCamera() {
				BaseGalleryView.folder = BaseGalleryView.GalleryFolder.Camera;
				shop.startActivity(new Intent(shop, ShopGallery.class));
			}

			public void selectKakao() {
			}

			public void selectGallery() {
			}
		};
		dialog.show();
		dialog.findViewById(R.id.dialog_imagepath_selection_camera).performClick();
		// Choosing the camera dismisses the dialog.
		assertFalse(dialog.isShowing());

		// Builds the gallery from the intent the dialog's camera choice started.
		ActivityController<ShopGallery> controller = Robolectric.buildActivity(ShopGallery.class, 
				shadowOf(shop).getNextStartedActivity()).setup();
		ShopGallery gallery = controller.get();
		TextView count = (TextView) gallery.findViewById(R.id.gallery_item_count);
		// Nothing is selected out of three photos; the text file is not counted.
		assertEquals("0/3", count.getText().toString());
		// The grid shows the photos through the image loader, which loads them on its own threads.
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_gridview);
		// A one-element array lets the lambda keep the image view it finds.
		ImageView[] first = new ImageView[1];
		// Polls for up to 10000 ms until the first cell shows a drawable.
		assertTrue(Wait.until(() -> grid.getChildCount() > 0
				&& (first[0] = (ImageView) grid.getChildAt(0).findViewById(R.id.sub_gallery_image)).getDrawable() != null, 10000));
		assertTrue(first[0].getDrawable() instanceof BitmapDrawable);

		gallery.findViewById(R.id.gallery_selectAll).performClick();
		assertEquals("3/3", count.getText().toString());
		gallery.findViewById(R.id.gallery_add).performClick();
		// Paths are compared as sets because their order is not checked, and the size check next
		// catches duplicates.
		assertEquals(new HashSet<String>(Arrays.asList(paths)), new HashSet<String>(gallery.added));
		assertEquals(3, gallery.added.size());
		// Destroys the gallery activity when the test ends.
		controller.destroy();
	}
}
