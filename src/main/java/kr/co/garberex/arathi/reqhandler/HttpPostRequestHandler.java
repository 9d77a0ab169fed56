/*
 * Each request() wraps post() in a FutureTask, runs it on a daemon worker and blocks the caller on
 * the future. The bytes it returns, or a generated failure reply, are stored in responseBody, and
 * then observers are notified. post() opens a connection to the configured service URL, calls
 * writeBody, which a subclass may override as the photo upload does, and reads the whole reply
 * into memory. getResponseStream serves the stored bytes.
 */
package kr.co.garberex.arathi.reqhandler;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kr.co.garberex.arathi.response.ResponseXmlGenerator;
import kr.co.garberex.arathi.service.MyConfigurations;
import kr.co.garberex.arathi.service.ServiceErrorCode;

/**
 * Posts the parameters as form fields (UTF-8) to the service endpoint and keeps the reply body.
 * The exchange runs on its own thread, since some calls come from the UI thread, and request()
 * waits for it up to TIMEOUT_SECONDS. A failed exchange leaves a basic reply carrying IO_ERROR,
 * or NETWORK_TASK_TIMEOUT_ERROR when the wait runs out.
 */
public class HttpPostRequestHandler extends AbstractRequestHandler {
	
	private static final int TIMEOUT_SECONDS = 30;
	
	private byte[] responseBody;
	
	public HttpPostRequestHandler() {
	}

	@Override
	public void request(final Map<String, String> parameters) {
		FutureTask<byte[]> exchange = new FutureTask<byte[]>(new Callable<byte[]>() {
			@Override
			public byte[] call() throws IOException {
				return post(parameters);
			}
		});
		Thread worker = new Thread(exchange);
		// As a daemon, a worker still blocked after the timeout does not keep the JVM alive.
		worker.setDaemon(true);
		worker.start();
		
		try {
			responseBody = exchange.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// cancel(true) interrupts the worker, and any result it produces later is discarded,
			// because responseBody already holds the timeout reply.
			exchange.cancel(true);
			Log.e("DEBUG_JS", "[HttpPostRequestHandler] " + parameters.get("_service") + " timed out");
			responseBody = failure(ServiceErrorCode.NETWORK_TASK_TIMEOUT_ERROR, "Timeout: " + TIMEOUT_SECONDS + "s");
		} catch (Exception e) {
			// get() wraps an exception thrown by post() in an ExecutionException, so its cause is
			// the real IOException; an InterruptedException has no cause, and e itself is
			// reported.
			Throwable cause = (e.getCause() != null) ? e.getCause() : e;
			Log.e("DEBUG_JS", "[HttpPostRequestHandler] " + parameters.get("_service") + " failed: " + cause);
			responseBody = failure(ServiceErrorCode.IO_ERROR, cause.toString());
		}
		
		// Without setChanged, notifyObservers does nothing; every path above reaches this point,
		// so observers hear exactly once per request.
		setChanged();
		notifyObservers();
	}

	@Override
	public InputStream getResponseStream() {
		// Each call wraps the same bytes in a new stream, so every reader starts from the first
		// byte of the reply.
		return new ByteArrayInputStream(responseBody);
	}
	
	private byte[] failure(int code, String message) {
		return new ResponseXmlGenerator(code, message).getResponseXml().getBytes(StandardCharsets.UTF_8);
	}
	
	private byte[] post(Map<String, String> parameters) throws IOException {
		// The service URL is read on every post, not once per handler.
		HttpURLConnection connection = (HttpURLConnection) new URL(MyConfigurations.getServiceUrl()).openConnection();
		try {
			connection.setDoOutput(true);
			writeBody(connection, parameters);
			
			// For an HTTP error status getInputStream throws an IOException, which request() turns
			// into an IO_ERROR reply.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
				body.write(buffer, 0, n);
			in.close();
			return body.toByteArray();
		} finally {
			// In the finally block the connection is released whether or not writing or reading
			// failed.
			connection.disconnect();
		}
	}
	
	/**
	 * Writes the request body: here application/x-www-form-urlencoded in UTF-8.
	 */
	void writeBody(HttpURLConnection connection, Map<String, String> parameters) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : parameters.entrySet()) {
			// Fields are joined by '&' in the map's iteration order; for example {a=1, b=x y}
			// becomes "a=1&b=x+y", since URLEncoder turns a space into '+'.
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(field.getKey(), "UTF-8"))
				.append('=')
				.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
	}
}
