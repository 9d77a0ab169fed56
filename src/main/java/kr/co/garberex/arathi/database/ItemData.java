package kr.co.garberex.arathi.database;

import android.graphics.Bitmap;

import java.util.EnumMap;

//@ 아이템에 대한 데이터 저장하는 용도
public class ItemData {
	private ItemInfo itemInfo;
	private Bitmap photo;
	
	public ItemData(String name, String size, String color, String fabric, String comments, Bitmap photo) {
		itemInfo = new ItemInfo(name, size, color, fabric, comments);
		this.photo = photo;
	}
	
	public ItemInfo getItemInfo(){
		return itemInfo;
	}
	
	public Bitmap getPhoto(){
		return photo;
	}
	
	public void setItemInfo(String name, String size, String color, String fabric, String comments){
		ItemInfo newItemInfo = new ItemInfo(name, size, color, fabric, comments);
		// Values are copied into the existing map rather than replacing itemInfo, so an ItemInfo
		// obtained earlier through getItemInfo sees the new values.
		itemInfo.setIntemInfo(newItemInfo);
	}
	
	public void setItemInfo(InfoField field, String info){
		itemInfo.set(field, info);
	}
	
	public void setPhoto(Bitmap photo){
		this.photo = photo;
	}
	
	//@ 내부 enum 클래스	- ItemData의 InfoField를 정의할 때
	/*
	 * InfoField는 ItemInfo 클래스에서 사용되는 n개의 enum.
	 * 배열이나 다른 해시테이블에 비해 EnumMap<InfoField, String>의 사용은 훨씬 메모리 효율적이기 때문에 이를 사용한다.
	 */
	public enum InfoField {
		NAME,
		SIZE,
		COLOR,
		FABRIC,
		COMMENTS;

		/**
		 * Matching is exact and case-sensitive on the lowercase names. A null name throws
		 * NullPointerException, and any other unmatched name throws IllegalArgumentException.
		 */
		public static InfoField getInfoFieldFor(String fieldName) throws IllegalArgumentException {
			if(fieldName == null){
				throw new NullPointerException("Null string for ItemData.InfoField.getFieldNamefor");				
			}
			if(fieldName.equals("name")){
				return InfoField.NAME;				
			}else if(fieldName.equals("size")){
				return InfoField.SIZE;	
			}else if(fieldName.equals("color")){
				return InfoField.COLOR;	
			}else if(fieldName.equals("fabric")){
				return InfoField.FABRIC;	
			}else if(fieldName.equals("comments")){
				return InfoField.COMMENTS;	
			}else{
				throw new IllegalArgumentException("No ItemData.InfoField for the field name ["+fieldName+"]");				
			}
		}
	}
	
	//@ 내부 클래스	- ItemData의 ItemInfo를 정의할 때
	/*
	 * 각각의 필드를 일일이 영어 단어로 만들어서 getter, setter를 정의하면
	 * 참조할 때 .name, .address와 같이 뭔가 더 멋들어지게 사용할 수 있지않을까 생각할 수 있지만,
	 * 이렇게 enum을 쓰면 직관적이지 못하니 머니 머니 해도 그냥 .get(InfoField) 쓰는게 낫다.
	 	ex)
	 	topData.getItemInfo().getName(); ( O )
	 	topData.getItemInfo().get(InfoField.NAME); ( O )
	 	topData.getItemInfo().name; ( X )
	 */
	public class ItemInfo {
		private EnumMap<InfoField, String> itemInfo; // infofield, info
		
		public ItemInfo(String name, String size, String color, String fabric, String comments) {
			// All five keys are always present after construction, even when a given value is
			// null.
			itemInfo = new EnumMap<InfoField, String>(InfoField.class);
			itemInfo.put(InfoField.NAME, name);
			itemInfo.put(InfoField.SIZE, size);
			itemInfo.put(InfoField.COLOR, color);
			itemInfo.put(InfoField.FABRIC, fabric);
			itemInfo.put(InfoField.COMMENTS, comments);
		}
		
		//@ getter
		public String getName(){
			return itemInfo.get(InfoField.NAME);
		}
		
		public String getSize(){
			return itemInfo.get(InfoField.SIZE);
		}
		
		public String getColor(){
			return itemInfo.get(InfoField.COLOR);
		}
		
		public String getFabric(){
			return itemInfo.get(InfoField.FABRIC);
		}
		
		public String getComments(){
			return itemInfo.get(InfoField.COMMENTS);
		}
		
		public String get(InfoField field){
			return itemInfo.get(field);
		}
		
		//@ setter
		public void set(InfoField field, String info){
			itemInfo.put(field, info);
		}
		
		private void setIntemInfo(ItemInfo itemInfo){
			this.itemInfo.put(InfoField.NAME, itemInfo.getName());
			this.itemInfo.put(InfoField.SIZE, itemInfo.getSize());
			this.itemInfo.put(InfoField.COLOR, itemInfo.getColor());
			this.itemInfo.put(InfoField.FABRIC, itemInfo.getFabric());
			this.itemInfo.put(InfoField.COMMENTS, itemInfo.getComments());
		}
		
		@Override
		public boolean equals(Object itemInfo) {
			ItemInfo thatItemInfo = (ItemInfo) itemInfo;
			return this.itemInfo.equals(thatItemInfo.itemInfo);
		}
	}
	
	@Override
	public boolean equals(Object data){
		ItemData thatItemData = (ItemData) data;
		return (this.itemInfo.equals(thatItemData.itemInfo))
				&& (this.photo == null ? thatItemData.photo == null : this.photo.equals(thatItemData.photo));
	}
}
