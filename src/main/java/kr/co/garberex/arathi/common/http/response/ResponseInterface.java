/*
 * Common contract for server replies: setData fills the object from a stream, and the other
 * methods report or set its result code and message.
 */
package kr.co.garberex.arathi.common.http.response;

import java.io.InputStream;

import kr.co.garberex.arathi.common.http.ServiceResultCode;

public interface ResponseInterface {
	public ServiceResultCode getServiceResult();
	public void setData(InputStream input);
	public int getRcode();
	public String getMessage();
	public void setSimpleResponseData(int rcode, String message);
}
