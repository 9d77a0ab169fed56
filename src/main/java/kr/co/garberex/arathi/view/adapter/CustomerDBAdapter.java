/*
 * Lists customers in one of two row styles chosen by rowType. Normal rows show the name, the
 * level, and either an online marker or the time since the latest date; Checkable rows show the
 * name, the formatted email and a check box. Each row view carries its BaseRowAdapter as its tag,
 * so a recycled view reuses its holder and only updateViewHolder runs again. Row order comes from
 * getIds, sorted by the latestDate column. clicked flips the check state kept in the inherited
 * checkedList.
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
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.database.CustomerRecord;

public class CustomerDBAdapter extends UserDBAdapter {
	protected CustomerDB customerDB;
	private BaseRowAdapter rowAdapter;

	/**
	 * Receives the emails to be passed to makeDBids; rowType is assigned before that call.
	 */
	public CustomerDBAdapter(Context context, RowType rowType, ArrayList<String> checkedCustomerEmails) {
		super(context, CustomerDB.getInstance(context));
		customerDB = CustomerDB.getInstance(context);
		this.rowType = rowType;
		makeDBids(checkedCustomerEmails);
	}

	public CustomerDBAdapter(Context context) {
		// Normal rows, with an empty email list.
		this(context, RowType.Normal, new ArrayList<String>(0));
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new holder is built only when no view is being recycled, and its type follows rowType
		// at that moment.
		if (view == null) {
			switch (rowType) {
			case Normal:
				rowAdapter = new CustomerRowAdapter();
				break;
			case Checkable:
				rowAdapter = new CheckableRowAdapter();
				break;
			default:break;
			}
			view = inflater.inflate(rowAdapter.getRowView(), null);
			rowAdapter.setViewHolder(view);
			// Storing the holder as the tag lets the else branch get it back without any
			// findViewById calls.
			view.setTag(rowAdapter);
		} else {
			rowAdapter = (BaseRowAdapter) view.getTag();
		}
		rowAdapter.updateViewHolder(position);
		return view;
	}

	@Override
	public ArrayList<Integer> getIds() {
		// Passes true as the order flag for latestDate; CustomerDB decides what that flag means.
		return customerDB.getIdsInOrder(CustomerDB.Column.latestDate, true);
	}
	
	@Override
	public boolean clicked(View view, int position) {
		// Flips this row's flag, shows it on the row's check box at once, and returns the new
		// state. The cast needs a view that was built as a Checkable row.
		checkedList.set(position, !checkedList.get(position));
		((CheckableRowAdapter) view.getTag()).ivCheckBox.setSelected(checkedList.get(position));
		return checkedList.get(position);
	}
	
	class CustomerRowAdapter extends BaseRowAdapter {
		protected ImageView ivCustomerIcon;
		protected TextView tvCustomerName;
		protected TextView tvLatestDate;
		protected TextView tvCustomerLevel;
		protected int normalView = R.layout.row_customer_list;
		public boolean checked = false;

		@Override
		int getRowView() {
			return normalView;
		}

		@Override
		void setViewHolder(View view) {
			ivCustomerIcon = (ImageView) view.findViewById(R.id.customerlist_row_customerIcon);
			tvCustomerName = (TextView) view.findViewById(R.id.customerlist_row_customerName);
			tvLatestDate = (TextView) view.findViewById(R.id.customerlist_row_latestDate);
			tvCustomerLevel = (TextView) view.findViewById(R.id.customerlist_row_level);
		}
		
		@Override
		void updateViewHolder(int position) {
			CustomerRecord customerRecord = customerDB.getRecord(dbIds.get(position));
			tvCustomerName.setText(customerRecord.name);
			tvCustomerLevel.setText(customerRecord.level.getText());
			// A logged-on customer gets the green icon and a fixed label instead of the elapsed
			// time.
			if(customerRecord.isLogOn) {
				ivCustomerIcon.setImageResource(R.drawable.customer_green);
				tvLatestDate.setText("(접속중)");
			} else {
				ivCustomerIcon.setImageResource(R.drawable.customer);
				tvLatestDate.setText(UserUtils.toHowLongAgo(customerRecord.latestDate));
			}
		}
		
	}
	
	class CheckableRowAdapter extends BaseRowAdapter { 
		protected ImageView ivCustomerIcon;
		protected ImageView ivCheckBox;
		protected TextView tvCustomerName;
		protected TextView tvPhoneNumber;
		protected int checkableView = R.layout.row_customer_list_checkable;
		public boolean checked = false;

		@Override
		int getRowView() {
			return checkableView;
		}

		@Override
		void setViewHolder(View view) {
			ivCustomerIcon = (ImageView) view.findViewById(R.id.customerlist_row_checkable_customerIcon);
			tvCustomerName = (TextView) view.findViewById(R.id.customerlist_row_checkable_customerName);
			tvPhoneNumber = (TextView) view.findViewById(R.id.customerlist_row_checkable_phoneNumber);
			ivCheckBox = (ImageView) view.findViewById(R.id.customerlist_row_checkable_checkbox);
		}

		@Override
		void updateViewHolder(int position) {
			CustomerRecord customerRecord = customerDB.getRecord(dbIds.get(position));
			tvCustomerName.setText(customerRecord.name);
			// The phone field is filled from the record's email through toPhoneFormat.
			tvPhoneNumber.setText(UserUtils.toPhoneFormat(customerRecord.email));
			// The check state is read from checkedList by position, so a recycled view shows the
			// flag of the row it now holds.
			ivCheckBox.setSelected(checkedList.get(position));
		}
	}
}
