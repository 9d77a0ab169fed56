/*
 * Implements the grouping as a HashMap from email to a ShopItemIds list, so getEmailIdMap hands
 * back this same live map. Both set and append add to existing entries rather than replacing them.
 */
package kr.co.garberex.arathi.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommItemIdsMap extends HashMap<String, ShopItemIds> implements RecommItemIds{

	private static final long serialVersionUID = -4797425175056950869L;

	public RecommItemIdsMap(){
		super();
	}
	
	public RecommItemIdsMap(List<String> idList, List<String> emailList){
		set(idList, emailList);
	}
	
	/**
	 * Pairs emailList.get(i) with idList.get(i), so idList must be at least as long as emailList,
	 * and a non-numeric id throws NumberFormatException. Example: emails [a, b, a] with ids [1, 2,
	 * 3] give a → [1, 3] and b → [2].
	 */
	public void set(List<String> idList, List<String> emailList){
		int index = 0;
		for(String email : emailList){
			if(containsKey(email) == false){
				put(email, new ShopItemIds());
			}
			get(email).add(Integer.valueOf(idList.get(index++)));
		}
	}
	
	/**
	 * The per-email lists may hold repeats, but the HashSet drops them through RecommPair's equals
	 * and hashCode, so a → [1, 1, 2] yields two pairs.
	 */
	public Set<RecommPair> getRecommPairSet(){
		Set<RecommPair> result = new HashSet<RecommPair>();
		for(String email : keySet()){
			for(Integer id : get(email)){
				result.add(new RecommPair(id, email));
			}
		}
		return result;
	}
	
	public Map<String, ShopItemIds> getEmailIdMap(){
		return this;
	}

	/**
	 * Creates the entry even when no ids are passed, leaving an empty list for that email.
	 */
	public void append(String email, int... ids) {
		if(containsKey(email) == false){
			put(email, new ShopItemIds());
		}
		
		for(int id : ids){
			get(email).add(id);
		}
	}
}
