/*
 * Renders a code and message as a basic-type XML response, either as a String or as a byte stream
 * over that String.
 */
package kr.co.garberex.arathi.response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResponseXmlGenerator {
	private int code;
	private String message;
	
	public ResponseXmlGenerator(int code, String message) {
		this.code = 0;
		this.message = "";
		this.code = code;
		this.message = message;
	}
	
	public String getResponseXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<response type=\"basic\">\n");
		sb.append("\t<code>"+code+"</code>\n");
		// Ampersands are escaped first so that the ampersands added by &lt; and &gt; are not
		// escaped again; for example "a<b" becomes "a&lt;b".
		sb.append("\t<message>"+message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</message>\n");
		sb.append("</response>");
		return sb.toString();
	}
	
	public InputStream getResponseXmlStream() {
		return new ByteArrayInputStream(getResponseXml().getBytes());
	}
}
