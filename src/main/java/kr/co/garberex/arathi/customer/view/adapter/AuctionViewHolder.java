/*
 * Caches the five views of one auction row, found once in the constructor. updateBy reloads the
 * AuctionDB record for a given id and fills in the name, the remaining time or a waiting label, an
 * own-bid marker, the price and a thumbnail. The own-bid marker appears when the record's bidder
 * email equals the email stored in MyDB.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionImageDB;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.ImageDB;
import kr.co.garberex.arathi.database.ImageRecord;
import kr.co.garberex.arathi.database.MyDB;

/**
 * generic code for ViewHolder
 * use a new object 'ViewHolder' so that we don't have to execute findViewById() many times
 */
class AuctionViewHolder {
    private Context context;

    private ImageView imageMain;
    private TextView itemName;
    private TextView remainingTime;
    private TextView bidder;
    private TextView price;

    public AuctionViewHolder(Context context, View v) {
        this.context = context;

        imageMain = (ImageView) v.findViewById(R.id.subview_auction_row_image);
        itemName = (TextView) v.findViewById(R.id.subview_auction_row_itemname);
        remainingTime = (TextView) v.findViewById(R.id.subview_auction_row_remainingTime);
        bidder = (TextView) v.findViewById(R.id.subview_auction_row_bidder);
        price = (TextView) v.findViewById(R.id.subview_auction_row_price);
    }

    /**
     * @param auctionDBid AuctionDB 레코드 id
     */
    public void updateBy(int auctionDBid) {
        AuctionRecord r = AuctionDB.getInstance(context).getRecord(auctionDBid);

        itemName.setText(r.name);

        // Only started auctions show a countdown derived from dueDate; others show a fixed waiting
        // label.
        if (r.started) remainingTime.setText(UserUtils.toHowLongRemainingInAuction(r.dueDate));
        else remainingTime.setText("시작 대기중");

        // 내가 최고 입찰자면 그때만 디스플레이
        if (r.bidderEmail.equals(MyDB.getInstance(context).getEmail()))
            bidder.setText("본인 입찰");
        else bidder.setText("");

        // currentPrice is grouped with commas, so 50000 prints as "50,000원".
        price.setText(String.format("%,d원", r.currentPrice));

        // img: a row with no main image shows none, not the one it showed before
        imageMain.setImageBitmap(null);
        // Of this item's images, only those with itemId 0 are drawn; if several match, the last
        // one in the list is the one left showing.
        for (int imageDBid : AuctionImageDB.getAuctionInstance(context).getIds(ImageDB.Column.intSubId, r.itemId)) {
            ImageRecord imageR = AuctionImageDB.getAuctionInstance(context).getRecord(imageDBid);
            if (imageR.itemId == 0) imageMain.setImageBitmap(imageR.imageThumb);
        }
    }
}
