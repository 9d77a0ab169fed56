/*
 * Relations between users, each mapped to the lowercase parameter string that toParamString
 * returns.
 */
package kr.co.garberex.arathi.service.type;

public enum RelationType {
	PROVIDER("provider"),
	CONSUMER("consumer"),
	SELF("self");

	private String relationTypeStr;
	
	private RelationType(String relationTypeStr) {
		this.relationTypeStr = relationTypeStr;
	}
	
	public String toParamString() {
		return relationTypeStr;
	}
}
