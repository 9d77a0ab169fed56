/*
 * Holds the text views of one shop list row and fills them from a ShopRecord. It shows the
 * formatted code, name and level, shows the short notice only when it is non-empty, and shows the
 * showing marker only for a VIP shop with showing set.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.view.View;
import android.widget.TextView;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UTF8String;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;

class ShopRowHolder {
	public View rowView = null;
	public TextView code = null;
	public TextView name = null;
	public TextView domain = null;
	public TextView address = null;
	public TextView level = null;
	public TextView showing = null;
	public TextView notification = null;
	
	public ShopRowHolder(View rowView){
		this.rowView = rowView;
		code = (TextView)this.rowView.findViewById(R.id.shopListRow_code);
		name = (TextView)this.rowView.findViewById(R.id.shopListRow_name);
		domain = (TextView)this.rowView.findViewById(R.id.shopListRow_domain);
		address = (TextView)this.rowView.findViewById(R.id.shopListRow_address);
		level = (TextView)this.rowView.findViewById(R.id.shopListRow_level);
		showing = (TextView)this.rowView.findViewById(R.id.shopListRow_showing);
		notification = (TextView)this.rowView.findViewById(R.id.shopListRow_notification);
		// Domain and address stay hidden, though updateBy still sets their text.
		domain.setVisibility(TextView.GONE);
		address.setVisibility(TextView.GONE);
	}
	
	public void updateBy(ShopDB shopDb, int dbId){
		ShopRecord record = shopDb.getRecord(dbId);
		// The shop code is formatted through UserUtils.to4DStr.
		code.setText(UserUtils.to4DStr(record.code));
		name.setText(record.name);
		domain.setText(record.domain);
		address.setText(record.address);
		level.setText(UTF8String.toStr(record.level));
		notification.setText(String.format("%s", record.simpleNotice));
		// Visibility is set both ways because rows are reused, so a row left hidden for one shop
		// must reappear for the next.
		if( record.simpleNotice.equals(Empty.string)){
			notification.setVisibility(TextView.GONE);
		}
		else{
			notification.setVisibility(TextView.VISIBLE);
		}
		// The same VIP-and-showing test RecommItemAdapter uses. INVISIBLE keeps the marker's
		// space, so rows stay aligned.
		if( record.level == UserGlobal.UserLevel.VIP && record.showing == true){
			showing.setVisibility(TextView.VISIBLE);
		}
		else{
			showing.setVisibility(TextView.INVISIBLE);
		}
	}
}
