/*
 * Shows favorite items one per page in a ViewPager and lets the user zoom into, rename, re-comment
 * or delete the selected item. The adapter keeps a single cursor, dbId paired with
 * selectedPosition. It finds the record id of any page by walking getNextId or getPrevId from that
 * cursor, so setSelectedPosition must track the pager for the walks to land on the right rows.
 * Each page that is built gets a PagerHolder, which stays in pagerHolders until destroyItem.
 * onClick picks the holder whose id matches the cursor and hands it to the dialogs, whose
 * background threads write the record back and refresh that page's text views.
 */
package kr.co.garberex.arathi.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserCallBackEvent;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserDialog;
import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.FavoriteItemRecord;
import kr.co.garberex.arathi.service.MockServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

/**
 * Pager over favorite items that tracks the current record by its DB id. Each page's record is
 * found by stepping next or prev from that id, one row per page of distance, not by index.
 */
public abstract class BaseFavoriteItemDBPagerAdapter extends PagerAdapter implements View.OnClickListener {
	/**
	 * Layout inflated for every page.
	 */
	private final int thisView = R.layout.activity_favorite_itemfullview;
	protected FavoriteItemDB favoriteItemDB;
	protected Context context;
	/**
	 * Record id of the page at selectedPosition; setSelectedPosition moves the two together.
	 */
	protected int dbId = 0;
	protected int selectedPosition = 0;
	private LayoutInflater inflater;
	/**
	 * Holds one holder per live page. instantiateItem adds to it and destroyItem removes from it;
	 * onClick searches it by record id.
	 */
	private ArrayList<PagerHolder> pagerHolders = new ArrayList<PagerHolder>(0);
	
	public abstract void updateUI();
	public abstract void setLoggerActionWhenZooming();
	public abstract Class<?> getItemZoomView();
	
	/**
	 * The cursor starts at position 0 with the given dbId, and every walk in instantiateItem
	 * measures its distance from this pair.
	 */
	public BaseFavoriteItemDBPagerAdapter(Context context, int dbId) {
		this.context = context;
		favoriteItemDB = FavoriteItemDB.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.dbId = dbId;
		selectedPosition = 0;
	}

	@Override
	public int getCount() {
		// The page count is the number of rows in the DB, not the length of any id list.
		return favoriteItemDB.getSize();
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		return pager == obj;
	}
	
