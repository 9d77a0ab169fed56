/*
 * Integer result codes shared by service replies and client-side failures, plus a helper that
 * turns a ServiceFailureException into user messages. The small positive codes are server failures
 * and warnings, and the negative codes mark local parse, IO, timeout and invalid-code failures.
 * Integer.MIN_VALUE marks a reply with no code entry. toastErrorInThread picks one of a few fixed
 * Korean texts by code, then shows the exception's own message and logs it.
 */
package kr.co.garberex.arathi.service;

import android.content.Context;
import android.util.Log;

import kr.co.garberex.arathi.common.UserThread;

public class ServiceErrorCode 
{
	/*
	 * Default value for a response.
	 */
	public static final int REQUEST_SUCCESS = 0;

	/*
	 * Error raised by a DB
	 */
	public static final int FAILURE_DB_ERROR = 1;
	public static final int FAILURE_DB_INFO_ERROR = 2;
	
	/*
	 * Response values acting as the data of a response.
	 * 
	 * Note that these code has no ordering based on the degree of seriousness 
	 */
	public static final int WARNING_REQUEST_VOID_RESULT = 101;
	public static final int WARNING_REQUEST_NOT_COMPLETED = 102;
	
	/*
	 * Error values 
	 */
	public static final int FAILURE_INCOMPLETE_PARAMS = 11;
	public static final int FAILURE_INVALID_PARAM_VALUE = 12;
	public static final int FAILURE_USER_DUPLICATED = 21;
	public static final int FAILURE_SHOP_CODE_EXISTS = 22;
	public static final int FAILURE_SHOP_CODE_OCCUPIED = 23;
	public static final int FAILURE_REQUIRE_INFO_NOT_EXIST = 24;
	public static final int FAILURE_NO_PERMISSION = 25;
	public static final int FAILURE_PASSWORD_MISMATCHED = 26;
	/**
	 * makeBid in CustomerServiceFacade maps these three codes to rejected BidResult values instead
	 * of throwing.
	 */
	public static final int FAILURE_BID_DUPLICATED = 27;
	public static final int FAILURE_BID_TIMEOVER = 28;
	public static final int FAILURE_BID_UNDER_MINIMUM = 29;
	public static final int FAILURE_FILE_UPLOAD_FAILED = 31;

	
	/*
	 * Errors that cannot be specified by the IO exception 
	 */
	public static final int SAX_PARSE_ERROR = -1001;
	public static final int NUMBER_FORMAT_ERROR = -1002;
	public static final int EMPTY_DATA_ERROR = -1003;
	public static final int ITEM_ID_MISMATCH = -1004;
	public static final int PARSE_ERROR = -1005;
	
	
	/*
	 * IO exception errors
	 */
	public static final int IO_ERROR = -1000;					// 고정값
	
	public static final int NETWORK_TASK_TIMEOUT_ERROR = -7000;

	
	/*
	 * Serious error.
	 */
	public static final int SERIOUS_ERROR = -9999;
	/**
	 * Returned by the list container's getCode when the code element did not appear exactly once.
	 */
	public static final int INVALID_CODE_ERROR = -8000;
	/**
	 * The same value the parsing state containers return from getCode when no "code" entry exists;
	 * toastErrorInThread answers it with a retry message about a brief connection problem.
	 */
	public static final int UNAVAILABLE_VALUE_ERROR = Integer.MIN_VALUE;
	
	
	/*
	 * Google related error
	 */
	public static final int GOOGLE_CONNECTION_ERROR = 5000;
	public static final int GOOGLE_RESPONSE_ERROR = 5001;
	
	/*
	 * Error code handler for all
	 */
	public static void toastErrorInThread( Context context, ServiceFailureException sfe )
	{
		// Only six codes get their own text; every other code, success included, falls through to
		// the generic error text.
		switch( sfe.getErrorCode() )
		{
			case UNAVAILABLE_VALUE_ERROR:
				UserThread.toast( context, "통신 상태가 잠시 좋지 않았습니다. 다시 시도해주세요" );
				break;
			
			case FAILURE_DB_ERROR:
				UserThread.toast( context, "서버에서 문제가 발견되었습니다." );
				break;
				
			case FAILURE_SHOP_CODE_EXISTS:
				UserThread.toast( context, "이미 등록된 코드입니다" );
				break;
			
			case FAILURE_REQUIRE_INFO_NOT_EXIST:
				UserThread.toast( context, "요청하신 정보가 없습니다.\n코드/이메일 등의 요청정보를 확인해주세요" );
				break;
			
			case GOOGLE_RESPONSE_ERROR:
				UserThread.toast( context, "구글 접속에 문제가 발생했습니다" );
				break;
			
			case FAILURE_PASSWORD_MISMATCHED:
				UserThread.toast( context, "비밀번호가 일치하지 않습니다" );
				break;
				
			default:
				UserThread.toast( context, "에러가 발생했습니다" );
				break;
		}
		
		// Runs for every code after the switch, so each call makes two toast calls: the fixed text
		// first, then the exception's message.
		UserThread.toast( context,  sfe.getMessage() );
		Log.e( "DEBUG_JS", String.format( "[%s] error[%d] %s", context.getClass().getSimpleName(), sfe.getErrorCode(), sfe.getMessage() ) );
	}
}
