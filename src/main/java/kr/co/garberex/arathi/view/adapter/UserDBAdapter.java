/*
 * Base for user list adapters that keeps, beside the inherited dbIds, a checkedList of selection
 * flags with one entry per listed id. makeDBids(checkedEmails) rebuilds both lists together from
 * getIds, so one index addresses both an id and its flag. Subclasses render the rows and handle
 * clicks.
 */
package kr.co.garberex.arathi.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.database.UserDB;
import kr.co.garberex.arathi.database.UserRecord;

public abstract class UserDBAdapter extends BaseDBAdapter {
	public enum RowType {
		Normal, Checkable
	}
	
	protected UserDB userDB;
	protected RowType rowType = RowType.Normal;
	
	public ArrayList<Boolean> checkedList = new ArrayList<Boolean>(0);

	public UserDBAdapter(Context context, UserDB userDB) {
		super(context);
		this.userDB = userDB;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	@Override
	public void makeDBids(){
		makeDBids(new ArrayList<String>(0));
	}
	
	public void makeDBids(ArrayList<String> checkedEmails){
		dbIds.clear();
		checkedList.clear();
		
		for(int id : getIds()){
			UserRecord record = userDB.getRecord(id);
			
			// In Checkable mode only VIP users are listed, so rowType must be set before ids are
			// built.
			if(rowType == RowType.Checkable 
					&& record.level != UserGlobal.UserLevel.VIP
					){
				continue;
			}
			
			dbIds.add(id);
			
			// A null or empty email list leaves every user unchecked; otherwise a user is checked
			// when its email is in the list.
			if(checkedEmails != null &&
					checkedEmails.size() > 0){
				checkedList.add(checkedEmails.contains(record.email));
			} else {
				checkedList.add(false);
			}
		}
	}
	
	public ArrayList<Integer> getCheckedPositions(){
		ArrayList<Integer> positions = new ArrayList<Integer>(0);
		
		int pos = 0;
		// Returns indices into the filtered list, e.g. flags false, true, true give positions 1
		// and 2.
		for(boolean isChecked: checkedList){
			if(isChecked){
				positions.add(pos);
			}
			pos++;
		}
		
		return positions;
	}

	public ArrayList<Integer> getIds() {
		return userDB.getIds();
	}
	
	public void checkAll(boolean checked){
		for(int i = 0; i < checkedList.size(); i++){
			checkedList.set(i, checked);
		}
	}

	public abstract boolean clicked(View view, int position);

	public void check(int position, boolean checked) {
		checkedList.set(position, checked);
	}
}
