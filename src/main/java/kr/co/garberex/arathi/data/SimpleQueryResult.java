/*
 * Maps a key to a single string. getData returns the lookup result and keeps "" only if the lookup
 * throws NullPointerException.
 */
package kr.co.garberex.arathi.data;

import java.util.HashMap;

public class SimpleQueryResult extends HashMap<String, String>{

	private static final long serialVersionUID = -8073983467968385565L;

	public String getData(String key){
		String s = "";
		try{
			s = this.get(key);
		}
		catch(NullPointerException exception){}
		return s;
	}
}
