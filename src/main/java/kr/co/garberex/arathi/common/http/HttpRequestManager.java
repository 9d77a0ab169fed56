package kr.co.garberex.arathi.common.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form (to one of the old PHP pages, or the push service) and hands back the reply body.
 */
public class HttpRequestManager {

	public HttpRequestManager() {
	}

	/**
	 * The params are sent form-encoded in UTF-8. contentType is the reply type asked for (Accept).
	 * The three middle arguments are not used: every caller passes null.
	 */
	public InputStream performPostRequest(String contentType, String url, 
			String unused1, String unused2, Map<String, String> unused3, 
			Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) 
					body.append('&');
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		}
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (contentType != null) 
			connection.setRequestProperty("Accept", contentType);
		connection.setFixedLengthStreamingMode(bytes.length);

		OutputStream out = connection.getOutputStream();
		try {
			out.write(bytes);
		} finally {
			out.close();
		}

		int code = connection.getResponseCode();
		Log.i("DEBUG_JS", String.format("[%s.performPostRequest] %s %d", getClass().getSimpleName(), url, code));
		return connection.getInputStream();
	}
}
