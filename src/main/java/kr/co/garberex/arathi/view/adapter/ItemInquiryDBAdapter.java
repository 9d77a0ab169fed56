/*
 * Fills a list view with item inquiry rows from ItemInquiryDB, naming the provider or the consumer
 * according to the RelationType given at construction. makeDBids copies ids, in the order
 * getIdsInReverse yields them, into the inherited dbIds, so a list position is an index into
 * dbIds. getView inflates or recycles a row, and a ViewHolder kept as the row's tag fills it from
 * the record at that position. remove deletes a record and rebuilds dbIds.
 */
package kr.co.garberex.arathi.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.ImageDB;
import kr.co.garberex.arathi.database.ItemInquiryDB;
import kr.co.garberex.arathi.database.ItemInquiryRecord;
import kr.co.garberex.arathi.service.type.RelationType;

public class ItemInquiryDBAdapter extends BaseDBAdapter {
	protected ItemInquiryDB itemInquiryDB;
	protected ImageDB imageDB;
	protected RelationType who;
	protected int thisView = R.layout.row_item_inquiry;
	protected ViewHolder holder;

	public ItemInquiryDBAdapter(Context context, RelationType who, ItemInquiryDB itemInquiryDB, ImageDB imageDB) {
		super(context);
		this.who = who;
		this.itemInquiryDB = itemInquiryDB;
		this.imageDB = imageDB;
		// The fields above must be set first because makeDBids reads itemInquiryDB.
		makeDBids();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// A new row has its child views looked up once and kept in its tag, and a recycled row
		// reuses that holder; the holder field only points at the one from the latest call.
		if(view == null){	
			view = inflater.inflate(thisView, null);	
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		holder.update(position);
		
		return view;
	}
	
	@Override
	public void makeDBids(){
		// Cleared first so that a rebuild after a delete replaces the list instead of appending to
		// it.
		dbIds.clear();
		
		for(int id : itemInquiryDB.getIdsInReverse()){
			dbIds.add(id);			
		}
	}
	
	class ViewHolder {
		public ImageView imageView;
		public TextView inquirerName, itemName, date, tvInquiry, tvRequest ;
		
		public ViewHolder(View v){
			
			imageView = (ImageView) v.findViewById(R.id.row_item_inquiry_image);
			inquirerName = (TextView) v.findViewById(R.id.row_item_inquiry_inquirername);	
			itemName = (TextView) v.findViewById(R.id.row_item_inquiry_itemname);
			date = (TextView) v.findViewById(R.id.row_item_inquiry_date);
			tvInquiry = (TextView) v.findViewById(R.id.row_item_inquiry_inquiry);
			tvRequest = (TextView) v.findViewById(R.id.row_item_inquiry_request);
			
		}
		
		public void update(int position){
	
			ItemInquiryRecord itemInquiryRecord = itemInquiryDB.getRecord(dbIds.get(position)); 
			
			// Any RelationType other than PROVIDER or CONSUMER leaves the name text as it was.
			switch (who) {
			case PROVIDER:
				inquirerName.setText(itemInquiryRecord.providerName);
				break;
			case CONSUMER:
				inquirerName.setText(itemInquiryRecord.consumerName);
				break;

			default:
				break;
			}
			
			itemName.setText(itemInquiryRecord.itemName);
			date.setText(UserUtils.toStrSimple(itemInquiryRecord.date));
			imageView.setImageBitmap(imageDB.getImageThumb(itemInquiryRecord.itemId, 0));
			
			//Set item inquiry text 
			String inquiryTxt = Empty.string;
			
			// Each inquiry flag adds its label in the fixed order price, color, size, brand, so a
			// record asking about price and brand shows the price label and then the brand label.
			if(itemInquiryRecord.price){
				inquiryTxt = "가격";
			}
			if(itemInquiryRecord.color){
				if(inquiryTxt != ""){
					inquiryTxt += ", ";
				}
				inquiryTxt += "색상";
			}
			if(itemInquiryRecord.size){
				if(inquiryTxt != ""){
					inquiryTxt += ", ";
				}
				inquiryTxt += "크기";
			}
			if(itemInquiryRecord.brand){
				if(inquiryTxt != ""){
					inquiryTxt += ", ";
				}
				inquiryTxt += "브랜드";
			}
			
			// Hiding the line when no flag is set collapses the row instead of leaving a blank
			// line.
			if(Empty.isEmpty(inquiryTxt)){
				tvInquiry.setVisibility(View.GONE);
			} else {
				tvInquiry.setVisibility(View.VISIBLE);
				tvInquiry.setText(inquiryTxt);
			}
			
			//Set item picking out request text. 
			String requestText = Empty.string;
			
			// Only the pickingOut flag produces a request label, so without it the request line is
			// hidden.
			if(itemInquiryRecord.pickingOut){
				requestText = "빼주세요";
			}
			
			if(Empty.isEmpty(requestText)){
				tvRequest.setVisibility(View.GONE);
			} else {
				tvRequest.setVisibility(View.VISIBLE);
				tvRequest.setText(requestText);
			}
	
		}
		
	}
	
	public void remove(int dbId){
		// Ids are rebuilt right after the delete so that the removed id no longer maps to a
		// position.
		itemInquiryDB.delete(dbId);
		makeDBids();
	}

}
