/*
 * Set of email strings backed by HashSet, so duplicates collapse and iteration order is not
 * defined. append adds another list's emails into this set and returns it for chaining.
 */
package kr.co.garberex.arathi.data;

import java.util.Collection;
import java.util.HashSet;

public class UserEmailList extends HashSet<String>{

	private static final long serialVersionUID = 3042513988594860772L;
	
	public UserEmailList(){
		super();
	}
	
	public UserEmailList(String...emails){
		for(String email : emails){
			add(email);
		}
	}
	
	public UserEmailList(Collection<String> list){
		this.addAll(list);
	}
	
	public UserEmailList(UserEmailList list){
		this.addAll(list);
	}
	
	public UserEmailList append(UserEmailList newlist){
		addAll(newlist);
		return this;
	}
	
}
