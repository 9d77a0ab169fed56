package kr.co.garberex.arathi.logging;

/**
 * 사용 기록의 종류. 이름이 그대로 기록에 실린다
 */
public enum LogTag {
	LOG_ON,
	ITEM_VIEW,
	INQUIRY,
	FAVORITE
}
