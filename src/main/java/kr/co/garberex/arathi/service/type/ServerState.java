/*
 * Server states with integer codes: toState turns a code into its state, e.g. 0 into ACTIVE and -1
 * into MAINTENANCE, and throws IllegalArgumentException for any other code.
 */
package kr.co.garberex.arathi.service.type;

public enum ServerState {
	ACTIVE(0),
	MAINTENANCE(-1);
	
	private int serviceStateCode;
	
	private ServerState(int serviceCode) {
		this.serviceStateCode = serviceCode;
	}

	public int toCode() {
		return serviceStateCode;
	}
	
	public static ServerState toState(int serviceCode) {
		for (ServerState state : ServerState.values()) {
			if (state.toCode() == serviceCode) {
				return state;
			}
		}
		throw new IllegalArgumentException("Invalid service state code: " + serviceCode);
	}
}