	/**
	 * Moves dbId by one record per page between the old and new positions. Equal positions leave
	 * dbId unchanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		// The field itself is the loop counter. Example: moving from position 2 to 5 calls
		// getNextId three times and leaves selectedPosition at 5.
		for(; this.selectedPosition < selectedPosition; this.selectedPosition++) {
			dbId = 	favoriteItemDB.getNextId(dbId);
		}
		for(; this.selectedPosition > selectedPosition; this.selectedPosition--) {
			dbId = favoriteItemDB.getPrevId(dbId);
		}
	}
	
	public int getSelectedItemDBid() {
		return dbId;
	}
	
	@Override
	public Object instantiateItem(View pager, int position) {
		View view = inflater.inflate(thisView, null);
		((ImageView)view.findViewById(R.id.itemFullView_image)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.itemFullView_itemNameEdit)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.itemFullView_itemCommentEdit)).setOnClickListener(this);
		((Button)view.findViewById(R.id.itemFullView_close)).setOnClickListener(this);
		((Button)view.findViewById(R.id.itemFullView_delete)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.itemFullView_itemName)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.itemFullView_itemComment)).setOnClickListener(this);
		((TextView)view.findViewById(R.id.itemFullView_state)).setVisibility(View.INVISIBLE);
		
		// Walks from the cursor to the requested page without moving the cursor. With
		// selectedPosition 3 and position 1, the second loop calls getPrevId twice. At most one
		// loop runs, because the other loop's condition fails at once.
		int dbIdForCreation = dbId;
		for(int i = selectedPosition; i < position; i++) {
			dbIdForCreation = favoriteItemDB.getNextId(dbIdForCreation);
		}
		for(int i = selectedPosition; i > position; i--) {
			dbIdForCreation = favoriteItemDB.getPrevId(dbIdForCreation);
		}

		// The holder reads the record and fills the image and text views here, so the page shows
		// its data as soon as it is added.
		pagerHolders.add(new PagerHolder(view, position, dbIdForCreation));
		((ViewPager) pager).addView(view, 0);
		
		return view;
	}

	@Override
	public void destroyItem(View pager, int position, Object object) {
		((ViewPager) pager).removeView((View) object);
		
		// Only the first holder with this position is removed. Holders are matched by position
		// here but by record id in onClick.
		for(int i = 0; i < pagerHolders.size(); i++) {
			if(pagerHolders.get(i).position == position) {
				pagerHolders.remove(i);
				break;
			}
		}
		
	}
	
	@Override
	public void onClick(View view) {
		// The lookup uses the cursor's record id, not the clicked view, so every action applies to
		// the currently selected record.
		PagerHolder holder = null;
		for(PagerHolder h : pagerHolders) {
			if(h.dbId == dbId) {
				holder = h;
				break;
			}
		}
		// If no live page holds the cursor's id, an error toast is shown and the click does
		// nothing else.
		if(holder == null) {
			Toast.makeText(context, "입력창에 오류가 발생했습니다", Toast.LENGTH_LONG).show();
		} else if (view.getId() == R.id.itemFullView_image) {
			// The zoom activity receives the record id under the key_itemDB_id extra.
			Intent intent = new Intent(context, getItemZoomView());
			intent.putExtra("key_itemDB_id", dbId);
			context.startActivity(intent);
			setLoggerActionWhenZooming();
		} else if (view.getId() == R.id.itemFullView_itemName || view.getId() == R.id.itemFullView_itemNameEdit) {
			new ItemNameDialog(context, holder).show();
		} else if (view.getId() == R.id.itemFullView_itemComment || view.getId() == R.id.itemFullView_itemCommentEdit) {
			new ItemCommentDialog(context, holder).show();
		} else if (view.getId() == R.id.itemFullView_delete) {
			// Deletion happens only through the DeleteOk callback passed to UserDialog; the last
			// argument is null.
			new UserDialog(context, "찜 아이템 삭제", 
				"아이템을 삭제 하시겠습니까?", 
				new DeleteOk(),
				null);
		} else if (view.getId() == R.id.itemFullView_close) {
			((Activity) context).finish();
		}
	}
	
	class DeleteOk implements UserCallBackEvent{
		@Override
		public void execute() {
			// Deletes the cursor's record, calls updateUI, then finishes the host. This needs
			// context to be an Activity.
			favoriteItemDB.delete(dbId);
			Toast.makeText(context, "아이템을 삭제했습니다", Toast.LENGTH_LONG).show();
			updateUI();
			((Activity) context).finish();
		}

	}

	/**
	 * Holds the views and the cached record of one page. The dialogs edit the record object in
	 * place and write it back with update.
	 */
	class PagerHolder {
		public TextView tvItemName;
		public TextView tvItemComment;
		public int position;
		public int dbId;
		public FavoriteItemRecord itemRecord;
		
		public PagerHolder(View view, int position, int dbId) {
			this.position = position;
			this.dbId = dbId;
			// The record is loaded once, here; later edits change this cached copy.
			itemRecord = favoriteItemDB.getRecord(dbId);
			((ImageView)view.findViewById(R.id.itemFullView_image)).setImageBitmap(UserGraphics.toBitmap(itemRecord.image));
			tvItemName = ((TextView)view.findViewById(R.id.itemFullView_itemName));
			tvItemName.setText(itemRecord.name);
			tvItemComment = ((TextView)view.findViewById(R.id.itemFullView_itemComment));
			tvItemComment.setText(itemRecord.comment);
		}
	}

	/**
	 * Rename dialog. onClick validates the input and starts a new thread that runs run, which does
	 * the write.
	 */
	class ItemNameDialog extends Dialog implements View.OnClickListener, Runnable {
		private int thisView = R.layout.dialog_item_name;
		private EditText etItemName;
		private PagerHolder holder;
		private String prevItemName;

