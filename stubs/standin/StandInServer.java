// Stand-in for the backend servers the client talks to, in one process on 127.0.0.1 (JDK
// com.sun.net.httpserver, state in memory, see State):
//   POST /vvip/service/main.php   the service endpoint (MyConfigurations.getServiceUrl()), one Service
//                                 per _service (CommonServices, CustomerServices, ShopServices,
//                                 WholesaleServices)
//   GET  /images/...              the image host (http://images.example/): the files stored in State
//   GET  /store/apps/details?id=  the app store page, holding the package's version
//   POST /gcm/send                the push service that NotificationSender posts to
//   POST /vvip/<script>.php       the older client's scripts (LegacyScripts)
// The client reaches it through the system property arathi.server = url().
// Run alone: java -cp <classes> standin.StandInServer [port]   (default 8080)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
	
	private final State state = new State();
	/** _service -> its handler; each group of services registers itself here. */
	private final Map<String, Service> services = new HashMap<String, Service>();
	private HttpServer server;
	
	public StandInServer() {
		CommonServices.register(services);
		CustomerServices.register(services);
		ShopServices.register(services);
		WholesaleServices.register(services);
	}
	
	public static void main(String[] args) throws IOException {
		StandInServer standIn = new StandInServer();
		standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(standIn.url());
	}
	
	/** Starts on 127.0.0.1 at the port (0: a free one). */
	public StandInServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/vvip/service/main.php", this::service);
		server.createContext("/store/apps/details", this::storePage);
		server.createContext("/gcm/send", this::push);
		LegacyScripts.register(server, state);
		server.createContext("/", this::file);
		server.start();
		return this;
	}
	
	/** "http://127.0.0.1:<port>/", the value for arathi.server. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
	
	public void stop() {
		server.stop(0);
	}
	
	public State state() {
		return state;
	}
	
	private void service(HttpExchange exchange) throws IOException {
		String reply;
		synchronized (state) {
			try {
				Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
				String name = request.fields.get("_service");
				state.served.merge(name, 1, Integer::sum);
				Service service = services.get(name);
				if (service == null) reply = Reply.basic(Reply.INVALID_PARAM_VALUE, "알 수 없는 서비스입니다: " + name);
				else reply = service.answer(request, state);
			} catch (Request.MissingField e) {
				reply = Reply.basic(Reply.INCOMPLETE_PARAMS, e.getMessage());
			} catch (RuntimeException e) {
				reply = Reply.basic(Reply.INVALID_PARAM_VALUE, e.toString());
			}
		}
		send(exchange, 200, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}
	
	private void storePage(HttpExchange exchange) throws IOException {
		String version = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null) ? new String[0] : query.split("&"))
			if (pair.startsWith("id=")) version = state.storeVersion(URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8));
		
		if (version == null) {
			send(exchange, 404, "text/html; charset=UTF-8", "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String page = "<html><body><div itemprop=\"softwareVersion\">" + Reply.escape(version) + "</div></body></html>";
		send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}
	
	/** Records the data.* fields under registration_id; answers "id=<n>". */
	private void push(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
		Map<String, String> data = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> field : request.fields.entrySet())
			if (field.getKey().startsWith("data.")) data.put(field.getKey().substring(5), field.getValue());
		
		int id = state.addPush(request.fields.get("registration_id"), data);
		send(exchange, 200, "text/plain; charset=UTF-8", ("id=" + id).getBytes(StandardCharsets.UTF_8));
	}
	
	private void file(HttpExchange exchange) throws IOException {
		byte[] bytes = state.file(exchange.getRequestURI().getPath().substring(1));
		if (bytes == null) send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		else send(exchange, 200, "image/jpeg", bytes);
	}
	
	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
