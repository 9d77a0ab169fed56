/*
 * Lists wholesale users from WholesaleDB, either as rows showing name and level or as checkable
 * rows, depending on the RowType passed in. The row type is set before makeDBids runs so that the
 * base class's VIP filter applies and the checked emails seed checkedList. getView picks a row
 * strategy only when it inflates a new view and stores it as the view's tag, so a recycled view
 * keeps its strategy and only refills its fields. clicked toggles a row's flag and shows the new
 * state on that row's checkbox.
 */
package kr.co.garberex.arathi.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.database.WholesaleDB;
import kr.co.garberex.arathi.database.WholesaleRecord;

public class WholesaleDBAdapter extends UserDBAdapter {

	protected WholesaleDB wholesaleDB;
	private BaseRowAdapter rowAdapter;

	public WholesaleDBAdapter(Context context, RowType rowType, ArrayList<String> checkedEmails) {
		super(context, WholesaleDB.getInstance(context));
		wholesaleDB = WholesaleDB.getInstance(context);
		this.rowType = rowType;
		makeDBids(checkedEmails);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			// Each inflated view carries its own strategy in its tag; the rowAdapter field only
			// points at the one used in the latest call.
			switch (rowType) {
			case Normal:
				rowAdapter = new WholesaleRowAdapter();
				break;
			case Checkable:
				rowAdapter = new CheckableRowAdapter();
				break;
			}
			
			view = inflater.inflate(rowAdapter.getRowView(), null);
			
			rowAdapter.setViewHolder(view);

			view.setTag(rowAdapter);
		} else {
			rowAdapter = (BaseRowAdapter) view.getTag();
		}

		rowAdapter.updateViewHolder(position);

		return view;
	}

	@Override
	public boolean clicked(View view, int position) {
		// Flips the stored flag; e.g. false becomes true, the checkbox is then marked selected,
		// and true is returned. The cast requires a view built in Checkable mode.
		boolean checked = !checkedList.get(position);
		checkedList.set(position, checked);
		CheckableRowAdapter viewHolder = (CheckableRowAdapter) view.getTag();
		viewHolder.ivCheckBox.setSelected(checkedList.get(position));
		
		return checkedList.get(position);
	}
	
	class WholesaleRowAdapter extends BaseRowAdapter {
		protected int normalView = R.layout.row_customer_list;
		protected TextView tvWholesaleName, tvWholesaleLevel;

		@Override
		void setViewHolder(View v) {
			tvWholesaleName = (TextView) v.findViewById(R.id.customerlist_row_customerName);
			tvWholesaleLevel = (TextView) v.findViewById(R.id.customerlist_row_level);
		}

		@Override
		void updateViewHolder(int position) {
			WholesaleRecord wholesaleRecord = wholesaleDB.getRecord(dbIds.get(position));
			tvWholesaleName.setText(wholesaleRecord.name);
			// Shows the text from the level's getText rather than the enum constant's name.
			tvWholesaleLevel.setText(wholesaleRecord.level.getText());
		}

		@Override
		int getRowView() {
			return normalView;
		}

	}

	class CheckableRowAdapter extends BaseRowAdapter {
		protected int checkableView = R.layout.row_customer_list_checkable;
		protected ImageView ivCustomerIcon, ivCheckBox;
		protected TextView tvCustomerName, tvPhoneNumber;
		
		public boolean checked = false;

		@Override
		void setViewHolder(View v) {
			ivCustomerIcon = (ImageView) v.findViewById(R.id.customerlist_row_checkable_customerIcon);
			tvCustomerName = (TextView) v.findViewById(R.id.customerlist_row_checkable_customerName);
			tvPhoneNumber = (TextView) v.findViewById(R.id.customerlist_row_checkable_phoneNumber);
			ivCheckBox = (ImageView) v.findViewById(R.id.customerlist_row_checkable_checkbox);
		}

		@Override
		void updateViewHolder(int position) {
			WholesaleRecord wholesaleRecord = wholesaleDB.getRecord(dbIds.get(position));
			tvCustomerName.setText(wholesaleRecord.name);
			// The phone line is filled from the record's email passed through toPhoneFormat.
			tvPhoneNumber.setText(UserUtils.toPhoneFormat(wholesaleRecord.email));
			// The checkbox follows checkedList, so a recycled row shows the flag of its new
			// position, not of the position it showed before.
			ivCheckBox.setSelected(checkedList.get(position));
		}
		
		@Override
		int getRowView() {
			return checkableView;
		}
	}
}
