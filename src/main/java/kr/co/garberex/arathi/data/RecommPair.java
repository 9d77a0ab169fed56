/*
 * Value pair of an item id and an email, with equals and hashCode over both fields so that it can
 * be stored in a HashSet.
 */
package kr.co.garberex.arathi.data;

public class RecommPair {

	private int id;
	private String email;
	
	public RecommPair(int id, String email){
		this.id = id;
		this.email = email;
	}
	
	@Override
	public int hashCode(){
		int idHash = id;
		int emailHash = 0;
		if(email != null){
			emailHash = email.hashCode();
		}
		// Mixes both parts: with id 3 and an email hash of 10 the result is (3 + 10) * 3 + 10 =
		// 49. A null email counts as hash 0, and int arithmetic wraps silently on overflow.
		return (idHash+emailHash)*idHash+emailHash;
	}
	
	@Override
	public boolean equals(Object other){
		boolean result = false;
		if(other instanceof RecommPair){
			RecommPair otherPair = (RecommPair)other;
			if(this.id == otherPair.id && this.email.equals(otherPair.email)){
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public String toString(){
		return "[" + id + "] " + email + ")";
	}
	
	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public String getEmail(){
		return email;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
}
