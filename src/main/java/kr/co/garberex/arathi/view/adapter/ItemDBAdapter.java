/*
 * Fills a list with item database ids from ItemDB and binds each row through a per-row cell
 * adapter. makeDBids picks ids by view mode: Normal applies the filter flags, Customer keeps up to
 * 50 items that are neither stored nor deleted, and Archive keeps the rest. The chained setters
 * only change fields and return this, so makeDBids must run afterwards for them to affect the id
 * list. The cell adapter chosen by selectionType lives in each row view's tag. It sets date, state
 * and alpha when bound, then loads the thumbnail on a new thread and posts it back through
 * UserThread.
 */
package kr.co.garberex.arathi.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.RecommDB;
import kr.co.garberex.arathi.service.type.ItemState;

import org.joda.time.DateTime;

/**
 * ItemDBAdapter(Context c, boolean genuineAdapter)
 * ItemDBAdapter(Context c, ItemDB itemDB)
 *
 * <Filtering Methods>
 * resetFilter()
 * filterProvider(String providerEmail)
 * rejectProvidersItems(ArrayList<String> providerEmails)
 * rejectStoredItem()
 * filterDays(ArrayList<DateTime> selectedDays)
 * <show Methods>
 * showItemName()
 * showProvider()
 * filterDP()
 *
 * <Destruct Method>
 * clearAll()
 */
public class ItemDBAdapter extends BaseDBAdapter
{
	/**
	 * Chooses the cell type for every row; fixed at construction.
	 */
	public static enum SelectionType
	{
		None, RECOMM, DP
	}

	private static enum ViewMode
	{
		Normal, Customer, Archive
	}

	/** selectionType 에 따라 마지막으로 생성되거나 재사용된 셀 어댑터 */
	private BaseCellAdapter cellAdapter;
	
	/**
	 * Full cell layout used by ItemCellAdapter. The small layout is shared by the DP and
	 * recommendation cells.
	 */
	private int thisView = R.layout.cell_item;
	private int smallThisView = R.layout.cell_item_small;

	private ItemDB itemDB;

	/** filterProvider() 로 지정된 provider */
	private String providerEmail = Empty.string;

	/**
	 * Filter flags are read in getNormalIds when ids are rebuilt. The values they use
	 * (providerEmail, providerEmails, selectedDays) stay set after resetFilter but are ignored
	 * while their flag is false.
	 */
	private boolean filteringProvider = false;
	private boolean rejectingProvider = false;
	private boolean rejectingStoredItem = false;
	private boolean rejectingSoldoutItem = false;
	private boolean filteringDP = false;
	private boolean filteringDays = false;

	private boolean showingItemName = false;
	private boolean showingProvider = false;
	private boolean displayingShowingDate = true;

	private ArrayList<DateTime> selectedDays = new ArrayList<DateTime>(0);
	private ArrayList<String> providerEmails = new ArrayList<String>(0);

	private SelectionType selectionType = SelectionType.None;
	/**
	 * Recommendation list used by RecommCellAdapter. It stays 0 until setRecommInfo is called.
	 */
	private int recommDBid = 0;

	/**
	 * Selects how makeDBids picks ids. resetFilter sets it back to Normal.
	 */
	private ViewMode viewMode = ViewMode.Normal;
	
	/**
	 * The three-argument constructor already calls makeDBids, so genuineAdapter true runs it a
	 * second time.
	 */
	public ItemDBAdapter(Context c, boolean genuineAdapter)
	{
		this(c, ItemDB.getInstance(c), SelectionType.None);
		
		if(genuineAdapter)
		{
			makeDBids();
		}
	}
	
	public ItemDBAdapter(Context c, ItemDB itemDB)
	{
		this(c, itemDB, SelectionType.None);
	}

	public ItemDBAdapter(Context c, ItemDB itemDB, SelectionType selectionType)
	{
		super(c);

		this.itemDB = itemDB;
		this.selectionType = selectionType;
		makeDBids();
	}
	
	/**
	 * Takes effect on the next bind or click; ids are not rebuilt here.
	 */
	public void setRecommInfo(int dbId)
	{
		this.recommDBid = dbId;
	}

	public ItemDBAdapter setCustomerView()
	{
		this.viewMode = ViewMode.Customer;
		return this;
	}

	public ItemDBAdapter setArchiveView()
	{
		this.viewMode = ViewMode.Archive;
		return this;
	}
	
