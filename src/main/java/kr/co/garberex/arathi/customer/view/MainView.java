/*
 * Customer home screen that opens the local user and item stores, builds one action-bar tab per
 * pager page and keeps tab and page selection in step, and starts a repeating auction event check.
 * It picks the opening page from what data exists and shows unread messages one at a time in
 * MessageDialog. It then runs itself on a worker thread to download images for recommended items,
 * display items and all items, in that order. The static notificationCode is read in onResume to
 * jump to recommendations and repeat the message and download steps, and is reset to noCode
 * afterward.
 */
package kr.co.garberex.arathi.customer.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;

import kr.co.garberex.arathi.common.AuctionTimerTask;
import kr.co.garberex.arathi.common.BackPressCloseHandler;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.MyPreference;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.auction.AuctionList;
import kr.co.garberex.arathi.customer.view.adapter.MainViewAdapter;
import kr.co.garberex.arathi.database.ImageDBUpdater;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.MessageDB;
import kr.co.garberex.arathi.database.MessageRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.RecommDB_new;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.view.AboutMyInfo;
import kr.co.garberex.arathi.view.AboutUsDialog;
import kr.co.garberex.arathi.view.AppLinkDialog;

@SuppressLint("DefaultLocale")
public class MainView extends FragmentActivity implements 	ActionBar.TabListener,
															ViewPager.OnPageChangeListener,
															Runnable {
	/** variables */
	// this
	private int				thisView = R.layout.activity_main;
	private Context			context  = this;
	
	// attributes
	private ItemDB			itemDB;
	private MyDB			myDB;
	private BackPressCloseHandler backPressCloseHandler;
	
	// event timer variables
	private Timer			eventTimer;
	private AuctionTimerTask eventTimerTask;
	
	// View controllers
	private ViewPager		viewPager;
	/**
	 * Static and reassigned on every onCreate, so outside readers see the adapter of the most
	 * recently created MainView; run() also hands it to the full-item image update.
	 */
	public static MainViewAdapter pagerAdapter;
	public static ActionBar actionBar;
	
	// Fragment controllers
	public static final String	DEFAULT_TAB				  = "DefaultTab";
	/**
	 * Both onCreate and onResume reset this to noCode; only recommendItems, seen in onResume,
	 * changes behaviour there.
	 */
	public static UserGlobal.NotificationCode notificationCode = UserGlobal.NotificationCode.noCode;
	/**
	 * True from the first to the last step of run(); onBackPressed refuses to finish while it is
	 * set.
	 */
	private boolean				isDownloading			  = false;
	
	/** overrides */
/********************************/
/** 1. Default controls			*/
/********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS",String.format("==%s==", this.getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);
		setContentView(thisView);
		
		// set attributes
		myDB   = MyDB.getInstance(this);
		itemDB = ItemDB.getInstance(this);
		
		// set tabs
		actionBar = getActionBar();
		actionBar.setTitle(String.format(" %s", myDB.getName()));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		backPressCloseHandler = new BackPressCloseHandler(this);
				
		pagerAdapter = new MainViewAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.mainPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
        // Adds one tab per adapter page in page order, so tab position equals page index, which
        // onTabSelected and onPageSelected rely on to mirror each other.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
        	actionBar.addTab(
					actionBar.newTab()
							 .setText(pagerAdapter.getPageTitle(i)) 
							 .setTabListener(this));
        }

        // 1초 후부터 27초 간격으로 이벤트를 확인한다.
		eventTimer = new Timer();
		// The task receives AuctionList.adapter as it stands at this moment, because the value is
		// read from a static field when the task is built.
		eventTimerTask = new AuctionTimerTask(this, new CustomerServiceFacade(myDB.getEmail()), AuctionList.adapter);
		// First check after 1000 ms, then every 27000 ms; onDestroy cancels the timer.
		eventTimer.schedule(eventTimerTask,
							1000L,
							27000L);

		// Opening page priority: recommendations if RecommDB has rows, else display items if any
		// item has isDP true, else favorites. The tab is chosen by MyTab ordinal, so the enum
		// order must match the adapter's page order.
		if (!RecommDB_new.getInstance(this).isEmpty()) {
			// Showing recommended items
			viewPager.setCurrentItem(MainViewAdapter.MyTab.RecommItem.ordinal());
		} else if (itemDB.hasValue(ItemDB.Column.isDP, true)) {
			// showing DP items
			viewPager.setCurrentItem(MainViewAdapter.MyTab.DPItem.ordinal());
		} else {
			viewPager.setCurrentItem(MainViewAdapter.MyTab.FavoriteItem.ordinal());
		}
		// Guarded by hasUnchecked because MessageDialog reads index 0 of the list in its
		// constructor and would fail on an empty list.
		if ( MessageDB.getInstance(this).hasUnchecked() ) new MessageDialog(this, MessageDB.getInstance(this).getUnChecked()).show();
		// The image download in run() is started off the UI thread so onCreate returns without
		// waiting for it.
		new Thread(this).start();
		// The dialog and the download of a push are done here: onResume's recommendItems branch
		// is for a MainView that was running and is brought back.
		notificationCode = UserGlobal.NotificationCode.noCode;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the repeating event check so it does not outlive the activity, then logs the
		// viewing logger off.
		eventTimer.cancel();
		ItemViewingLogger.getInstance(context).logOff();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		/** 아이템 다운로드 중에는 프로그램 종료를 방지한다. */
		if (backPressCloseHandler.confirmFinish()) {
			// Exit is blocked only when confirmFinish has already said yes; without a download
			// running, the activity finishes.
			if (isDownloading)
				Toast.makeText(context,
						"지금은 데이터를 다운로드 받고 있어 종료할 수 없습니다. 잠시후 다시 시도해주세요",
						Toast.LENGTH_LONG).show();
			else
				finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Started here and stopped in onPause, so the watcher runs only while this screen is in
		// the foreground.
		LogOnWatcher.getInstance(context).start();

		switch (MainView.notificationCode) {
		case recommendItems:
			viewPager.setCurrentItem(MainViewAdapter.MyTab.RecommItem.ordinal());
			// Repeats the onCreate steps for a running MainView brought back by a push; each time
			// this branch runs, a new download thread is started.
			if (MessageDB.getInstance(this).hasUnchecked()) new MessageDialog(this, MessageDB.getInstance(this).getUnChecked()).show();
			new Thread(this).start();
			break;
		case noCode:
		default:
			break;
		}
		// Reset so that a later resume without a new notification does nothing extra.
		notificationCode = UserGlobal.NotificationCode.noCode;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogOnWatcher.getInstance(context).stop();
	}
	
	@Override
	public void run() {
		isDownloading = true;
		
		CustomerServiceFacade service = new CustomerServiceFacade(myDB.getEmail());
		ImageDBUpdater imageDBupdater = new ImageDBUpdater(context, service);
		
		// Recommendation item ids from RecommDB are turned by itemDB.getIds into the ids the
		// updater works on.
		ArrayList<Integer> recommIds = RecommDB_new.getInstance(context).getInts(RecommDB_new.Column.intItemId);
		ArrayList<Integer> ids = itemDB.getIds(recommIds);
		// The provider is set only here, before the first update, and the same updater object is
		// used for the two later calls. The second argument is 2000 for the first two updates and
		// 0 for the last.
		boolean recommUpdated = imageDBupdater.setProvider(UserType.SHOP).update(ids, 2000, RecommItemFrag.adapter);
		if (recommUpdated) RecommItemFrag.update();

		// Display item ids are reversed before the update, so they are processed in the reverse of
		// the order getIds returns.
		ArrayList<Integer> dpIds = UserUtils.reverse(itemDB.getIds(ItemDB.Column.isDP, true));
		boolean dpUpdated = imageDBupdater.update(dpIds, 2000, DPItemFrag.adapter);
		// Recommendations refresh through RecommItemFrag.update(), while display items notify
		// their adapter through UserThread.
		if (dpUpdated) UserThread.notify(context, DPItemFrag.adapter);
		
		boolean itemUpdated = imageDBupdater.update(itemDB.getIdsInReverse(), 0, pagerAdapter);
		
		isDownloading = false;
		
		// isDownloading is cleared first; the finishing toast appears only if at least one of the
		// three updates reported a change.
		if (recommUpdated || dpUpdated || itemUpdated) UserThread.toast(this, "데이터 다운로드를 마쳤습니다");
	}
	
/***********************************/
/** 2. Menu controls				*/
/***********************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item;

		// Menu ids map to actions in onOptionsItemSelected: 0 inquiries, 100 shop list, 1
		// settings, 5 my info, 3 send link, 2 about.
		item = menu.add(0, 0, 0, "문의한 아이템");
		item.setIcon(R.drawable.inquiry);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item = menu.add(0, 100, 0, "내 단골샵");
		item.setIcon(R.drawable.shop_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item = menu.add(0, 1, 0, "설정");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// My info is offered only when UserDevice reports no phone number on this device.
		if (!UserDevice.hasPhoneNumber(context)) {
			item = menu.add(0, 5, 0, "내정보");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}

		item = menu.add(0, 3, 0, "주소 보내기");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		item = menu.add(0, 2, 0, "About VVIP");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, MyPreference.class));
			break;
		case 2:
			new AboutUsDialog(this).show();
			break;
		case 0:
			startActivity(new Intent(this, ItemInquiry.class));
			break;
		case 100:
			startActivity(new Intent(this, ShopListView.class));
			break;
		case 3:
			new AppLinkDialog(context)
					.setVisibility(false, false, true)
					.show();
			break;
		case 4:
			Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.customer"));
			startActivity(mIntent);
			
            finish();
			break;
		case 5:
			new AboutMyInfo(context, true).show();
			break;
		}
		// Returns true for every id, including ones no case handles.
		return true;
	}
	
/******************************************/
/** 3. View Controls						*/
/******************************************/
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// Moving the pager fires onPageSelected, which selects the matching tab, so both stay on
		// the same index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) { }

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) { }
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) { }
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }
	
	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}
	
	/**
	 * 확인하지 않은 메시지를 차례로 보여주고 확인 처리하는 Dialog
	 */
	class MessageDialog extends Dialog implements android.view.View.OnClickListener {
		/**
		 * Shows messages in dbIds order starting at index 0; each message is marked checked and
		 * saved as soon as it is displayed, not when the dialog closes.
		 */
		private int thisView = R.layout.dialog_message;
		
		private 		MessageDB messageDB;
		private	ArrayList<Integer> dbIds;
		private 			   int   dbIdInx;

		private Button btClose;
		private TextView tvTitle;
		private TextView tvMessage;
		private Button btStartActivity;
		private Button btNext;
		
		public MessageDialog(Context context, ArrayList<Integer> dbIds) {
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(thisView);

			this.dbIds = dbIds;
			dbIdInx = 0;
			
			this.messageDB = MessageDB.getInstance(context);
			
			btClose = (Button)findViewById(R.id.dialog_message_close);
			btClose.setOnClickListener(this);
			tvTitle = (TextView) findViewById(R.id.dialog_message_title);
			tvMessage = (TextView) findViewById(R.id.dialog_message_message);
			btStartActivity = (Button) findViewById(R.id.dialog_message_start_activity);
			btStartActivity.setOnClickListener(this);
			btNext = (Button) findViewById(R.id.dialog_message_next);
			btNext.setOnClickListener(this);

			updateViewAndDB(dbIds.get(dbIdInx));
		}
		
		private void updateViewAndDB(int dbId) {
			MessageRecord messageRecord = messageDB.getRecord(dbId);
			tvTitle.setText(messageRecord.title);
			tvMessage.setText(messageRecord.message);
			// The start button's condition is true only when directActivity differs from
			// Empty.string. Next is true and close false for every id except the last; ids are
			// compared by value, so with dbIds [4, 7, 4] the first entry already counts as the
			// last.
			UserThread.setVisibilityGone(MainView.this.context, btStartActivity, !messageRecord.directActivity.equals(Empty.string) );
			UserThread.setVisibilityGone(MainView.this.context, btNext         , dbId != dbIds.get(dbIds.size()-1) );
			UserThread.setVisibilityGone(MainView.this.context, btClose        , dbId == dbIds.get(dbIds.size()-1) );
			
			// Checked is set on display, so a message stays read even if the user closes the
			// dialog before reading the rest.
			messageRecord.checked = true;
			messageDB.update(dbId, messageRecord);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_message_start_activity:
				Class<?> directClass = AuctionList.class;
				// Opens AuctionList only when directActivity equals its simple name "AuctionList";
				// any other value just closes the dialog through the fall-through.
				if (messageDB.getRecord(dbIds.get(dbIdInx)).directActivity.equals(directClass.getSimpleName()))
					MainView.this.startActivity(new Intent(MainView.this, directClass));
				// fall through: 이동 후 Dialog를 닫는다
			case R.id.dialog_message_close: 
				this.dismiss();
				break;
			case R.id.dialog_message_next:
				// Advances the index before showing; next is hidden on the last id, which keeps
				// the index inside the list.
				updateViewAndDB(dbIds.get(++dbIdInx));
				break;
			}
		}
	}
}
