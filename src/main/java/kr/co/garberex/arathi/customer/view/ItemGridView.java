/*
 * Lists one shop's items in a grid. The shop is chosen by the email passed under the ShopEmail
 * extra, and the title shows the shop's name and item count. If the email is empty, the grid gets
 * no adapter. Tapping an item opens ItemFullView with its database id, and the one menu item opens
 * ItemInquiry. Resume and pause start and stop LogOnWatcher.
 */
package kr.co.garberex.arathi.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.view.adapter.ItemDBAdapter;

public class ItemGridView extends Activity implements AdapterView.OnItemClickListener {
	private Context context = this;

	private static int thisView = R.layout.activity_grid;

	/**
	 * Intent extra key for the shop email; ItemFullView puts the current item's provider email
	 * under it.
	 */
	public static String ShopEmail = "SHOP_EMAIL";
	
	private ItemDBAdapter adapter;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName()));
		super.onCreate(savedInstanceState);

		setContentView(thisView);

		gridView = (GridView) findViewById(R.id.GridView_gridView);
		gridView.setOnItemClickListener(this);
		
		if (getIntent() != null) {
			String shopEmail = getIntent().getStringExtra(ShopEmail);
			
			// Without an email there is no shop to look up, so the grid stays without an adapter.
			if (!Empty.isEmpty(shopEmail)) {
				ShopRecord shopRecord = ShopDB.getInstance(context).getRecord(shopEmail);
				
				adapter = new ItemDBAdapter(context, false);
				// Keeps only this shop's items, leaves out stored items and shows item names.
				adapter.filterProvider(shopRecord.email).rejectStoredItem().showItemName().makeDBids();
				gridView.setAdapter(adapter);
				
				// E.g. a shop named "A" with 7 items gives the title " A (7)".
				setTitle(String.format(" %s (%d)", shopRecord.name, adapter.getCount()));
			}
		}
	}

	/** Begin menu option */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem item = null;
		item = menu.add(0, 0, 0, "문의한 아이템");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
			case 0:
				Intent intent = new Intent(this, ItemInquiry.class);
				startActivity(intent);
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ItemFullView.class);
		intent.putExtra("key_itemDB_id", adapter.getDBid(position));
		// Started without asking for a result, so this grid is not refreshed when the full view
		// returns.
		startActivity(intent);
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
	
}
