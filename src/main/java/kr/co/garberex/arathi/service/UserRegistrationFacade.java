/*
 * Holds one user's registration details from construction and sends them to
 * SharedServiceWrapper.register on each call to register. Each call returns true on success and
 * false when the user already exists, and throws otherwise.
 */
package kr.co.garberex.arathi.service;

import kr.co.garberex.arathi.service.type.UserType;

public class UserRegistrationFacade {
	private UserType usertype = null;
	private String name = null;
	private String email = null;
	private String password = null;
	private String regID = null;
	
	public UserRegistrationFacade(UserType usertype, String name, String email,
			String password, String regID) {
		this.usertype = usertype;
		this.name = name;
		this.email = email;
		this.password = password;
		this.regID = regID;
	}
	
	public boolean register() throws ServiceFailureException {
		return SharedServiceWrapper.register(usertype, name, email, password, regID);
	}
}
