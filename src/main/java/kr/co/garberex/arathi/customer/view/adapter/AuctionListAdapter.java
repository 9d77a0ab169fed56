/*
 * A list adapter over AuctionDB rows. The constructor fills the inherited dbIds list through
 * makeDBids. getView maps a list position to an AuctionDB id and lets an AuctionViewHolder draw
 * that record into a recycled row.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.BaseDBAdapter;

public class AuctionListAdapter extends BaseDBAdapter {
    private int thisView = R.layout.sub_auction_row;
    /**
     * Holds only the holder used last; each row's own holder travels in its view tag.
     */
    private AuctionViewHolder viewHolder;

    public AuctionListAdapter(Context context) {
        super(context);
        makeDBids();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Each holder is built once per inflated row and stored in the tag, so later calls
            // skip the view lookups.
            view = inflater.inflate(thisView, null);
            viewHolder = new AuctionViewHolder(context, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AuctionViewHolder) view.getTag();
        }
        viewHolder.updateBy(dbIds.get(position));
        return view;
    }

    @Override
    public void makeDBids() {
        // Clearing first lets callers re-run this after the auction table changes without
        // duplicating ids.
        dbIds.clear();
        for (int i : AuctionDB.getInstance(context).getIdsInReverse())
            dbIds.add(i);
    }
}
