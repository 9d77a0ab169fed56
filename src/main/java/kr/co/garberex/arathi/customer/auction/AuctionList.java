/*
 * Lists the auctions stored in the local AuctionDB through a shared AuctionListAdapter. Tapping a
 * row opens AuctionFullView with that row's local DB id. onCreate starts AuctionImageUpdater, a
 * worker thread that passes the auction ids in reverse order to AuctionImageDBUpdater and then
 * notifies the adapter. Each resume rebuilds the adapter's id list and refreshes the view, which
 * picks up prices written back by AuctionFullView.
 */
package kr.co.garberex.arathi.customer.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.AuctionListAdapter;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionImageDB;
import kr.co.garberex.arathi.database.AuctionImageDBUpdater;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.service.CustomerServiceFacade;

public class AuctionList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int thisView = R.layout.activity_auctionlist;
	private Context context = this;
	private ListView listView;
	/**
	 * Public and static so code outside this instance can reach it. Each onCreate replaces it with
	 * a new adapter.
	 */
	public static AuctionListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
        
        setContentView(thisView);
		getActionBar().setTitle("이벤트");
		listView = (ListView)findViewById(R.id.auction_list);
		listView.setOnItemClickListener(this);
		// ListView에 Adapter 설정
		adapter = new AuctionListAdapter(this);
		listView.setAdapter(adapter);
		//이미지 업데이트는 메인스레드가 아닌 별도 스레드에서 수행
		new AuctionImageUpdater().start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
		// This runs before notifyDataSetChanged so that dbIds matches the DB when rows are
		// redrawn.
		adapter.makeDBids();
		adapter.notifyDataSetChanged(); //ListView 업데이트
		LogOnWatcher.getInstance(context).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
		LogOnWatcher.getInstance(context).stop();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AuctionFullView.class);
		// The position indexes dbIds, which must match the rows on screen. Both are rebuilt
		// together on resume and after deletion.
		intent.putExtra(AuctionFullView.AUCTION_DB_ID, adapter.dbIds.get(position));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		} 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the one matched in onOptionsItemSelected.
		MenuItem item = menu.add(0, 0, 0, "이벤트 정보 삭제");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		case 0:
			// Clears both the auction and image databases, then rebuilds the ids so the list shows
			// empty.
			AuctionDB.getInstance(this).deleteDB();
			AuctionImageDB.getAuctionInstance(this).deleteDB();
			adapter.makeDBids();
			adapter.notifyDataSetChanged();
			break;
		}
		return true;
	}
	
	class AuctionImageUpdater extends Thread {
		@Override
		public void run() {
			String customerEmail = MyDB.getInstance(AuctionList.this).getEmail();
			ArrayList<Integer> auctionIds = AuctionDB.getInstance(AuctionList.this).getIdsInReverse();
			new AuctionImageDBUpdater(AuctionList.this, auctionIds, 
					new CustomerServiceFacade(customerEmail), 1000, adapter);
			// Called after the updater has been constructed, so the adapter redraws with whatever
			// images it stored.
			UserThread.notify(AuctionList.this, adapter);
		}
	}
}
