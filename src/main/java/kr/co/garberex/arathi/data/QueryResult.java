/*
 * Maps a key to a list of strings. getData looks the key up and falls back to a new empty list
 * only if the lookup throws NullPointerException.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryResult extends HashMap<String, List<String>>{

	private static final long serialVersionUID = -8073983467968385565L;

	public List<String> getData(String key){
		List<String> list;
		try{
			list = this.get(key);
		}
		catch(NullPointerException exception){
			list = new ArrayList<String>();
		}
		return list;
	}
}
