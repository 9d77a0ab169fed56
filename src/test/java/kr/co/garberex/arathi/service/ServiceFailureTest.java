/*
 * Checks how the service layer reports failures. A facade call with no server throws
 * ServiceFailureException with IO_ERROR, and HttpPostRequestHandler notifies its observers once
 * for a failed request. ErrorReportManager reads back an error reply whose message holds markup
 * characters, and reportError returns true when the server takes the report and false when none
 * answers. noServer sets up the no-server case by pointing arathi.server at a port whose server
 * has just stopped.
 */
package kr.co.garberex.arathi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.ResponseXmlGenerator;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.common.ErrorReportManager;
import kr.co.garberex.arathi.service.type.UserType;
import standin.StandInServer;

public class ServiceFailureTest extends StandInTest {
	
	/** Points arathi.server at a port where a server has just stopped. */
	private void noServer() throws IOException {
		// Port 0 lets the server pick a free port, so the URL names a real address that stops
		// answering once stop returns.
		StandInServer gone = new StandInServer().start(0);
		System.setProperty("arathi.server", gone.url());
		gone.stop();
	}
	
	@Test
	public void whenNoServerAnswersTheReplyCarriesIoErrorAndObserversHearOnce() throws IOException {
		noServer();
		try {
			new CustomerServiceFacade("01011112222").login("abcdef", "reg-1");
			// Reaching fail means login returned instead of throwing.
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.IO_ERROR, e.getErrorCode());
		}
		
		// A one-element array, so the anonymous Observer can change the count.
		final int[] notified = { 0 };
		HttpPostRequestHandler handler = new HttpPostRequestHandler();
		handler.addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				notified[0]++;
			}
		});
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "state_check");
		// arathi.server still points at the stopped server, so this request fails, and the count
		// of 1 shows observers heard it once.
		handler.request(parameters);
		assertEquals(1, notified[0]);
	}
	
	@Test
	public void aFailureMessageWithMarkupCharactersIsReadBackWhole() {
		// The inline handler treats the request as done by calling setChanged then
		// notifyObservers, and serves a generated error reply as its response stream;
		// ErrorReportManager builds its result from that stream.
		ServiceResponse response = new ErrorReportManager().request(new AbstractRequestHandler() {
			@Override
			public void request(Map<String, String> parameters) {
				setChanged();
				notifyObservers();
			}
			
			@Override
			public InputStream getResponseStream() {
				// The message holds <, > and &, the characters XML treats as markup, so the reply
				// is read back through a round trip that involves them.
				return new ResponseXmlGenerator(ServiceErrorCode.IO_ERROR, "java.io.IOException: <a> & b").getResponseXmlStream();
			}
		}, UserType.CUSTOMER, "01011112222", "customer_sync", -1, "");
		
		assertEquals(ServiceErrorCode.IO_ERROR, response.getCode());
		assertEquals("java.io.IOException: <a> & b", response.getMessage());
	}
	
	@Test
	public void reportErrorIsTrueWhenTheServerTakesItAndFalseWhenNoServerAnswers() throws IOException {
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		
		// The stored report keeps every field as a string: error -1002 as text and email as the
		// facade's customer number.
		assertTrue(service.reportError("customer_sync", -1002, "동기화 실패"));
		assertEquals(1, state.errorReports().size());
		assertEquals("customer_sync", state.errorReports().get(0).get("service"));
		assertEquals("-1002", state.errorReports().get(0).get("error"));
		assertEquals("동기화 실패", state.errorReports().get(0).get("message"));
		assertEquals("01011112222", state.errorReports().get(0).get("email"));
		
		// noServer changes arathi.server after the facade was built, and the report still returns
		// false, so the address in effect at call time is the one used.
		noServer();
		assertFalse(service.reportError("customer_sync", -1002, "동기화 실패"));
	}
}
