/*
 * Ordered list of ShopItemId values, built from given ids, from string columns, or by copying and
 * appending. Copies share the same ShopItemId objects.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.List;

public class ShopItemIdList extends ArrayList<ShopItemId>{

	private static final long serialVersionUID = 9184331093497921643L;

	public ShopItemIdList(){
		super();
	}
	
	public ShopItemIdList(ShopItemId...ids){
		for(ShopItemId id : ids){
			add(id);
		}
	}
	
	/**
	 * Every id gets revision 0, and a non-numeric string throws NumberFormatException.
	 */
	public ShopItemIdList(List<String> idList){
		for(String idStr : idList){
			add(new ShopItemId(Integer.valueOf(idStr), 0));
		}
	}
	
	public ShopItemIdList(List<String> idList, List<String> revisionList){
		// Stops at the shorter column, so three ids with two revisions give two entries.
		int size = Math.min(idList.size(), revisionList.size());
		
		for(int i = 0; i < size; i++){
			add(new ShopItemId(Integer.valueOf(idList.get(i)), Integer.valueOf(revisionList.get(i))));
		}
	}
	
	public ShopItemIdList(ShopItemIdList list){
		for(ShopItemId id : list){
			add(id);
		}
	}
	
	/**
	 * Adds to this list itself and returns it for chaining.
	 */
	public ShopItemIdList append(ShopItemIdList newlist){
		for(ShopItemId id : newlist){
			add(id);
		}
		return this;
	}
	
}
