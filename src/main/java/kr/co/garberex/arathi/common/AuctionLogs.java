/*
 * Keeps the auction logs of every item, one AuctionLog per item, and renders one item's log as
 * display text.
 */
package kr.co.garberex.arathi.common;

import java.util.ArrayList;
import java.util.Iterator;

public class AuctionLogs extends ArrayList<AuctionLog> {
	private static final long serialVersionUID = 1L;

	/**
	 * Searches the list in order by item id; if no log matches, it returns a new empty log so
	 * callers need no null check.
	 */
	private AuctionLog getLogs(int id) {
		AuctionLog logs;
		for (Iterator<AuctionLog> iter = iterator(); iter.hasNext();) {
			logs = iter.next();
			if (logs.itemId == id)
				return logs;
		}

		return new AuctionLog(0);
	}

	public String getStrings(int id) {
		String rc = "";

		AuctionLogRecord record;
		AuctionLog logs = getLogs(id);
		for (int i = 0; i < logs.size(); ++i) {
			record = logs.get(i);
			// Each line is the time, the bidder name and the price with grouping, such as 15,000원.
			// Lines are joined by newlines with none at the end, and an unknown id gives an empty
			// string.
			String single = String.format("%s  %s  %,d원", UserUtils.toStrAuctionLog(record.dateTime),
					record.customerName, record.biddingPrice);
			if (i == 0)
				rc = single;
			else
				rc += "\n" + single;
		}

		return rc;
	}
}
