/*
 * Shows every ItemDB record as a swipeable full-screen page with its image, name, shop comment,
 * sale state and five inquiry checkboxes. instantiateItem steps from the selected record id to the
 * record for the requested page and keeps a PagerHolder for that page, and destroyItem drops it
 * again. The host must call setSelectedPosition on each page change so dbId follows the visible
 * page, because onClick finds its page by matching a holder to that id. The favorite button stores
 * a FavoriteItemRecord. The send button, once a box is checked, asks for confirmation through
 * UserDialog, and InquirySendingOk then stores the inquiry, pushes a notification to the shop and
 * logs it.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserCallBackEvent;
import kr.co.garberex.arathi.common.UserDialog;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.view.FavoriteItemFrag;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.FavoriteItemRecord;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemInquiryDB;
import kr.co.garberex.arathi.database.ItemInquiryRecord;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.notification.NotificationSender;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.UserType;

import org.joda.time.DateTime;

/**
 * Pager over every item in ItemDB. It keeps no position-to-id table. It tracks the id of the
 * selected page and steps from it with getNextId/getPrevId, one row per page of distance.
 */
public class ItemFullViewAdapter
	extends		PagerAdapter
	implements	View.OnClickListener
{
	/**
	 * The close button casts this to Activity, so the adapter must be built with an Activity
	 * context.
	 */
	private Context				context = null;
	private LayoutInflater		inflater = null;
	private	ItemDB				itemDB = null;
	
	/**
	 * One holder per page that currently exists: instantiateItem adds it and destroyItem removes
	 * it by position.
	 */
	private ArrayList<PagerHolder> pagerHolders = new ArrayList<PagerHolder>(0);
	
	/**
	 * The same layout that instantiateItem inflates for each page.
	 */
	static final int thisView = R.layout.activity_itemfullview;
	/**
	 * Record id of the selected page. The constructor's id is taken as page 0's record, since
	 * selectedPosition starts at 0.
	 */
	protected int dbId = 0;
	protected int selectedPosition = 0;
	
	// Constructor
	public ItemFullViewAdapter(Context context, int dbId){
		this.context = context;
		itemDB = ItemDB.getInstance(context);
		inflater = 	LayoutInflater.from(context);
		this.dbId = dbId;
		this.selectedPosition = 0;
	}
	
	/**
	 * One page per ItemDB record, so the pager spans the whole table.
	 */
	@Override
	public int getCount() {
		return itemDB.getSize();
	}
	
	/**
	 * Must run on every page change. dbId moves one row per page, so going from page 2 to page 5
	 * moves dbId by three records.
	 */
	public void setSelectedPosition(int position){
		for( ; selectedPosition < position; selectedPosition++ ){
			dbId = itemDB.getNextId(dbId);
		}
		// At most one of the two loops runs. A call with the current position leaves dbId
		// unchanged.
		for( ; selectedPosition > position; selectedPosition-- ){
			dbId = itemDB.getPrevId(dbId);
		}
	}
	/**
	 * Returns the id that setSelectedPosition has walked to, which is the record on the visible
	 * page.
	 */
	public int getSelectedItemDBid(){
		return dbId;
	}

	@Override
	public Object instantiateItem(View pager, int position)
	{
		// Every page routes its four buttons to this adapter. onClick therefore works out the page
		// from dbId rather than from the clicked view.
		View view = inflater.inflate(R.layout.activity_itemfullview, null);
		view.findViewById(R.id.itemFullView_image).setOnClickListener(this);
		view.findViewById(R.id.itemFullView_close).setOnClickListener(this);
		view.findViewById(R.id.itemFullView_send_inquirys).setOnClickListener(this);
		view.findViewById(R.id.itemFullView_favorite).setOnClickListener(this);
		// One step from the selected id per page of distance: selectedPosition+1 gets the next id,
		// selectedPosition-1 the previous one, and the selected position keeps dbId.
		int dbIdForCreation = dbId;
		// Example: with selectedPosition 3 and dbId 40, position 5 takes two getNextId calls
		// starting from 40, and position 1 takes two getPrevId calls.
		for( int i = selectedPosition; i < position; i++ ){
			dbIdForCreation = itemDB.getNextId(dbIdForCreation);
		}
		for( int i = selectedPosition; i > position; i-- ){
			dbIdForCreation = itemDB.getPrevId(dbIdForCreation);
		}
		// The holder fills the page from its record and keeps the checkbox views, which onClick
		// and InquirySendingOk read later.
		pagerHolders.add(new PagerHolder(view, position, dbIdForCreation));
		((android.support.v4.view.ViewPager)pager).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View pager, int position, Object object) {
		((android.support.v4.view.ViewPager)pager).removeView((View)object);
		// Removes the first holder with this position, so a click can no longer resolve to a
		// destroyed page.
		for( int i=0; i<pagerHolders.size(); i++ ){
			if( pagerHolders.get(i).position == position ){
				pagerHolders.remove(i);
				break;
			}
		}
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		return pager == obj;
	}

	/**
	 * Nothing is saved or restored. A rebuilt page takes its checkbox states only from the stored
	 * inquiry records.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	@Override
	public Parcelable saveState() {return null;}
	@Override
	public void startUpdate(View container) {}
	@Override
	public void finishUpdate(View container) {}
	
	@Override
	public void onClick(View v){
		// A click acts only on the holder whose record is the selected dbId. If no live holder
		// matches, the click is ignored.
		PagerHolder pagerHolder = null;
		for( int i=0; i<pagerHolders.size(); i++ ){
			if( pagerHolders.get(i).dbId == dbId ){
				pagerHolder = pagerHolders.get(i);
				break;
			}
		}
		if( pagerHolder != null ){
			switch( v.getId() ){
			case R.id.itemFullView_image:
				Intent intent = new Intent(context, kr.co.garberex.arathi.customer.view.ItemZoomView.class);
				// The zoom view gets the selected page's record id.
				intent.putExtra("key_itemDB_id", dbId);
				context.startActivity(intent);
				ItemViewingLogger.getInstance(context).pauseEnabled = false;
				break;
			case R.id.itemFullView_close:
				((Activity)context).finish();
				break;
			case R.id.itemFullView_favorite:
				// Builds the favorite from the page's record and its image bytes, then refreshes
				// the favorites tab and logs an "add".
				FavoriteItemRecord favItem = new FavoriteItemRecord(
						UserType.SHOP, itemDB.getRecord(pagerHolder.dbId), itemDB.getByteImageRecord(pagerHolder.dbId) );
				FavoriteItemDB.getInstance(context).insert(favItem);
				FavoriteItemFrag.update();
				ItemViewingLogger.getInstance(context).updateFavorite(favItem.itemId, "add");
				Toast.makeText(context, "이 아이템을 찜했습니다.", Toast.LENGTH_LONG).show();
				break;
			case R.id.itemFullView_send_inquirys:
				// At least one of the five boxes must be checked before the confirmation dialog is
				// offered.
				if( pagerHolder.checked() == false ){
					Toast.makeText(context, "체크된 문의 사항이 없습니다.\n문의 사항을 체크해주세요", Toast.LENGTH_LONG).show();
					break;
				}
				// The dialog names the shop found by the page's shopEmail. Its OK callback sends
				// the inquiry, and there is no cancel callback.
				new UserDialog(context,
						"메세지 보내기", R.drawable.vvip_notify,
						String.format("%s에게 메세지를 보내시겠습니까?",
								ShopDB.getInstance(context).
									getRecord(pagerHolder.shopEmail).name),
						new InquirySendingOk(pagerHolder), null);
			}
		}
	}
	
	/**
	 * Runs when the dialog is confirmed. It holds the page's holder, so the checkbox states are
	 * read at confirm time, not at click time.
	 */
	class InquirySendingOk implements UserCallBackEvent {
		PagerHolder holder = null;
		public InquirySendingOk(PagerHolder holder){
			this.holder = holder;
		}
		@Override
		public void execute(){
			ShopRecord	srec = ShopDB.getInstance(context).getRecord(holder.shopEmail);
			ItemRecord 	irec = itemDB.getRecord(holder.dbId);
			MyDB		myinfo = MyDB.getInstance(context);
			// Stores item name, item id, shop name and email, the customer's name and email, the
			// current time and the five checkbox flags.
			itemDB.inquiries.insert(new ItemInquiryRecord(0,
					irec.name, itemDB.getItemId(dbId),
					srec.name, srec.email, myinfo.getName(), myinfo.getEmail(), new DateTime(),
					holder.cbPrice.isChecked(), holder.cbColor.isChecked(),
					holder.cbSize.isChecked(), holder.cbBrand.isChecked(),
					holder.cbPickout.isChecked() ));
			
			//	푸시메세지 보내기
			NotificationSender	pusher = new NotificationSender(context, "CUSTOMER");
			// Falls back to a message without the item name when the name is empty.
			String msg = String.format("%s님이 %s에 대해 문의를 했습니다", myinfo.getName(), irec.name);
			if( Empty.isEmpty(irec.name) ){
				msg = String.format("%s님이 아이템에 대해 문의를 했습니다", myinfo.getName());
			}
			
			// Reads back the inquiry just inserted through latestId, so the push payload and the
			// log both use the stored values.
			ItemInquiryRecord inqRec = itemDB.inquiries.getRecord(itemDB.inquiries.latestId); 
			// Payload is the item id followed by the five flags, separated by spaces, for example
			// "12 true false false true false".
			String sendMsg = String.format("%d %s %s %s %s %s",
					inqRec.itemId,
					inqRec.price,
					inqRec.color,
					inqRec.size,
					inqRec.brand,
					inqRec.pickingOut
					);
			
			// Sent to the shop's regId with the inquireItems notification code.
			pusher.push(myinfo.getEmail(), UserGlobal.NotificationCode.inquireItems.toString(), sendMsg, myinfo.getName(), msg, srec.regId);
	
			ItemViewingLogger.getInstance(context).sendInquiry(inqRec.itemId,
					inqRec.price, inqRec.color, inqRec.size, inqRec.brand, inqRec.pickingOut); 
			
			Toast.makeText(context, String.format("%s에게 문의를 보냈습니다", srec.name), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Binds one page's views to its record. The constructor fills the page at once, and the holder
	 * keeps the checkbox views for later clicks.
	 */
	class PagerHolder {
		public CheckBox cbPrice = null;
		public CheckBox cbSize = null;
		public CheckBox cbColor = null;
		public CheckBox cbBrand = null;
		public CheckBox cbPickout = null;
		public String shopEmail = null;
		
		public int position = 0;
		public int dbId = 0;
		
		public PagerHolder(View view, int position, int dbId){
			this.position = position;
			this.dbId = dbId;
			
			cbPickout = (CheckBox)view.findViewById(R.id.itemFullView_check_pickout);
			cbPrice = (CheckBox)view.findViewById(R.id.itemFullView_check_price);
			cbSize = (CheckBox)view.findViewById(R.id.itemFullView_check_size);
			cbColor = (CheckBox)view.findViewById(R.id.itemFullView_check_color);
			cbBrand = (CheckBox)view.findViewById(R.id.itemFullView_check_brand);
			
			// The shop is looked up through the item's providerEmail, and its email is kept for
			// the send dialog and the inquiry.
			ItemRecord	irec = itemDB.getRecord(dbId);
			ShopRecord	srec = ShopDB.getInstance(context).getRecord(irec.providerEmail);
			shopEmail = srec.email;
			((android.widget.ImageView)view.findViewById(R.id.itemFullView_image))
				.setImageBitmap(itemDB.getImageRecord(dbId).image);
			// An empty name removes the name row from the layout.
			if( Empty.isEmpty(irec.name) ){
				view.findViewById(R.id.itemFullView_itemName)
					.setVisibility(android.widget.TextView.GONE);
			}
			else{
				((android.widget.TextView)view.findViewById(R.id.itemFullView_itemName))
					.setText(irec.name);
			}
			// Without a comment, both the comment title and the comment text are removed.
			if( Empty.isEmpty(irec.comment) ){
				view.findViewById(R.id.itemFullView_shopCommentTitle)
					.setVisibility(android.widget.TextView.GONE);
				view.findViewById(R.id.itemFullView_shopComment)
					.setVisibility(android.widget.TextView.GONE);
			}
			else{	
				((android.widget.TextView)view.findViewById(R.id.itemFullView_shopCommentTitle))
					.setText(srec.name+"의 제품소개");
				((android.widget.TextView)view.findViewById(R.id.itemFullView_shopComment))
					.setText(irec.comment);
			}
			((android.widget.TextView)view.findViewById(R.id.item_full_view_inquiry_title))
				.setText(srec.name+"에게 메세지 보내기");
			
			// The state label is made invisible while the item is on sale, keeping its space. Any
			// other state shows its text.
			if( irec.state == ItemState.ON_SALE){
				view.findViewById(R.id.itemFullView_state).setVisibility(android.view.View.INVISIBLE);
			}
			else{
				((android.widget.TextView)view.findViewById(R.id.itemFullView_state)).setText(ItemState.getText(irec.state));
			}
			
			// Pre-checks the boxes from the last id that getIds returns for this item id. With no
			// earlier inquiry, the boxes stay as inflated.
			ArrayList<Integer> dbs = itemDB.inquiries.getIds(
					ItemInquiryDB.Column.intItemId, itemDB.getItemId(dbId));
			if( dbs.size() > 0 ){
				//	마지막 문의 내용 자동 설정
				int inqId = dbs.get(dbs.size()-1);
				ItemInquiryRecord iirec = itemDB.inquiries.getRecord(inqId);
				cbPrice.setChecked(iirec.price);
				cbColor.setChecked(iirec.color);
				cbSize.setChecked(iirec.size);
				cbBrand.setChecked(iirec.brand);
				cbPickout.setChecked(iirec.pickingOut);
			}
		}
		
		/**
		 * True when any one of the five boxes is checked.
		 */
		public boolean checked(){
			return 
				   cbPrice.isChecked()
				|| cbColor.isChecked()
				|| cbSize.isChecked()
				|| cbBrand.isChecked()
				|| cbPickout.isChecked()
				;
		}
	}
}
