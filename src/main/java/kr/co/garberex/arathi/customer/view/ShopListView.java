/*
 * Lists the customer's shops from ShopDB through ShopListAdapter and runs the shop flows in four
 * inner dialogs. Tapping a row opens ShopDetailsDialog, whose buttons depend on the shop's level.
 * The register button opens ShopSearchDialog, which looks a shop code up on the server and then
 * opens ShopRegDialog to send a registration request on a worker thread. The static
 * fromNotification and shopName fields let other code make the next onResume show the VIP welcome
 * dialog. The dialogs share the activity's context, shopDB and myDB, and call update() after each
 * change so the list follows the database.
 */
package kr.co.garberex.arathi.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UTF8String;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.adapter.ShopListAdapter;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

public class ShopListView extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Every dialog uses this as its Context, and the welcome dialog casts it back to Activity to
	 * finish this screen.
	 */
	private Context context = this;
	private ShopListAdapter adapter;
	private ShopDB shopDB;
	private MyDB myDB;
	private ListView listView;
	private final int thisView = R.layout.activity_shoplist;
	/**
	 * Set from outside; onResume reads it and clears it, so the welcome dialog appears once per
	 * setting.
	 */
	public static boolean fromNotification = false;

	public static String shopEmail = Empty.string;
	/**
	 * Read by the welcome dialog message, so it should be set before fromNotification triggers
	 * that dialog.
	 */
	public static String shopName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName()));

		super.onCreate(savedInstanceState);
		setContentView(thisView);
		
		shopDB = ShopDB.getInstance(context);
		myDB = MyDB.getInstance(context);

		adapter = new ShopListAdapter(context);

		// REF: 기본 리스트뷰 설정
		listView = (ListView) findViewById(R.id.shopListView_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		findViewById(R.id.shopListView_register_newShop).setOnClickListener(this);
		// The empty-list hint is decided only here, from the database state at creation.
		if(shopDB.isEmpty())
			((TextView) findViewById(R.id.shopListView_message)).setText("위 버튼을 클릭해 새 샵을 등록해주세요");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume so that changes made on other screens appear in the list.
		update();
		if (fromNotification) {
			// Shown after the list refresh; the flag is cleared next so a later resume does not
			// repeat the dialog.
			new ShopVIPWelcomeDialog().show();
			fromNotification = false;
		}
	}
	
	/** May run on a worker thread: the notice rebuilds the ids on the main thread. */
	public void update() {
		UserThread.notify(context, adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopListView_register_newShop:
			ShopSearchDialog dialogShopCode = new ShopSearchDialog();
			dialogShopCode.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is turned into the shop's database id, which the dialog uses to reread
		// the record.
		ShopDetailsDialog dialog = new ShopDetailsDialog(
				adapter.getDBid(position));
		dialog.show();
	}

	/**
	 * Also a Runnable: run() syncs the showing choice with the server on a worker thread when the
	 * dialog is closed.
	 */
	class ShopDetailsDialog extends Dialog implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener, Runnable {
		int thisView = R.layout.dialog_shop_detail;
		private int shopDBid = 0;
		private Button showAllItems, subscribe, unsubscribe, close;
		private CheckBox cbShowingItems;
		/**
		 * Snapshot of the checkbox when the dialog opened; run() compares against it to decide
		 * whether to sync and restores it on failure.
		 */
		private boolean checkedOriginal = false;

		public ShopDetailsDialog(int shopDBid) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(thisView);

			this.shopDBid = shopDBid;
			ShopRecord si = shopDB.getRecord(shopDBid);

			((TextView) findViewById(R.id.dialog_shopDetails_name))
					.setText(si.name);

			((TextView) findViewById(R.id.dialog_shopDetails_itemCount))
					.setText(Integer.toString(ItemDB.getInstance(context)
							.getIds(ItemDB.Column.providerEmail, si.email).size()));

			((TextView) findViewById(R.id.dialog_shopDetails_myLevel))
					.setText(String.format("나의등급 : %s", UTF8String.toStr(si.level)));

			showAllItems = (Button) findViewById(R.id.dialog_shopDetails_show_allItems);
			showAllItems.setOnClickListener(this);

			subscribe = (Button) findViewById(R.id.dialog_shopDetails_subscribe);
			subscribe.setOnClickListener(this);

			unsubscribe = (Button) findViewById(R.id.dialog_shopDetails_unsubscribe);
			unsubscribe.setOnClickListener(this);

			close = (Button) findViewById(R.id.dialog_shopDetails_close);
			close.setOnClickListener(this);

			cbShowingItems = (CheckBox) findViewById(R.id.dialog_shopDetails_showingItems);
			// The listener is attached before setChecked, so setChecked may call onCheckedChanged;
			// that method compares against the stored isShowing column, so a value that already
			// matches causes no write.
			cbShowingItems.setOnCheckedChangeListener(this);
			cbShowingItems.setChecked(si.showing);
			checkedOriginal = cbShowingItems.isChecked();

			// Level decides the buttons left: normal keeps subscribe and close, candidate keeps
			// unsubscribe and close, VIP keeps the checkbox, show all items and close, and deleted
			// keeps only close.
			switch (si.level) {
			case normal:
				cbShowingItems.setVisibility(View.GONE);
				showAllItems.setVisibility(View.GONE);
				unsubscribe.setVisibility(View.GONE);
				break;
			case candidate:
				cbShowingItems.setVisibility(View.GONE);
				showAllItems.setVisibility(View.GONE);
				subscribe.setVisibility(View.GONE);
				break;
			case VIP:
				subscribe.setVisibility(View.GONE);
				unsubscribe.setVisibility(View.GONE);
				break;
			case deleted:
				cbShowingItems.setVisibility(View.GONE);
				showAllItems.setVisibility(View.GONE);
				subscribe.setVisibility(View.GONE);
				unsubscribe.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			try {
				// The record is read again on each click, so the latest stored values are used.
				ShopRecord si = shopDB.getRecord(shopDBid);
				switch (v.getId()) {
				case R.id.dialog_shopDetails_show_allItems:
					Intent intent = new Intent(context, ItemGridView.class);
					intent.putExtra(ItemGridView.ShopEmail, si.email);
					startActivity(intent);
					ItemViewingLogger.getInstance(context).from = UserGlobal.ClickedFrom.MyShop;
					dismiss();
					break;

				case R.id.dialog_shopDetails_subscribe:
					// The registration dialog gets the code formatted by UserUtils.to4DStr plus
					// the name; this dialog closes so only the new one stays open.
					ShopRegDialog regDialog = new ShopRegDialog(UserUtils.to4DStr(si.code), si.name);
					regDialog.show();
					dismiss();
					break;

				case R.id.dialog_shopDetails_unsubscribe:
					CustomerServiceFacade sf = new CustomerServiceFacade(
							myDB.getEmail());
					// A true result means the server cancelled the request; the local level is
					// then reset to normal, so the next details dialog offers subscribe again.
					boolean rejected = sf.cancelMyShopRegistration(si.email);
					if (rejected) {
						shopDB.updateString(ShopDB.Column.level, shopDBid,
								UserGlobal.UserLevel.normal.toString());
						Toast.makeText(context,
								String.format("가입신청을 취소했습니다"), Toast.LENGTH_LONG)
								.show();
						Log.i("DEBUG_JS", String.format(
								"[ShopsFrag.ShopDetails..] shop %s, %s, request is cancelled",
								si.name, si.email));
					} else
						Log.w("DEBUG_JS", String
								.format("[ShopsFrag.ShopDetails..] shop %s, %s, request is NOT cancelled",
										si.name, si.email));
					// The list is refreshed whether or not the cancel succeeded.
					update();
					dismiss();
					break;

				case R.id.dialog_shopDetails_close:
					// Closing starts the server sync; run() still reads this dialog's checkbox
					// after dismiss.
					new Thread(this).start();
					dismiss();
				}
			} catch (ServiceFailureException e) {
				Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", getClass()
						.getSimpleName().trim(), e.getErrorCode(), e
						.getMessage()));
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) { 
			// Only a real change is written, so the first setChecked in the constructor and
			// repeated events leave the database alone. After writing, the recommended tab is
			// refreshed, the emails of every shop whose isShowing is false are collected and
			// handed to the DP adapter to drop their items, and both tabs and this list are
			// refreshed. Example: shops A shown and B hidden give a list holding only B's email.
			if (shopDB.getBoolean(ShopDB.Column.isShowing, shopDBid) != isChecked) {
				// The local flag changes at once; the server only learns of it when the dialog is
				// closed and run() executes.
				shopDB.updateBoolean(ShopDB.Column.isShowing, shopDBid, isChecked);
				RecommItemFrag.update();
				ArrayList<String> ignoreShopEmails = ShopDB.getInstance(context)
						.getStrings(ShopDB.Column.email, ShopDB.Column.isShowing, false);
				DPItemFrag.adapter.rejectProvidersItems(ignoreShopEmails);
				DPItemFrag.update();
				
				update();
			}
		}

		@Override
		public void run() { // 내 상점의 화면 표시 여부 서버와 동기화
			// myDB가 아닌 shopDB의 이메일을 사용해야함
			try {
				// Only the final state counts: checking and then unchecking again ends equal to
				// the snapshot, so no server call is made. Subscription and notification are both
				// set to the same value.
				if (checkedOriginal != cbShowingItems.isChecked()) {
					String shopEmail = shopDB.getString(ShopDB.Column.email, shopDBid);
					CustomerServiceFacade myService = new CustomerServiceFacade(myDB.getEmail());
					myService.configMyShopSubscription(shopEmail, cbShowingItems.isChecked());
					myService.configMyShopNotification(shopEmail,cbShowingItems.isChecked());
					update();
					Log.i("DEBUG_JS", String.format(
							"[ShopFrag.DetailsDialog] shop %s isShowing = %s",
							shopEmail, Boolean
									.toString(cbShowingItems.isChecked())));
				}
			} catch (ServiceFailureException e) {
				// On failure the local flag goes back to the snapshot; the toast goes through
				// UserThread because this runs off the main thread.
				shopDB.updateBoolean(ShopDB.Column.isShowing, shopDBid,
						checkedOriginal);
				Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", getClass()
						.getSimpleName().trim(), e.getErrorCode(), e
						.getMessage()));
				UserThread.toast(context,
						String.format("에러가 발생했습니다 [%d]", e.getErrorCode()));
			}
		}
	}

	/**
	 * Asks for a shop code and, when the server finds it, hands off to ShopRegDialog.
	 */
	class ShopSearchDialog extends Dialog implements View.OnClickListener {
		private EditText shopCode;

		public ShopSearchDialog() {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_shop_code);

			shopCode = (EditText) findViewById(R.id.dialog_shopcode_code);
			findViewById(R.id.dialog_shopcode_find).setOnClickListener(this);
			findViewById(R.id.dialog_shopcode_cancel).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.dialog_shopcode_cancel:
					dismiss();
					break;
	
				case R.id.dialog_shopcode_find:
					String shopCodeStr = shopCode.getText().toString();
					CustomerServiceFacade service;
					if (TextUtils.isEmpty(shopCodeStr)) {
						Toast.makeText(context, "입력된 코드가 없습니다",
								Toast.LENGTH_SHORT).show();
						Log.w("DEBUG_JS", String
								.format("[ShopsFrag.Search] shop code %s = empty",
										shopCodeStr));
					} else {
						// The code is compared as a number with the intCode column, so "0123"
						// becomes 123 and matches a stored 123.
						int shopCodeNum = Integer.parseInt(shopCodeStr);
						// A shop already in the list is not searched again; the user is told to
						// pick it from the list.
						if (shopDB.hasValue(ShopDB.Column.intCode, shopCodeNum)) {
							Log.w("DEBUG_JS", String
									.format("[ShopsFrag.SearchDialog] already is a VIP of shop %d",
											shopCodeNum));
							Toast.makeText(
									context,
									"이미 리스트에 있는 샵입니다, 리스트를 눌러서 진행해주세요",
									Toast.LENGTH_SHORT).show();
						} else {
							// When this returns false, this branch shows nothing and keeps the
							// dialog open.
							boolean found = MyShopReg.findShop(context, shopCodeStr);
							if(found) {
								service = new CustomerServiceFacade(
										myDB.getEmail());
								// Two lookups in order: code to the shop's email, then email to
								// the name shown in the registration dialog.
								String shopEmail = service.getShopEmailWithCode(shopCodeStr);
								String shopName = service.getShopUserName(shopEmail);
								
								ShopRegDialog regDialog = new ShopRegDialog(shopCodeStr, shopName);
								regDialog.show();

								dismiss();
								Log.i("DEBUG_JS", String.format(
										"[ShopsFrag.SearchDialog] Shop %s, %s을 발견했습니다",
										shopCodeStr, shopName));
								Toast.makeText(context, R.string.shop_found,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				}
			} catch (ServiceFailureException e) {
				// The not-found code gets its own message; every other failure code gets the
				// generic error message.
				switch(e.getErrorCode()) {
				case ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST:
					Toast.makeText(context, R.string.shop_not_found,
							Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(context, R.string.error_occurred,
							Toast.LENGTH_LONG).show();
				}
				Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", getClass()
						.getSimpleName().trim(), e.getErrorCode(), e
						.getMessage()));
			}
		}
	}

	/**
	 * Sends a registration request for the given code, with the typed introduction, on a worker
	 * thread.
	 */
	class ShopRegDialog extends Dialog implements View.OnClickListener, Runnable {
		private EditText etIntroduction;
		private int thisView = R.layout.dialog_shop_registration;
		private String shopCode;

		public ShopRegDialog(String shopCode, String shopName) {
			super(context);
			this.shopCode = shopCode;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(thisView);

			findViewById(R.id.dialog_shop_reg_request).setOnClickListener(this);
			findViewById(R.id.dialog_shop_reg_cancel).setOnClickListener(this);

			((TextView) findViewById(R.id.dialog_shop_reg_name))
					.setText(shopName);

			etIntroduction = (EditText) findViewById(R.id.dialog_shop_reg_introduction);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_shop_reg_cancel:
				dismiss();
				break;
			case R.id.dialog_shop_reg_request:
				// The request runs on a new thread, and the dialog stays open while it runs.
				new Thread(this).start();
			}
		}

		@Override
		public void run() {
			// The introduction is trimmed before sending; on success the list is refreshed and the
			// dialog closes, otherwise it stays open so the user can try again.
			boolean registered = MyShopReg.registerShop(context, shopCode, etIntroduction.getText().toString().trim());
			if(registered) {
				update();
				dismiss();
			}
		}
	}
	
	/**
	 * Tells the customer they became a VIP of the shop named in the static shopName.
	 */
	class ShopVIPWelcomeDialog extends Dialog implements View.OnClickListener {

		public ShopVIPWelcomeDialog() {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_shop_vip);
			findViewById(R.id.dialog_shop_vip_close).setOnClickListener(this);
			((TextView) findViewById(R.id.dialog_shop_vip_message)).setText(String.format("%s의 VIP가 되셨습니다", shopName));
		}

		@Override
		public void onClick(View v) {
			// Closing opens the Welcome screen and finishes this activity through the cast
			// context.
			startActivity(new Intent(context, Welcome.class));
			dismiss();
			((Activity) context).finish();
		}
	}
}
