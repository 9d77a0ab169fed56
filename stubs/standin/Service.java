// Stand-in for one operation of the backend's service endpoint (vvip/service/main.php), selected
// by the field _service; StandInServer keeps the registry of name -> Service.
package standin;

public interface Service {
	
	/**
	 * Answers the request from the state (the server holds the state's lock meanwhile); the text
	 * returned is the whole reply body, usually a Reply.
	 */
	String answer(Request request, State state);
}
