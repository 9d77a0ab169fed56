/*
 * Fills an adapter view with favorite items ordered by showingDate, one cell per id in dbIds. Each
 * cell keeps a ViewHolder as its tag. Binding sets the title at once and starts a thread that
 * loads the thumbnail and posts it back to the UI thread. The holder's volatile dbId lets a late
 * load tell whether the cell has since been rebound.
 */
package kr.co.garberex.arathi.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.FavoriteItemRecord;

public class FavoriteItemDBAdapter extends BaseDBAdapter {
	private int thisView = R.layout.cell_item;
    private FavoriteItemDB favoriteItemDB;
    /**
     * Holds the holder from the most recent getView call; each call replaces it.
     */
    protected ViewHolder holder;

    public FavoriteItemDBAdapter(Context context) {
    	super(context);
    	favoriteItemDB = FavoriteItemDB.getInstance(context);
    	makeDBids();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            view = inflater.inflate(thisView, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        holder.update(position); // update holder.dbId and etc //
        return view;
    }
    
    @Override
	public void makeDBids(){
		// Clears the list first, so repeated calls rebuild it instead of adding duplicate ids.
		dbIds.clear();
		ArrayList<Integer> ids = favoriteItemDB.getIdsInOrder(FavoriteItemDB.Column.showingDate, true);
		for(int id : ids){
			dbIds.add(id);
		}
	}
    
    class ViewHolder implements Runnable {
    	protected ImageView ivImage;
    	protected TextView tvTitle;
    	protected TextView tvDate;
    	protected TextView tvItemState;
		/**
		 * Written on the UI thread in update and read by the loader threads, hence volatile.
		 */
		private volatile int dbId;

		public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.sub_item_image);
            tvDate = (TextView) view.findViewById(R.id.sub_item_date);
            tvItemState = (TextView) view.findViewById(R.id.sub_item_state);
            tvTitle = (TextView) view.findViewById(R.id.sub_item_title);
            tvDate.setVisibility(View.GONE);
            tvItemState.setVisibility(View.GONE);
        }

		public void update(int position) {
			dbId = dbIds.get(position);
			
			FavoriteItemRecord record = FavoriteItemDB.getInstance(context).getRecord(dbId);
			// An empty name hides the title with INVISIBLE, which keeps its space in the cell.
			if(Empty.isEmpty(record.name)){
				tvTitle.setVisibility(View.INVISIBLE);
			}else{
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(record.name);
			}
			
			// Each bind starts a fresh thread; threads from earlier binds of this holder keep
			// running.
			new Thread(this).start();
		}

		/**
		 * Loads the thumbnail of the dbId the holder has when the thread runs. A rebind starts its
		 * own load, so the image is set only while the holder still shows that record.
		 */
		@Override
		public void run() {
			// Captures the id before the slow read, so the check below compares against the id the
			// image was actually read for.
			final int loadedId = dbId;
			final Bitmap image = favoriteItemDB.getImage(FavoriteItemDB.Column.imageThumb, loadedId);
			UserThread.post(new Runnable() {
				@Override
				public void run() {
					if (dbId == loadedId) ivImage.setImageBitmap(image);
				}
			});
		}
    }

}
