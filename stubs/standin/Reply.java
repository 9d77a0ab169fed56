// Stand-in for the backend's reply writer: builds the XML replies of the stand-in server
// (StandInServer), <response type="T"><code>..</code><message>..</message> then the data elements.
package standin;

/**
 * The reply codes of the protocol and a small builder. Data elements are leaves, optionally
 * grouped in wrapper elements (which the client ignores) for readability.
 */
public class Reply {
	
	public static final int OK = 0;
	public static final int INCOMPLETE_PARAMS = 11;
	public static final int INVALID_PARAM_VALUE = 12;
	public static final int USER_DUPLICATED = 21;
	public static final int SHOP_CODE_OCCUPIED = 23;
	public static final int NOT_FOUND = 24;
	public static final int NO_PERMISSION = 25;
	public static final int PASSWORD_MISMATCHED = 26;
	public static final int BID_DUPLICATED = 27;
	public static final int BID_TIMEOVER = 28;
	public static final int BID_UNDER_MINIMUM = 29;
	public static final int FILE_UPLOAD_FAILED = 31;
	public static final int VOID_RESULT = 101;
	
	private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	
	/** A successful reply of the type, with an empty message. */
	public Reply(String type) {
		this(type, OK, "");
	}
	
	public Reply(String type, int code, String message) {
		xml.append("<response type=\"").append(type).append("\">");
		add("code", code);
		add("message", message);
		xml.append('\n');
	}
	
	/** A basic reply: only code and message. */
	public static String basic(int code, String message) {
		return new Reply("basic", code, message).toString();
	}
	
	public static String ok() {
		return basic(OK, "");
	}
	
	/** Appends <name>value</name>. */
	public Reply add(String name, Object value) {
		xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
		return this;
	}
	
	/** Appends <wrapper> with the given name, value, name, value, ... leaves </wrapper>. */
	public Reply row(String wrapper, Object... namesAndValues) {
		xml.append(" <").append(wrapper).append('>');
		for (int i = 0; i < namesAndValues.length; i += 2)
			add((String) namesAndValues[i], namesAndValues[i + 1]);
		xml.append("</").append(wrapper).append(">\n");
		return this;
	}
	
	@Override
	public String toString() {
		return xml + "</response>\n";
	}
	
	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
