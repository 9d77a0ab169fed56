/*
 * Collects auction items, either from given items or from eight parallel string lists with one
 * item per index. Ids and minimum bids are parsed as integers and the ended flag as a boolean.
 */
package kr.co.garberex.arathi.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AuctionItemList extends ArrayList<AuctionItem> {
	private static final long serialVersionUID = -1745033125729439369L;
	
	public AuctionItemList() {
		super();
	}
	
	public AuctionItemList(AuctionItem... list) {
		super();
		for( AuctionItem item : list ) {
			this.add(item);
		}
	}
	
	public AuctionItemList(List<String> idStrList, List<String> shopEmailList, List<String> isEndedStrList,
			List<String> nameList, List<String> commentsList, List<String> startTimeIsoStrList, List<String> endTimeIsoStrList, List<String> minBidStrList) {
		super();
		try {
			// The id list sets the count. A shorter list, or a non-numeric id or minimum bid,
			// stops the build at that index, logs it, and keeps the items built so far.
			for( int i = 0, size = idStrList.size() ; i < size ; i++ ) {
				// Boolean.valueOf yields true only for "true" in any letter case, so "1" reads as
				// not ended.
				AuctionItem item = 
						new AuctionItem(Integer.valueOf(idStrList.get(i)), shopEmailList.get(i), Boolean.valueOf(isEndedStrList.get(i)), 
								new AuctionItemBasicAttr(nameList.get(i), commentsList.get(i), 
										startTimeIsoStrList.get(i), endTimeIsoStrList.get(i),
										Integer.valueOf(minBidStrList.get(i))));
				this.add(item);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("DEBUG_TAG", "ERROR: IndexOutOfBoundsException in ActionItemList:" + e.getMessage());
		} catch (NumberFormatException e) {
			Log.e("DEBUG_TAG", "ERROR: NumberFormatException in ActionItemList: " + e.getMessage());
		}
	}
}
