/*
 * Holds Notice objects in list order, built either from given notices or from parallel string
 * columns in which position i of each column describes the i-th notice. The column constructor
 * first creates one empty Notice per id, then fills one field per pass, parsing ids as integers
 * and dates through CalendarUtil.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.garberex.arathi.util.CalendarUtil;

public class NoticeList extends ArrayList<Notice>{

	private static final long serialVersionUID = 7926531960870993535L;

	public NoticeList(Notice...noticeList){
		for(Notice notice : noticeList){
			add(notice);
		}
	}
	
	public NoticeList(Collection<String> idList, Collection<String> titleList, Collection<String> contentsList,
			Collection<String> createdDateList, Collection<String> expiredDateList){
		
		// The id column fixes the count. A longer column makes get throw
		// IndexOutOfBoundsException, and a shorter one leaves the trailing notices without that
		// field.
		int listSize = idList.size();
		for(int i = 0; i < listSize; i++){
			add(new Notice());
		}
		
		int index = 0;
		// Integer.valueOf throws NumberFormatException for a non-numeric id, which aborts
		// construction.
		for(String idStr : idList){
			get(index++).setId(Integer.valueOf(idStr));
		}
		
		index = 0;
		for(String title : titleList){
			get(index++).setTitle(title);
		}
		
		index = 0;
		for(String contents : contentsList){
			get(index++).setContents(contents);
		}
		
		index = 0;
		for(String createdDateStr : createdDateList){
			get(index++).setCreatedDate(CalendarUtil.getCalendar(createdDateStr));
		}
		
		index = 0;
		for(String expiredDateStr : expiredDateList){
			get(index++).setExpiredDate(CalendarUtil.getCalendar(expiredDateStr));
		}
	}
	
	public NoticeList(){
		super();
	}

}
