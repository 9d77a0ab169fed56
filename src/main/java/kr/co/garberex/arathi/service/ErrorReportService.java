/*
 * Sends an error report through a new ErrorReportManager over HTTP POST and reduces the reply to
 * its success flag. It is protected, so facades in this package call it.
 */
package kr.co.garberex.arathi.service;

import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.common.ErrorReportManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ErrorReportService 
{
	protected static boolean reportError( UserType usertype, String email, String service, int error, String message )
	{	
		ErrorReportManager errorReportManager = new ErrorReportManager();
		
		ServiceResponse response = errorReportManager.request( new HttpPostRequestHandler(), usertype, email, service, error, message );
		
		return response.isSuccess();
	}
}