	/**
	 * Clears flags and view mode only. Call makeDBids afterwards to rebuild the id list.
	 */
	public ItemDBAdapter resetFilter()
	{
		filteringProvider = false;
		rejectingStoredItem = false;
		rejectingSoldoutItem = false;
		filteringDays = false;

		showingItemName = false;
		showingProvider = false;

		rejectingProvider = false;

		filteringDP = false;

		displayingShowingDate = true;
		
		viewMode = ViewMode.Normal;

		return this;
	}

	public ItemDBAdapter filterProvider(String providerEmail)
	{
		filteringProvider = true;
		this.providerEmail = providerEmail;
		return this;
	}

	public ItemDBAdapter rejectProvidersItems(ArrayList<String> providerEmails)
	{
		rejectingProvider = true;
		this.providerEmails = providerEmails;
		return this;
	}

	public ItemDBAdapter rejectStoredItem()
	{
		this.rejectingStoredItem = true;
		return this;
	}

	public ItemDBAdapter filterDays(ArrayList<DateTime> days)
	{
		filteringDays = true;
		this.selectedDays = days;
		return this;
	}

	public ItemDBAdapter showItemName()
	{
		showingItemName = true;
		return this;
	}

	public ItemDBAdapter showProvider()
	{
		showingProvider = true;
		return this;
	}

	public ItemDBAdapter filterDP()
	{
		filteringDP = true;
		return this;
	}

	public ItemDBAdapter showingDate(boolean value)
	{
		this.displayingShowingDate = value;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view gets a new cell adapter, kept in its tag. A recycled view reuses the one in
		// its tag, so each row view keeps one cell adapter for its lifetime, and the field holds
		// the last one created or reused.
		if (convertView == null)
		{
			/** selectionType에 따라서 각 CellAdapter 레이아웃 및 viewHolder를 따로 지정
			 **/ 
			switch(selectionType)
			{
			case None:
				cellAdapter = new ItemCellAdapter();
				break;
			case RECOMM:
				cellAdapter = new RecommCellAdapter();
				break;
			case DP:
				cellAdapter = new DPCellAdapter();
				break;
			}
			convertView = inflater.inflate(cellAdapter.getCellView(), null);
			cellAdapter.setViewHolder(convertView);
			convertView.setTag(cellAdapter);
		}
		else
		{
			cellAdapter = (BaseCellAdapter) convertView.getTag();
		}
		
		cellAdapter.updateViewHolder(position);

		return convertView;
	}
	
	/**
	 * Filter flags play no part here. Example: with 60 items that are neither stored nor deleted,
	 * the first 50 in the order getIdsInOrder returns are kept and the other 10 are skipped.
	 */
	private ArrayList<Integer> getCustomerViewIds()
	{
		ArrayList<Integer> dbIds = new ArrayList<Integer>(0);
		
		ItemRecord item;
		int count = 0;
		for (int dbId : itemDB.getIdsInOrder(ItemDB.Column.showingDate, true))
		{
			item = itemDB.getRecord(dbId);
			switch(item.state)
			{
			case STORED:
			case DELETED:
				break;
			default:
				count++;
				if(count <= 50)
				{
					dbIds.add(dbId);					
				}
				break;
			}
		}
		
		return dbIds;
	}

	private ArrayList<Integer> getNormalIds()
	{
		ArrayList<Integer> dbIds = new ArrayList<Integer>(0);
		
		ItemRecord item;
		for (int dbId : itemDB.getIdsInOrder(ItemDB.Column.showingDate, true))
		{
			item = itemDB.getRecord(dbId);

			// && binds tighter than ||, so each line is a separate reason to skip the item.
			// Deleted items are always skipped.
			if (filteringProvider && !providerEmail.equals(item.providerEmail) // filter Provider 지정은 하는데 해당 provider가 아닐 때
					|| rejectingProvider && providerEmails.contains(item.providerEmail) // reject Provider 지정은 하는데 해당 provider 일 때
					|| rejectingStoredItem && item.state == ItemState.STORED
					|| item.state == ItemState.DELETED
					|| filteringDP && !item.isDP
					|| filteringDays && !selectedDays.contains(UserUtils.trim(item.purchaseDate))
					)
			{
				continue;
			}
			
			dbIds.add(dbId);
		}
		
		return dbIds;
	}
	
	@Override
	public void makeDBids()
	{
		dbIds.clear();

		// With an empty database, dbIds stays empty.
		if (!itemDB.isEmpty())
		{
			ArrayList<Integer> tempIds = null;
			// itemDb에 쿼리로 db id 불러오기
			switch(viewMode)
			{
			case Normal:
				tempIds = getNormalIds();
				break;
			case Customer:
				tempIds = getCustomerViewIds();
				break;
			// Archive is every id minus the Customer ids: stored and deleted items, plus any item
			// past the 50th.
			case Archive:
				tempIds = itemDB.getIdsInOrder(ItemDB.Column.showingDate, true);
				tempIds.removeAll(getCustomerViewIds());
				break;	
			}

			// class 내 db id 배열에 삽입
			for (int dbId : tempIds)
			{
				dbIds.add(dbId);
			}
		}
	}

