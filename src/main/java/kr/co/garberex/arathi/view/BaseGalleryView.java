/*
 * Abstract gallery screen that shows device images from the folder chosen by the static folder
 * field in a grid for multi-selection. onCreate sets up Universal Image Loader, builds a
 * GalleryFolderAdapter starting with the new-only filter, lets the subclass mark images to ignore,
 * then binds the adapter. The radio group switches between all and new images, the checkbox
 * selects or clears everything, and item clicks toggle single images. Each change refreshes the
 * selected/total counter. The subclass supplies setIgnoreImageList and the add and exclude
 * actions.
 */
package kr.co.garberex.arathi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.view.adapter.GalleryFolderAdapter;

public abstract class BaseGalleryView extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{

	public static enum GalleryFolder {
		Camera,
		Kakao,
	};
    /**
     * Static, so the source set before starting the activity applies to every instance until
     * changed.
     */
    public static GalleryFolder folder = GalleryFolder.Camera;
    
	protected Context context;
    protected GalleryFolderAdapter adapter;
    
    protected TextView tvItemCount;
    protected CheckBox cbSelectAll;
    protected ImageLoader imageLoader;
    protected GridView gridView;
    
    protected int thisView = R.layout.activity_gallery;
    protected abstract void setIgnoreImageList();
    protected abstract void addClicked();
    protected abstract void excludeClicked();
    
    public BaseGalleryView() {
		super();
		context = this;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(thisView);
        
        RadioGroup rgOption = (RadioGroup)findViewById(R.id.gallery_option);
    	rgOption.setOnCheckedChangeListener(this);

        tvItemCount = (TextView)findViewById(R.id.gallery_item_count);
        
        cbSelectAll = (CheckBox)findViewById(R.id.gallery_selectAll);
        cbSelectAll.setOnCheckedChangeListener(this);
        
        // The directory is made first so the loader's disk cache has somewhere to write.
        UserDevice.createFileIfNotExist(new File(UserDevice.tempDir));
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, UserDevice.tempDir);
        

        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for a grid of
        // thumbnails; EXIF orientation is honoured.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .memoryCache(new WeakMemoryCache());
        
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton, so it is configured here and released in
        // onDestroy.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        
        gridView = (GridView)findViewById(R.id.gallery_gridview);
        
        // Pauses image loading while the grid scrolls and flings, resuming when it stops.
        gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        gridView.setOnItemClickListener(this);
        adapter = new GalleryFolderAdapter(context, imageLoader, getImagePaths(), GalleryFolderAdapter.GalleryFilter.newOnly);
        // Called after the adapter exists so the subclass can filter it, and before setAdapter so
        // the grid's first draw already reflects that.
        setIgnoreImageList();
        
        gridView.setAdapter(adapter);
        updateItemCount();
    }

    @Override
    protected void onDestroy() {
    	// Releasing the singleton lets the next gallery instance initialise it again with its own
    	// configuration.
    	imageLoader.destroy();
    	super.onDestroy();
    }
    
    protected ArrayList<String> getImagePaths() {
	    ArrayList<String> result = new ArrayList<String>(0);
	    switch (folder) {
	    case Camera:
	    	result = UserDevice.getCameraImages(context);
	    	break;
	    case Kakao:
	    	result = UserDevice.getKakaoImages(context);
	    	break;
	    }
	    
	    return result;
    }

    private void updateItemCount() {
    	// For example, 3 selected out of 20 shown reads "3/20".
    	tvItemCount.setText(String.format("%d/%d", adapter.getSelectedCount(), adapter.getCount()));
    }

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.selectAll(isChecked);
		adapter.notifyDataSetChanged();
		
		updateItemCount();
	}

	/**
	 * After rebuilding the list, unchecking select-all fires the checkbox listener, which clears
	 * the selection, refreshes and recounts; only when it was already unchecked must this method
	 * refresh and recount itself.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.gallery_all) {
			adapter.make();
			
		} else if (checkedId == R.id.gallery_new) {
			adapter.makeNewOnly();
		}
		
		if (cbSelectAll.isChecked()) {
			cbSelectAll.setChecked(false);
		} else {
			adapter.notifyDataSetChanged();
			updateItemCount();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.gallery_add) {
			addClicked();
			
		} else if (v.getId() == R.id.gallery_exclude) {
			excludeClicked();
			
		} else if (v.getId() == R.id.gallery_cancel) {
			finish();
			
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter toggles the item and its view; the counter is recounted afterwards.
		adapter.clicked(view, position);
		updateItemCount();
	}
}
