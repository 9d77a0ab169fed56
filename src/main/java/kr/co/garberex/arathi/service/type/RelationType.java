package kr.co.garberex.arathi.service.type;

/**
 * Relation values, sent to the server as lowercase parameter strings.
 */
public enum RelationType {
	PROVIDER("provider"),
	CONSUMER("consumer"),
	SELF("self");

	private String userTypeStr;
	
	private RelationType(String userTypeStr) {
		this.userTypeStr = userTypeStr;
	}
	
	public String toParamString() {
		return userTypeStr;
	}
}
