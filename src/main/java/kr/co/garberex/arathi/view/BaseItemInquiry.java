/*
 * Abstract list of item inquiries with swipe-to-delete, click-through to an item view and a Kakao
 * share menu. onCreate calls the three subclass hooks, which must set itemFullView, who and itemDB
 * before the adapter is built from itemDB's inquiries and images. A static flag set elsewhere
 * makes onResume reload the adapter's database ids once.
 */
package kr.co.garberex.arathi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserKakao;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemInquiryRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.gesture.SwipeDismissListViewTouchListener;
import kr.co.garberex.arathi.service.type.RelationType;
import kr.co.garberex.arathi.view.adapter.ItemInquiryDBAdapter;

public abstract class BaseItemInquiry extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * Static and checked in onResume; it is reset there so the reload happens only once per set.
	 */
	public static boolean fromNotification = false;
	
	protected ItemInquiryDBAdapter adapter;
	protected ListView listView;
	protected Context context;
	protected ItemDB itemDB;
	protected int thisView = R.layout.activity_item_inquiry;
	protected RelationType who;
	/**
	 * Left null, a row click does nothing.
	 */
	protected Class<?> itemFullView = null;
	
	public abstract void setRelationType();
	public abstract void setItemFullView();
	public abstract void setItemDB();
	
	public BaseItemInquiry() {
		super();
		this.context = this; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(thisView);

        listView = (ListView)findViewById(R.id.item_inquiry_listview);
        listView.setOnItemClickListener(this);
        
        // Order matters only in that all three must finish before the adapter line, which
        // dereferences itemDB and reads who.
        setItemFullView();
        setRelationType();
        setItemDB();
        
        adapter = new ItemInquiryDBAdapter(context, who, itemDB.inquiries, itemDB.images);
        listView.setAdapter(adapter);
        
        // The same listener handles touches and, through its scroll listener, stops swipes while
        // the list scrolls.
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(listView, dismissCallbacks);
        
        listView.setOnTouchListener(touchListener);
	    listView.setOnScrollListener(touchListener.makeScrollListener());
	}

	SwipeDismissListViewTouchListener.DismissCallbacks dismissCallbacks = new SwipeDismissListViewTouchListener.DismissCallbacks() {
        // Every row may be swiped away.
        public boolean canDismiss(int position) {
            return true;
        }

        public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            // Positions come highest first, so removing one does not shift the positions still to
            // be removed.
            for (int i : reverseSortedPositions) {
            	// getItem returns the row's database id; the Integer cast selects removal by that
            	// value, not by list index.
            	adapter.remove((Integer) adapter.getItem(i));
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {

    	super.onResume();
    	
    	// The list reloads its ids only after the flag is raised, not on every resume.
    	if (fromNotification == true) {
    		adapter.makeDBids();
    		adapter.notifyDataSetChanged();
    		fromNotification = false;
    	}
    }
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (itemFullView != null) {
			Intent intent = new Intent(this, itemFullView);
			// Position maps to a database id, then to the inquiry record, whose itemId is resolved
			// to the itemDB id passed to the full view.
			ItemInquiryRecord record = itemDB.inquiries.getRecord( adapter.getDBid(position) );
			intent.putExtra("key_itemDB_id", itemDB.getId(record.itemId));
			intent.putExtra("PROVIDER", UserGlobal.provider.IMAGE_VIEW);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Menu.NONE is 0, so the Kakao item gets id 0; onOptionsItemSelected uses the same counter
		// and must stay in step.
		int id = Menu.NONE;
		
		MenuItem item_kakao= menu.add(Menu.NONE, id++, Menu.NONE, "kakao"); 
		item_kakao.setIcon(R.drawable.kakao);
	    item_kakao.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    
	    return true; 
	}
	
	public void onClick(View v) {
		finish();
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = Menu.NONE;
	
		// Matches id 0, the Kakao item; every item reports as handled by returning true.
		if (item.getItemId() == id++) {

			// Sends the user's stored name followed by a fixed Korean suffix.
			UserKakao.sendText(this, 
					String.format("%s 입니다", 
							MyDB.getInstance(context).getName()));
			
		} 
		return true;
	}
}
