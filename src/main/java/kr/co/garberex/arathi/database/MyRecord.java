/*
 * Plain holder for one user row; fields default to id 0, empty strings and authorized true, so
 * records from the no-argument or four-argument constructor start authorized with an empty code.
 */
package kr.co.garberex.arathi.database;

public class MyRecord {
	public MyRecord (){}
	public MyRecord(int id, String name, String email, String code, String password, boolean authorized, String regId){
		this.id = id;
		this.name = name;
		this.email = email;
		this.code = code;
		this.password = password;
		this.authorized = authorized;
		this.regId = regId;
	}
	public MyRecord(String name, String email, String password, String regId){
		this.name = name;
		this.email = email;
		this.password = password;
		this.regId = regId;
	}
	public int id = 0;
	public String name = "";
	public String email = "";
	public String code = "";
	public String password = "";
	public String regId = "";
	public boolean authorized = true;
}
