// Stand-in for the backend's request parsing: the fields (and uploaded files) of one POST to the
// stand-in server (StandInServer), form-encoded or multipart/form-data, in UTF-8.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
	
	/** Thrown by get() for a missing field; the server answers INCOMPLETE_PARAMS. */
	public static class MissingField extends RuntimeException {
		private static final long serialVersionUID = 1L;
		
		MissingField(String name) {
			super("필수 항목이 없습니다: " + name);
		}
	}
	
	/** text fields by name */
	public final Map<String, String> fields = new LinkedHashMap<String, String>();
	/** file parts by part name */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	
	public Request(String contentType, byte[] body) {
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}
	
	/** The field's value; throws MissingField when it was not sent. */
	public String get(String name) {
		String value = fields.get(name);
		if (value == null) throw new MissingField(name);
		return value;
	}
	
	public int getInt(String name) {
		return Integer.parseInt(get(name));
	}
	
	/** The fields but _service, e.g. for a log row. */
	public Map<String, String> data() {
		Map<String, String> data = new LinkedHashMap<String, String>(fields);
		data.remove("_service");
		return data;
	}
	
	private void parseForm(String form) {
		for (String pair : form.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String name = (eq < 0) ? pair : pair.substring(0, eq);
			String value = (eq < 0) ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
	
	private void parseMultipart(String boundary, byte[] body) {
		// ISO-8859-1 maps each byte to one char, so binary parts survive the split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - 2); // less the CRLF before the next boundary
			String name = headerValue(headers, "name");
			if (headerValue(headers, "filename") != null) {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
	
	private static String headerValue(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) at = headers.indexOf(";" + key + "=\"");
		if (at < 0) return null;
		int start = at + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}
