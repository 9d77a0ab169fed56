/*
 * Shows recommended items in a grid inside one shared fragment instance, and keeps its tab title
 * in the form "title (count)". getInstance stores the context and tab index in static fields, and
 * onCreate reads them to build the adapter and label the tab, so getInstance must run before the
 * fragment is created. Tapping an item opens ItemFullView with that item's database id and records
 * Recomm as the source in the viewing logger.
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

import kr.co.garberex.arathi.common.UserApplication;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.MainViewAdapter;
import kr.co.garberex.arathi.customer.view.adapter.RecommItemAdapter;

public class RecommItemFrag extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Created once and reused; each later getInstance call returns this object but overwrites the
	 * shared context and tabIndex.
	 */
	private static RecommItemFrag instance = null;

	private static int tabIndex = 0;

	private GridView gridView;
	public static RecommItemAdapter adapter;
	private static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));

		super.onCreate(savedInstanceState);
		// A new adapter on each onCreate; because the field is static, update() called from other
		// screens reaches the newest one.
		adapter = new RecommItemAdapter(context);
		// Tab label example: a tab titled "X" with 3 adapter items reads "X (3)".
		UserThread.setText(context, MainView.actionBar.getTabAt(tabIndex), String.format("%s (%d)",
				MainViewAdapter.MyTab.values()[tabIndex].getTitle(), adapter.getCount()));

	}

	public static RecommItemFrag getInstance(Context mycontext, int tabIndex) {
		if (instance == null)
			instance = new RecommItemFrag();
		context = mycontext;
		RecommItemFrag.tabIndex = tabIndex;
		return instance;
	}

	private int THIS_REQUEST = 2145;
	private int thisView = R.layout.activity_grid;

	/**
	 * Static so other screens can refresh this tab. It does nothing until onCreate has created the
	 * adapter. Ids are rebuilt on the main thread before notifying and counting, so the title
	 * matches the grid.
	 */
	public static void update() {
		if (adapter != null) {
			UserThread.notify(context, adapter, MainView.actionBar.getTabAt(tabIndex), MainViewAdapter.MyTab.values()[tabIndex].getTitle());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(thisView, container,
				false);

		gridView = (GridView) view.findViewById(R.id.GridView_gridView);
		gridView.setOnItemClickListener(this);
		UserApplication.initializeGridView(context, gridView, 1, 5);

		// onCreate runs before onCreateView, so the adapter assigned there is already set here.
		gridView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(context, ItemFullView.class);
		// The grid position is mapped to the item's database row id through the adapter.
		intent.putExtra("key_itemDB_id", adapter.getDBid(position));
		startActivity(intent);
		ItemViewingLogger.getInstance(context).from = UserGlobal.ClickedFrom.Recomm;
	}

	public static boolean dialogActive = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code with the one result code refreshes the tab; any other result is
		// ignored.
		if (requestCode == THIS_REQUEST) {
			switch (resultCode) {
			case 431241:
				update();
				break;
			}
		}
	}
}
