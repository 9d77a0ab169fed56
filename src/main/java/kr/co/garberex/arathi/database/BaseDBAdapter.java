/*
 * Backs a list view with database row ids: subclasses fill dbIds in makeDBids and draw each row in
 * getView, while the count and items are read from dbIds.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseDBAdapter extends BaseAdapter {
	protected LayoutInflater inflater = null;
	public ArrayList<Integer> dbIds = new ArrayList<Integer>(0);
	protected Context context;
	
	public BaseDBAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public abstract void makeDBids();
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	@Override
	public int getCount() {
		return dbIds.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dbIds.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the list position, not the stored row id; getDBid gives the id.
		return position;
	}
	
	/**
	 * 리스트 index에 해당하는 DB id를 리턴한다
	 * @param index
	 * @return
	 * @throws IndexOutOfBoundsException
	 */
	public int getDBid(int index) {
		return dbIds.get(index);
	}
	
	public void selfcheck() {
		// Only logs when dbIds is empty; it does not call makeDBids itself.
		if (dbIds.size() <= 0) Log.i("DEBUG_JS", String.format("[BaseDBAdapter.selfchek] dbIds.size = %d .. Do makeDBids()", dbIds.size()));
	}
}
