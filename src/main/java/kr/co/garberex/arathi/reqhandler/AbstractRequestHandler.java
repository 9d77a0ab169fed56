package kr.co.garberex.arathi.reqhandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Observable;

/**
 * One exchange with the service endpoint. A manager adds itself as an observer, calls request(),
 * and reads getResponseStream() in update(). request() notifies the observers exactly once before
 * it returns, also when the exchange fails.
 */
public abstract class AbstractRequestHandler extends Observable {

	public abstract void request(Map<String, String> parameters);
	
	/**
	 * The whole body of the last reply, from its start on every call.
	 */
	public abstract InputStream getResponseStream() throws IOException;
}
