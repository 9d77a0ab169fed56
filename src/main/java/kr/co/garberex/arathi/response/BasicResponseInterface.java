/*
 * Contract for a response carrying a numeric status code and message, with success and failure
 * tests.
 */
package kr.co.garberex.arathi.response;

public interface BasicResponseInterface {
	
	public int getCode();
	
	public String getMessage();
	
	public boolean isSuccess();
	
	public boolean isFailure();

}
