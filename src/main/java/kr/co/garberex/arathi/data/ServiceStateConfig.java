/*
 * Pairs a server state with a message. The field initializers are always replaced by the single
 * constructor, and isActive is true only for ServerState.ACTIVE.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.ServerState;

public class ServiceStateConfig {

	private ServerState state = ServerState.ACTIVE;
	private String message = "";
	
	public ServiceStateConfig(ServerState state, String message){
		this.state = state;
		this.message = message;
	}
	
	public ServerState getState(){
		return state;
	}
	
	public String getMessage(){
		return message;
	}
	
	public boolean isActive(){
		return (state == ServerState.ACTIVE);
	}
	
}
