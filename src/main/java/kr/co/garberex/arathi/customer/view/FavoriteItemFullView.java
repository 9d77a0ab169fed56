/*
 * Pages through favorite items in a ViewPager, starting from the id passed in the intent, and
 * keeps a "current/total" label. It times each viewing through the shared ItemViewingLogger. When
 * a page change lands on a new id, the current log entry ends and a new one starts for that id.
 * onStart, onStop and onDestroy start, pause and end the logger, while onResume and onPause start
 * and stop LogOnWatcher. The one menu action writes the current favorite's image to a file and
 * sends it through Kakao.
 */
package kr.co.garberex.arathi.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;

import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.common.UserKakao;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.FavoriteItemFullViewAdapter;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.MyDB;

public class FavoriteItemFullView extends Activity {
	private Context context;
	
	private final int thisView = R.layout.activity_itemfullview_pager;

	private ViewPager viewPager;
	private FavoriteItemFullViewAdapter adapter;
	private TextView tvPosition;

    public ItemViewingLogger itemViewingLogger;
	
	private int dbId;

	/**
	 * Holds the activity itself as its context, for the inner listener and the singleton lookups.
	 */
	public FavoriteItemFullView() {
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_itemfullview_pager);
	    setTitle(MyDB.getInstance(context).getName());
		
		tvPosition = (TextView)findViewById(R.id.item_full_view_position);
		
		if (getIntent() != null) {
			// Falls back to id 0 when the intent has no such extra.
			dbId = getIntent().getIntExtra("key_itemDB_id", 0);
			adapter = new FavoriteItemFullViewAdapter(context, dbId);
			
			viewPager = (ViewPager) findViewById(R.id.item_full_view_pager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			
			// Starts the label at 1 because the pager opens on its first page, e.g. "1/8" for
			// eight favorites.
			tvPosition.setText(String.format("%d/%d", 1, adapter.getCount()));
			
			itemViewingLogger = ItemViewingLogger.getInstance(context);
		}
	}
	
	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			adapter.setSelectedPosition(position);
			dbId = adapter.getSelectedItemDBid();
			
			// Only when changed reports a different id does the old entry end and a new one start
			// for this id, tagged as coming from the favorite full view.
			if (itemViewingLogger.changed(dbId)) {
				itemViewingLogger.endViewing();
				itemViewingLogger.startViewing(FavoriteItemDB.getInstance(context), dbId);
				itemViewingLogger.from = UserGlobal.ClickedFrom.FavoriteFullView;
			}
			
			// Position is zero-based, so the third page shows "3/N".
			tvPosition.setText(String.format("%d/%d", position + 1, adapter.getCount()));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

        // While pausing is not enabled, a start only enables it, so that onStop pauses from then
        // on. After that, a paused entry is resumed, or else a new entry starts for the current
        // dbId.
        if (!itemViewingLogger.pauseEnabled) {
            itemViewingLogger.pauseEnabled = true;
        } else if (itemViewingLogger.paused) {
            itemViewingLogger.resumeViewing();
        } else {
            itemViewingLogger.startViewing(FavoriteItemDB.getInstance(context), dbId);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogOnWatcher.getInstance(context).start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

        if (itemViewingLogger.pauseEnabled) {
            itemViewingLogger.pauseViewing();
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogOnWatcher.getInstance(context).stop();
	}
	
	@Override
	protected void onDestroy() {
        // Ends the entry before the activity is torn down, so the last item's viewing is closed.
        itemViewingLogger.endViewing();
		super.onDestroy();
	}
	
	/** Begin menu option */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = null;
		
		item = menu.add(0, 0, 0, "카톡으로 문의");
		item.setIcon(R.drawable.kakao);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: // send to Kakao Talk
    			// Decodes the current favorite's stored image, writes it to the shared Kakao image
    			// path, sends that file's URI, and then asks the device to update its media record
    			// of the file.
    			Bitmap bitmap = UserGraphics.toBitmap(FavoriteItemDB.getInstance(context).getRecord(dbId).image);
    			UserGraphics.toFile(bitmap, UserDevice.kakaoImageName);
    			UserKakao.sendImage(this, Uri.parse(UserDevice.kakaoImageName));
    			UserDevice.updateMedia(this, new File(UserDevice.kakaoImageName));
				break;
		}
		return true;
	}
}
