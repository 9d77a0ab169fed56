/*
 * Shows the items picked by the adapter's DP filter as a grid tab, leaving out items from shops
 * that are set as not showing. Tapping an item opens ItemFullView for it. getInstance keeps one
 * shared fragment and stores the context and tab index in static fields. onCreate, update and the
 * click handler all read those fields, so getInstance must run before the fragment is created.
 * onCreate builds the static adapter and writes the item count into the tab text, and a matching
 * activity result calls update.
 */
package kr.co.garberex.arathi.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserApplication;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.MainViewAdapter;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.view.adapter.ItemDBAdapter;

public class DPItemFrag extends Fragment implements AdapterView.OnItemClickListener{
	
	private static int tabIndex;
	private static Context context;

	private static DPItemFrag instance = null;

	/**
	 * Reuses the single instance, but every call overwrites context and tabIndex, so the latest
	 * caller's values apply to all the static methods.
	 */
	public static DPItemFrag getInstance(Context _context, int _tabIndex) {
		if (instance == null) {
			instance = new DPItemFrag();
		}

		context = _context;
		tabIndex = _tabIndex;
		
		return instance;
	}

	private int thisView = R.layout.activity_grid;

	public static ItemDBAdapter adapter;
	
	private GridView gridView;
	private int THIS_REQUEST = 2245;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
		
		adapter = new ItemDBAdapter(context, false);
		
		// Collects the emails of shops whose isShowing column is false, so that
		// rejectProvidersItems can leave their items out of the grid.
		ArrayList<String> ignoreShopEmails = ShopDB.getInstance(context).getStrings(ShopDB.Column.email, ShopDB.Column.isShowing, false);
		adapter.filterDP()
				.showingDate(false)
				.rejectStoredItem()
				.showProvider()
				.rejectProvidersItems(ignoreShopEmails)
				.makeDBids();
		
		// The tab text is the tab title followed by the adapter count, e.g. a title with 12
		// matching items reads "Title (12)".
		UserThread.setText(context, MainView.actionBar.getTabAt(tabIndex), String.format("%s (%d)", MainViewAdapter.MyTab.values()[tabIndex].getTitle(), adapter.getCount()));
	}
	
	/**
	 * Does nothing until onCreate has built the adapter, so callers may call it at any time.
	 */
	public static void update() {
		if (adapter != null) {
			UserThread.notify(context, adapter, MainView.actionBar.getTabAt(tabIndex), MainViewAdapter.MyTab.values()[tabIndex].getTitle());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		ViewGroup view = (ViewGroup) inflater.inflate(thisView, container, false);

		gridView = (GridView) view.findViewById(R.id.GridView_gridView);
		UserApplication.initializeGridView(context, gridView, 2, 5);
		gridView.setOnItemClickListener(this);
		
		gridView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ItemFullView.class);
		// The full view is given the item's database id, not its grid position.
		intent.putExtra("key_itemDB_id", adapter.getDBid(position));
		startActivityForResult(intent, THIS_REQUEST);

		// Marks this tab as the origin of the viewing that the full view logs.
		ItemViewingLogger.getInstance(context).from = UserGlobal.ClickedFrom.DP;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results for this fragment's own request are handled: result code 431241 calls
		// update, and any other code is ignored.
		if (requestCode == THIS_REQUEST) {  
			switch (resultCode) {
			case 431241:
				update();
				break; 
			default:
				break;
			}
		}
	}
}
