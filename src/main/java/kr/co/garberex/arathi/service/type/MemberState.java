/*
 * Membership request states with three-letter parameter codes, a reverse lookup from code and a
 * mapping to the customer's UserGlobal.UserLevel.
 */
package kr.co.garberex.arathi.service.type;

import kr.co.garberex.arathi.common.UserGlobal;

public enum MemberState {
	REQUEST("REQ"),
	ACCEPTED("ACC"),
	REJECTED("REJ"),
	DELETED("DEL"),
	CANCEL("CNL");
	
	private String stateParamStr;
	
	private MemberState(String stateStr) {
		this.stateParamStr = stateStr;
	}
	
	public String getStateParam() {
		return stateParamStr;
	}
	
	/**
	 * Exact, case-sensitive match: "ACC" gives ACCEPTED, while "acc" or null throws
	 * IllegalArgumentException.
	 */
	public static MemberState getState(String stateStr) {
		for (MemberState state : MemberState.values()) {
			if (state.getStateParam().equals(stateStr)) {
				return state;
			}
		}
		throw new IllegalArgumentException("Invalid State String: " + stateStr);
	}
	
	/**
	 * REQUEST maps to candidate, ACCEPTED to VIP and the other three to deleted; with all five
	 * states covered, normal is never returned for a non-null state.
	 */
	public static UserGlobal.UserLevel getCustomerLevel(final MemberState state) {
		UserGlobal.UserLevel retLevel = UserGlobal.UserLevel.normal;
		switch(state) {
		case REQUEST:
			retLevel = UserGlobal.UserLevel.candidate;
			break;
		case ACCEPTED:
			retLevel = UserGlobal.UserLevel.VIP;
			break;
		case DELETED:
		case REJECTED:
		case CANCEL:
			retLevel = UserGlobal.UserLevel.deleted;
			break;
		}
		return retLevel;
	}

}
