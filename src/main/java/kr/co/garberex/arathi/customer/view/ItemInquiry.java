/*
 * Sets up BaseItemInquiry for this app. The item full view is ItemFullView, the relation is
 * PROVIDER and the database is ItemDB.
 */
package kr.co.garberex.arathi.customer.view;

import android.util.Log;

import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemInquiryDB;
import kr.co.garberex.arathi.service.type.RelationType;
import kr.co.garberex.arathi.view.BaseItemInquiry;

public class ItemInquiry extends BaseItemInquiry{
	@Override
	public void setItemFullView() {
		itemFullView = ItemFullView.class;

	}

	@Override
	public void setRelationType() {
		who = RelationType.PROVIDER;
	}

	@Override
	public void setItemDB() {
		itemDB = ItemDB.getInstance(context);
		// Attaches the inquiry database only when ItemDB has none yet, and logs that it was
		// missing, so an existing link is kept.
		if (itemDB.inquiries == null) {
			Log.e("DEBUG_JS", String.format("[%s] itemDB.inquires = null", getClass().getSimpleName()));
			itemDB.setInquiryDB(ItemInquiryDB.getInstance(context));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogOnWatcher.getInstance(context).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogOnWatcher.getInstance(context).stop();
	}
}
