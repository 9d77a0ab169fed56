/*
 * Fills one recommended-item cell with its title text and image.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.ImageDB;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;

class RecommItemSingleViewHolder {
	ImageView ivImage = null;
	TextView tvTitle = null;
	
	public RecommItemSingleViewHolder(View view){
		ivImage = (ImageView)view.findViewById(R.id.subview_itemcell_single_image);
		tvTitle = (TextView)view.findViewById(R.id.subview_itemcell_single_title);
	}
	public void updateBy(Context context, int dbId){
		ItemRecord irec = ItemDB.getInstance(context).getRecord(dbId);
		// The title is the item name followed by its purchaseDate formatted through
		// UserUtils.toStrRecomm.
		tvTitle.setText(String.format("%s  %s 신상", irec.name,
				UserUtils.toStrRecomm(irec.purchaseDate)));
		// The image comes from ImageDB by item id and image index 0, not by the row's record id.
		Bitmap image = ImageDB.getInstance(context).getImage(irec.itemId, 0);
		ivImage.setImageBitmap(image);
		// The record id is tagged on the image so a click handler can recover the record.
		ivImage.setTag(dbId);
	}
}
