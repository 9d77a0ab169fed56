/*
 * Holds the bid log records of one auction item, tagged with that item's id.
 */
package kr.co.garberex.arathi.common;

import java.util.ArrayList;

class AuctionLog extends ArrayList<AuctionLogRecord> {
	private static final long serialVersionUID = 1L;
	public int itemId = 0;

	public AuctionLog(int id) {
		super();
		itemId = id;
	}
}
