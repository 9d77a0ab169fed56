/*
 * Item states, each tied to the lowercase string used in request parameters, with a reverse lookup
 * and a Korean display label per state.
 */
package kr.co.garberex.arathi.service.type;

import kr.co.garberex.arathi.common.Empty;

public enum ItemState {
	ON_SALE("on_sale"),
	ORDERABLE("orderable"),
	SOLD_OUT("sold_out"),
	STORED("stored"),
	DELETED("deleted");
	
	private String stateParamStr;
	
	private ItemState(String stateParamStr) {
		this.stateParamStr = stateParamStr;
	}
	
	public String toParamString() {
		return stateParamStr;
	}

	/**
	 * Linear search; "sold_out" gives SOLD_OUT, while an unknown or null string throws
	 * IllegalArgumentException.
	 */
	public static ItemState getItemState(String itemStateStr) {
		for (ItemState state : ItemState.values()) {
			if (state.toParamString().equals(itemStateStr)) {
				return state;
			}
		}
		throw new IllegalArgumentException("Invalid State String: " + itemStateStr);
	}
	
	/**
	 * A null state throws NullPointerException at the switch; Empty.string is returned only if a
	 * constant lacks a case.
	 */
	public static String getText(ItemState itemState) {
		switch(itemState) {
		case ON_SALE:
			return "판매중";
		case ORDERABLE:
			return "판매완료 (주문가능)";
		case SOLD_OUT:
			return "판매완료";
		case STORED:
			return "판매내림(창고행)";
		case DELETED:
			return "삭제됨";
		}
		return Empty.string;
	}
}
