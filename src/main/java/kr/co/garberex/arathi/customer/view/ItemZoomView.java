/*
 * Customer zoomed-item screen: it flags the viewing logger as zoomed on creation, binds the shared
 * ItemDB, runs the log-on watcher only while in the foreground, and supplies the item's image.
 */
package kr.co.garberex.arathi.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.view.BaseItemZoomView;

public class ItemZoomView extends BaseItemZoomView {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Item 관심사 보기 시 사용 */
		ItemViewingLogger.getInstance(context).zoomed = true;
	}

	@Override
	public void setItemDB() {
		this.itemDB = ItemDB.getInstance(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogOnWatcher.getInstance(context).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogOnWatcher.getInstance(context).stop();
	}

	@Override
	public Bitmap getImage() {
		// Maps the row id dbId to its item id and takes image index 0 of that item; itemDB is cast
		// because the inherited field is not typed as ItemDB.
		return ((ItemDB) itemDB).images.getImage(((ItemDB) itemDB).getItemId(dbId), 0);
	}

}
