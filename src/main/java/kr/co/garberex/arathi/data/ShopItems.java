/*
 * List of ShopItem objects, built from given items, by copying another list, or from parallel
 * string columns in which index i of every column describes item i. The column constructor parses
 * the id and revision as integers, maps the state through ItemState, converts the three date
 * strings through CalendarUtil and wraps name, comments and dates into an ItemBasicAttr.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.util.CalendarUtil;

public class ShopItems extends ArrayList<ShopItem>{

	private static final long serialVersionUID = 4759233066508777331L;
	
	public ShopItems(){
		super();
	}
	
	public ShopItems(ShopItem...items){
		for(ShopItem item : items){
			add(item);
		}
	}
	
	public ShopItems(List<String> idList, List<String> itemStateList, List<String> shopEmailList,
			List<String> nameList, List<String> commentsList, List<String> createdDateList, 
			List<String> soldoutDateList, List<String> salesCommentsList, List<String> revisionList, List<String> pullupDateList){
		
		// idList fixes the count; every other column must be at least this long, or get throws
		// IndexOutOfBoundsException.
		final int listSize = idList.size();
		for(int i = 0; i < listSize; i++){
			add(new ShopItem(Integer.valueOf(idList.get(i)),
					ItemState.getItemState(itemStateList.get(i)),
					shopEmailList.get(i),
					new ItemBasicAttr(
							nameList.get(i),
							commentsList.get(i),
							CalendarUtil.getCalendar(createdDateList.get(i)),
							CalendarUtil.getCalendar(soldoutDateList.get(i)),
							salesCommentsList.get(i),
							Integer.valueOf(revisionList.get(i)),
							CalendarUtil.getCalendar(pullupDateList.get(i)))));
		}
	}
	
	/**
	 * Copies references only, so both lists share the same ShopItem objects.
	 */
	public ShopItems(ShopItems list){
		for(ShopItem item : list){
			add(item);
		}
	}
	
}
