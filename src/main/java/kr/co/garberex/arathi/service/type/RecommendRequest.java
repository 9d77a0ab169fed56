/*
 * Recommendation actions, each carrying an uppercase string identical to its constant name,
 * returned by getType.
 */
package kr.co.garberex.arathi.service.type;

public enum RecommendRequest {
	CREATE("CREATE"),
	DELETE("DELETE"),
	CLEAR("CLEAR");

	private String requestTypeStr;
	
	private RecommendRequest(String requestTypeStr) {
		this.requestTypeStr = requestTypeStr;
	}
	
	public String getType() {
		return requestTypeStr;
	}
}