		public ItemNameDialog(Context context, PagerHolder holder) {
			super(context);
			this.holder = holder;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(thisView);

			etItemName = (EditText) findViewById(R.id.dialog_itemname_edittext);
			// The text starts from the cursor's record. prevItemName keeps that value so that an
			// unchanged name skips the write.
			etItemName.setText(favoriteItemDB.getRecord(dbId).name);
			prevItemName = favoriteItemDB.getRecord(dbId).name;
			
			((Button) findViewById(R.id.dialog_itemname_update)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_itemname_cancel)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_itemname_erase)).setOnClickListener(this);
			
			UserDevice.showKeyboard(context, holder.tvItemName);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dialog_itemname_erase) {
				etItemName.setText("");
			} else if (v.getId() == R.id.dialog_itemname_update) {
				// Empty input, compared against Empty.string, keeps the dialog open and shows a
				// toast.
				if (etItemName.getText().toString().equals(Empty.string)) {
					Toast.makeText(context,  "이름이 입력되지 않았습니다", Toast.LENGTH_LONG).show();
				} else {
					// An unchanged name starts no thread, but the dialog still closes.
					if(!etItemName.getText().toString().equals(prevItemName)){
						new Thread(this).start();
					}
					UserDevice.hideKeyboard(context, holder.tvItemName);
					dismiss();
				}
			} else if (v.getId() == R.id.dialog_itemname_cancel) {
				UserDevice.hideKeyboard(context, holder.tvItemName);
				dismiss();
			}
		}

		@Override
		public void run() {
			try {
				// Runs off the UI thread, so view changes go through UserThread. The record field
				// is set first so that update stores the new name.
				holder.itemRecord.name = etItemName.getText().toString();
				new MockServiceFacade().doNothing();
				favoriteItemDB.update(holder.dbId, holder.itemRecord);
				UserThread.setText(context, holder.tvItemName, holder.itemRecord.name);
				UserThread.toastSHORT(context, "아이템 이름이 업데이트 되었습니다");	
				updateUI();
			} catch (ServiceFailureException e) {
				ServiceErrorCode.toastErrorInThread(context, e);
			}	
		}
	}
	
	/**
	 * Comment dialog. Unlike the name dialog, it starts from the page's displayed comment and
	 * writes on every non-empty update, even when the text is unchanged.
	 */
	class ItemCommentDialog extends Dialog implements View.OnClickListener, Runnable {
		private int thisView = R.layout.dialog_item_comment;
		private EditText etItemComment;
		private PagerHolder holder;

		public ItemCommentDialog(Context context, PagerHolder holder) {
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(thisView);
			this.holder = holder;

			etItemComment = (EditText) findViewById(R.id.dialog_item_comment_edittext);
			etItemComment.setText(holder.tvItemComment.getText().toString());
			
			((Button) findViewById(R.id.dialog_item_comment_update)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_item_comment_cancel)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_item_comment_erase)).setOnClickListener(this);
			
			UserDevice.showKeyboard(context, holder.tvItemComment);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dialog_item_comment_erase) {
				etItemComment.setText("");
			} else if (v.getId() == R.id.dialog_item_comment_update) {
				if (etItemComment.getText().toString().equals(Empty.string)) {
					Toast.makeText(context, "소개가 입력되지 않았습니다", Toast.LENGTH_LONG).show();
				} else {
					new Thread(this).start();
					UserDevice.hideKeyboard(context, holder.tvItemComment);
					dismiss();
				}
			} else if (v.getId() == R.id.dialog_item_comment_cancel) {
				UserDevice.hideKeyboard(context, holder.tvItemComment);
				dismiss();
			}
		}

		@Override
		public void run() {
			try {
				// Same order as the name dialog: edit the cached record, write it under the
				// holder's id, then update the label and call updateUI.
				holder.itemRecord.comment = etItemComment.getText().toString();
				new MockServiceFacade().doNothing();
				favoriteItemDB.update(holder.dbId, holder.itemRecord);
				UserThread.setText(context, holder.tvItemComment, holder.itemRecord.comment);
				UserThread.toastSHORT(context, String.format("아이템 소개가 업데이트 되었습니다"));
				updateUI();
			} catch (ServiceFailureException e) {
				ServiceErrorCode.toastErrorInThread(context, e);
			}	
		}
		
	}
}