	/**
	 * The tag holds that row's own cell adapter, so the click acts on the item the row last bound.
	 */
	public void checkClicked(View clickedView)
	{
		BaseCellAdapter adapter = (BaseCellAdapter) clickedView.getTag();
		adapter.checkClicked();
	}

	public void clearAll()
	{
		// Before any row is bound there is no cell adapter yet, and nothing to clear through it.
		if (cellAdapter != null) cellAdapter.clearAll();
	}

	/**
	 * An empty list gives false and position 0 always starts a date group. Otherwise the row's
	 * showing date is compared with the previous row's by year and day of year. Day 45 versus day
	 * 46 of the same year gives true, and day 45 of two different years also gives true.
	 */
	public boolean isShowingDateChanged(int position)
	{
		if(dbIds.size() <= 0)
		{
			return false;
		}
		else if (position == 0)
		{
			return true;
		}
		else
		{
			DateTime showingDate1 = itemDB.getRecord(dbIds.get(position)).showingDate;
			DateTime showingDate2 = itemDB.getRecord(dbIds.get(position - 1)).showingDate;
			if (showingDate1.getYear() != showingDate2.getYear())
			{
				return true;
			}
			else if (showingDate1.getDayOfYear() != showingDate2.getDayOfYear())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Base of the three row kinds. Subclasses supply the layout, the view lookup and the click and
	 * clear actions, and updateViewHolder does the shared binding before their own.
	 */
	abstract class BaseCellAdapter implements Runnable
	{
		protected View view;

		protected TextView tvDate;
		protected TextView tvItemState;
		protected TextView tvTitle;
		protected ImageView ivImage;
		
		protected ItemRecord record;		
		/**
		 * Volatile because run reads it on the loader thread and again on the UI thread to detect
		 * a rebind.
		 */
		public volatile int dbId;
		protected boolean isShaded = false;

		abstract int getCellView();
		abstract void setViewHolder(View convertView);
		abstract void checkClicked();
		abstract void clearAll();

		public void updateViewHolder(int position)
		{
			dbId = dbIds.get(position);
			record = itemDB.getRecord(dbId);

			if(displayingShowingDate)
			{
				if (isShowingDateChanged(position))
				{
					UserUtils.setVisibility(tvDate, true);
				}
				else
				{
					UserUtils.setVisibility(tvDate, false);
				}
				tvDate.setText(UserUtils.toStrSimple(record.showingDate));
			}
			else
			{
				UserUtils.setVisibility(tvDate, false);
			}
			
			// 판매중이 아닌 상품은 상태를 표시하고 알파값을 줘서 구분
			if (record.state == ItemState.ON_SALE)
			{
				tvItemState.setVisibility(View.INVISIBLE);
				// setImageAlpha needs API 16. On older versions the image alpha is left unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(255);
				}
			}
			else
			{
				tvItemState.setVisibility(View.VISIBLE);
				tvItemState.setText(ItemState.getText(record.state));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(150);
				}
			} 
			
			// A new thread is started per bind, so fast scrolling can leave several loads in
			// flight for one cell; run discards all but the latest.
			new Thread(this).start();
		}
		
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		protected void setImageAlpha(int alpha)
		{
			ivImage.setImageAlpha(alpha);
		}

		/**
		 * A rebind starts its own load, so the thumbnail is set only while the cell still shows
		 * the item it was loaded for.
		 */
		public void run()
		{
			final int loadedId = dbId;
			final Bitmap image = itemDB.images.getImageThumb(itemDB.getItemId(loadedId), 0);
			UserThread.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (dbId == loadedId) ivImage.setImageBitmap(image);
				}
			});
		}
	}
	
	class DPCellAdapter extends BaseCellAdapter
	{
		public ImageView ivChecked;

		@Override
		int getCellView()
		{
			return smallThisView;
		}

		@Override
		void setViewHolder(View convertView)
		{
			ivImage = (ImageView) convertView.findViewById(R.id.sub_item_small_image);
			tvDate = (TextView) convertView.findViewById(R.id.sub_item_small_date);
			tvItemState = (TextView) convertView.findViewById(R.id.sub_item_small_state);
			ivChecked = (ImageView) convertView.findViewById(R.id.sub_item_small_checked);
		}
		
		@Override
		public void updateViewHolder(int position)
		{
			// Runs the shared binding first, then replaces its state-based alpha: DP items are
			// shown at full alpha, the others dimmed to 150.
			super.updateViewHolder(position);
			
			if(record.isDP)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(255);
				}
				ivChecked.setVisibility(View.VISIBLE);
			}
			else
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(150);
				}
				ivChecked.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		void checkClicked()
		{
			// The limit counts rows flagged isDP. With 4 flagged a fifth is set; with 5 flagged a
			// toast is shown and nothing changes. The row is not redrawn here.
			boolean isDP = itemDB.getBoolean(ItemDB.Column.isDP, dbId);
			if(isDP)
			{
				itemDB.updateBoolean(ItemDB.Column.isDP, dbId, false);
			}
			else if(itemDB.getIds(ItemDB.Column.isDP, true).size() < 5)
			{
				itemDB.updateBoolean(ItemDB.Column.isDP, dbId, true);
			}
			else
			{
				Toast.makeText(context, String.format("최대 DP 개수는 %d 입니다", 5), Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * DP flags live in ItemDB rows and are not cleared here.
		 */
		@Override
		void clearAll()
		{
		}
	}
	
	class RecommCellAdapter extends BaseCellAdapter
	{
		public ImageView ivChecked;
		private RecommDB recommDB;

		@Override
		int getCellView()
		{
			return smallThisView;
		}

		@Override
		void setViewHolder(View convertView)
		{
			ivImage = (ImageView) convertView.findViewById(R.id.sub_item_small_image);
			tvDate = (TextView) convertView.findViewById(R.id.sub_item_small_date);
			tvItemState = (TextView) convertView.findViewById(R.id.sub_item_small_state);
			ivChecked = (ImageView) convertView.findViewById(R.id.sub_item_small_checked);
			// Fetched once per cell, when its view is created.
			recommDB = RecommDB.getInstance(context);
			
		}
		
		@Override
		public void updateViewHolder(int position)
		{
			super.updateViewHolder(position);
			
			// Alpha and checkmark follow membership in list recommDBid, overriding the state-based
			// alpha.
			if(recommDB.has(recommDBid, record.itemId))
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(255);
				}
				ivChecked.setVisibility(View.VISIBLE);
			}
			else
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					setImageAlpha(150);
				}
				ivChecked.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		void checkClicked()
		{
			// Removal is checked first, so an item can be unchecked even when the list is full.
			// isRecommFull decides the limit; MaxCount is only in the message.
			if(recommDB.has(recommDBid, record.itemId))
			{
				recommDB.deleteRecomm(recommDBid, record.itemId);					
			}
			else if(recommDB.isRecommFull(recommDBid))
			{
				Toast.makeText(context, String.format("최대 추천 개수는 %d개 입니다", RecommDB.MaxCount), Toast.LENGTH_LONG).show();
			}
			else
			{
				recommDB.insertRecomm(recommDBid, record.itemId);
				Log.i("DEBUG_JS", String.format("[RecommItemAdapter.onClick] recommDB[%d] %d is inserted", recommDBid, record.itemId));
			}
		}

		@Override
		void clearAll()
		{
			// Clears the whole list recommDBid, not just this row. The outer clearAll reaches it
			// through the last bound cell adapter.
			recommDB.clear(recommDBid);
		}
	}

	class ItemCellAdapter extends BaseCellAdapter
	{

		@Override
		int getCellView()
		{
			return thisView;
		}

		@Override
		void setViewHolder(View convertView)
		{
			ivImage = (ImageView) convertView.findViewById(R.id.sub_item_image);
			tvDate = (TextView) convertView.findViewById(R.id.sub_item_date);
			tvItemState = (TextView) convertView.findViewById(R.id.sub_item_state);
			tvTitle = (TextView) convertView.findViewById(R.id.sub_item_title);
		}
		
		@Override
		public void updateViewHolder(int position)
		{
			super.updateViewHolder(position);

			// The name wins when requested and not empty. Otherwise the provider name is shown if
			// requested, else the title is hidden. Example: both flags set with an empty name
			// shows the provider name.
			if (showingItemName && !Empty.isEmpty(record.name))
			{
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(record.name);
			}
			else if (showingProvider)
			{
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(record.providerName);
			}
			else
			{
				tvTitle.setVisibility(View.INVISIBLE);
			}
		}
		
		/**
		 * Plain item cells have no click or clear action.
		 */
		@Override
		void checkClicked()
		{
		}

		@Override
		void clearAll()
		{
		}
	}

}
