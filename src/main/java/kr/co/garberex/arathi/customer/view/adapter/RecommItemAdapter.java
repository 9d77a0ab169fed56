/*
 * Lists recommended items for a list view. makeDBids walks ItemDB ids ordered by item id and keeps
 * a record only if RecommDB_new holds its item id and its shop is VIP with showing set. getView
 * reuses row views through their tag and lets RecommItemSingleViewHolder fill each row from the
 * kept id.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.RecommDB_new;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;

public class RecommItemAdapter extends BaseDBAdapter {

	protected ItemDB 	itemDB = null;
	protected RecommDB_new	recommDB = null;
	protected ShopDB	shopDB = null;
	int thisView = R.layout.cell_item_large;
	/**
	 * Holds only the holder of the row most recently bound.
	 */
	RecommItemSingleViewHolder holder = null;
	
	public RecommItemAdapter(Context context){
		super(context);
		itemDB = ItemDB.getInstance(context);
		recommDB = RecommDB_new.getInstance(context);
		shopDB = ShopDB.getInstance(context);
		makeDBids();
	}

	@Override
	public void makeDBids(){
		// Cleared first so a rebuild does not duplicate ids.
		dbIds.clear();
		ArrayList<Integer> eachDBs = itemDB.getIdsInOrder(ItemDB.Column.intItemId, true);
		for( int id:eachDBs ){
			if( recommDB.hasValue(
					RecommDB_new.Column.intItemId,
					itemDB.getItemId(id)) ){
				// The shop is found through the item's providerEmail, and rows from hidden or
				// non-VIP shops are dropped.
				String email = itemDB.getString(ItemDB.Column.providerEmail, id);
				ShopRecord	shopRec = shopDB.getRecord(email);
				if( shopRec.level == UserGlobal.UserLevel.VIP 
					&& shopRec.showing == true)
				{
					dbIds.add(id);
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View frameView = convertView;
		if( frameView == null ){
			frameView = inflater.inflate(thisView, null);
			holder = new RecommItemSingleViewHolder(frameView);
			frameView.setTag(holder);
		}
		else{
			holder = (RecommItemSingleViewHolder)frameView.getTag();
		}
		// Binding runs on every call, including for reused rows.
		holder.updateBy(context, dbIds.get(position));
		return frameView;
	}
}
