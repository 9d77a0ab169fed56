/*
 * List of integer item ids with string parsing, shallow copying and a chaining append; duplicates
 * are kept.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.List;

public class ShopItemIds extends ArrayList<Integer> {

	private static final long serialVersionUID = 3588465789733092601L;

	public ShopItemIds(){
		super();
	}
	
	public ShopItemIds(Integer...ids){
		for(Integer id : ids){
			add(id);
		}
	}
	
	/**
	 * Parses each string with Integer.valueOf, so a non-numeric entry throws NumberFormatException
	 * and stops construction.
	 */
	public ShopItemIds(List<String> idList){
		for(String idStr : idList){
			add(Integer.valueOf(idStr));
		}
	}
	
	public ShopItemIds(ShopItemIds list){
		for(Integer id : list){
			add(id);
		}
	}
	
	public ShopItemIds append(ShopItemIds newlist){
		for(Integer id : newlist){
			add(id);
		}
		return this;
	}
	
	/**
	 * Linear scan comparing by equals, so it matches a value whichever Integer object holds it,
	 * and it stops at the first match.
	 */
	public boolean has(Integer id){
		boolean found = false;
		
		for(Integer idInList : this){
			if(idInList.equals(id)){
				found = true;
				break;
			}
		}
		
		return found;
	}
	
}
