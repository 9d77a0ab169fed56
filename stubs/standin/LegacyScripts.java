// Stand-in for the older PHP scripts under vvip/ that the older client (common/http UserRegister,
// UserLoginConfirmer, UserListDownloader) posts to: add_new_user.php, login_as_user.php and
// get_user_list.php, answered by the stand-in server (StandInServer) from the same users (State) as
// the service endpoint. The older client sends plain passwords; State keeps their hash.
// Replies are in the older format: <rcode>n</rcode><msg>text</msg> (the codes of common/http
// ServiceResultCode; msg never empty, as the client keeps rcode only with a msg), and for the list
// <userlist><user email="e">name</user>...</userlist>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.State.User;

public class LegacyScripts {
	
	static final int SUCCESS = 0;
	static final int WRONG_PARAMS = -2;
	static final int DUPLICATED_EMAIL = -11;
	static final int NOT_REGISTERED = -21;
	static final int INVALID_PASSWORD = -22;
	
	static void register(HttpServer server, State state) {
		server.createContext("/vvip/add_new_user.php", exchange -> answer(exchange, state, LegacyScripts::addNewUser));
		server.createContext("/vvip/login_as_user.php", exchange -> answer(exchange, state, LegacyScripts::loginAsUser));
		server.createContext("/vvip/get_user_list.php", exchange -> answer(exchange, state, LegacyScripts::getUserList));
	}
	
	static String addNewUser(Request request, State state) {
		String usertype = request.get("usertype");
		String email = request.get("email");
		if (state.user(usertype, email) != null) return reply(DUPLICATED_EMAIL, "이미 등록된 이메일입니다: " + email, "");
		
		state.addUser(usertype, email, request.get("name"), request.get("password"));
		return reply(SUCCESS, "등록되었습니다", "");
	}
	
	static String loginAsUser(Request request, State state) {
		User user = state.user(request.get("usertype"), request.get("email"));
		if (user == null) return reply(NOT_REGISTERED, "등록되지 않은 사용자입니다: " + request.get("email"), "");
		if (!State.hash(request.get("password")).equals(user.passwordHash)) return reply(INVALID_PASSWORD, "비밀번호가 맞지 않습니다", "");
		return reply(SUCCESS, "로그인되었습니다", "");
	}
	
	static String getUserList(Request request, State state) {
		String usertype = request.get("usertype");
		StringBuilder list = new StringBuilder("<userlist>");
		for (User user : state.users.values())
			if (user.usertype.equals(usertype))
				list.append("<user email=\"").append(Reply.escape(user.email).replace("\"", "&quot;")).append("\">")
					.append(Reply.escape(user.name)).append("</user>");
		return reply(SUCCESS, "사용자 목록", list.append("</userlist>").toString());
	}
	
	private static String reply(int rcode, String msg, String data) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><rcode>" + rcode + "</rcode><msg>" + Reply.escape(msg) + "</msg>"
				+ data + "</response>\n";
	}
	
	private static void answer(HttpExchange exchange, State state, Service script) throws IOException {
		String reply;
		synchronized (state) {
			try {
				reply = script.answer(new Request(exchange.getRequestHeaders().getFirst("Content-Type"), 
						exchange.getRequestBody().readAllBytes()), state);
			} catch (Request.MissingField e) {
				reply = reply(WRONG_PARAMS, e.getMessage(), "");
			}
		}
		StandInServer.send(exchange, 200, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}
}
