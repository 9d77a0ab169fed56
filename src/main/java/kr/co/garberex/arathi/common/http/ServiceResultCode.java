/*
 * Maps the integer result codes the server returns to named outcomes, with NOT_DEFINED_ERROR as
 * the catch-all for any unknown value.
 */
package kr.co.garberex.arathi.common.http;

public enum ServiceResultCode {
	NOT_DEFINED_ERROR(Integer.MAX_VALUE),
	REQUEST_SUCCESS(0),
	FAILURE_MYSQL_ERROR(-1),
	FAILURE_WRONG_REQ_PARAMS(-2),
	FAILURE_DUPLICATED_EMAIL(-11),
	FAILURE_NOT_REGISTED_USER(-21),
	FAILURE_INVALID_PASSWORD(-22),
	FAILURE_INVALID_DATA(-31);
	
	private int code;
	
	private ServiceResultCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Scans the constants in order, so valueOf(-22) gives FAILURE_INVALID_PASSWORD while
	 * valueOf(5) falls through to NOT_DEFINED_ERROR.
	 */
	public static ServiceResultCode valueOf(int code) {
		for (ServiceResultCode c : ServiceResultCode.values()) {
			if (c.getCode() == code) {
				return c;
			}
		}
		
		// 해당하는 Enum 이 없을 경우
		return ServiceResultCode.NOT_DEFINED_ERROR;
	};
	
}
