/*
 * Lists every ShopDB record as a row. makeDBids copies all shop ids in the order getIds returns
 * them. getView reuses row views through their tag, and ShopRowHolder fills each row from the shop
 * id at that position.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ShopDB;

public class ShopListAdapter extends BaseDBAdapter {
	private final int thisView = R.layout.sub_shop_list_row;
	/**
	 * Holds only the holder of the row most recently bound.
	 */
	private ShopRowHolder holder = null;
	private	ShopDB	shopDB = null;
	
	// Constructor
	public ShopListAdapter(Context context){
		super(context);
		shopDB = ShopDB.getInstance(context);
		makeDBids();
	}
	
	// Override methods
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		
		if( row==null ){
			row = inflater.inflate(thisView, null);
			holder = new ShopRowHolder(row);
			row.setTag(holder);
		}
		else{
			holder = (ShopRowHolder)row.getTag();
		}

		holder.updateBy(shopDB, dbIds.get(position));
		
		return row;
	}
	

	@Override
	public void makeDBids() {
		// Cleared first so a rebuild does not append a second copy of the ids.
		dbIds.clear();
		for( int id:shopDB.getIds() ){
			dbIds.add(id);
		}
	}
	

}
