package kr.co.garberex.arathi.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.database.BaseDB;

/**
 * Shows one item's image on its own screen. Opened with the extra "key_itemDB_id", the row id in
 * the DB the subclass sets; a tap on the image doubles it, another tap brings it back.
 */
public abstract class BaseItemZoomView extends Activity {

	protected BaseDB itemDB;
	protected int dbId;

	public abstract void setItemDB();
	public abstract Bitmap getImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_zoom_view);

		dbId = getIntent().getIntExtra("key_itemDB_id", 0);
		setItemDB();

		ImageView imageView = (ImageView) findViewById(R.id.item_zoom_image);
		imageView.setImageBitmap(getImage());
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				float scale = v.getScaleX() > 1f ? 1f : 2f;
				v.setScaleX(scale);
				v.setScaleY(scale);
			}
		});
	}
}
