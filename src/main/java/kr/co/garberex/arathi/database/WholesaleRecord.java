/*
 * Carries one wholesaler's data between WholesaleDB and backend objects. It adds domain, address,
 * regId, notice, code, icon and the two flags to UserRecord's id, name, email and level. The code
 * is kept as text, and the MyWholesaler constructor pads it with UserUtils.to4DStr so that it
 * matches what WholesaleDB.getByCode searches for. There is no created flag, so an empty record is
 * recognised by its id of 0.
 */
package kr.co.garberex.arathi.database;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.MyWholesaler;
import kr.co.garberex.arathi.service.type.MemberState;

/*
 * 설명 : 도매 레코드 정보
 */
public class WholesaleRecord extends UserRecord {
	// WholesaleRecord
	public String domain = "";
	public String address = "";
	public String regId = "";
    public String simpleNotice = "";
	/**
	 * Text such as "0301"; WholesaleDB matches it as text, so the padding must agree on both
	 * sides.
	 */
	public String code = "";
	public Bitmap icon = Empty.bitmap;
	public boolean showing = true;
	public boolean notifying = true;
	
	/** empty */
	public WholesaleRecord() { }

	/** 직접입력 */
	public WholesaleRecord(
			int id, String name, String email, String domain, String address, String code,
			String regID, Bitmap icon, String simpleNotice, UserGlobal.UserLevel level, boolean showing, boolean notifying)
	{
		// id, name, email and level are the fields inherited from UserRecord.
		this.id = id;
		this.name = name;
		this.email = email;
		this.domain = domain;
		this.address = address;
		this.code = code;
		this.regId = regID;
		this.icon = icon;
		this.simpleNotice = simpleNotice;
		this.level = level;
		this.showing = showing;
		this.notifying = notifying;
	}

	/** Backend 통신용 */
	public WholesaleRecord(String name, String email, String code, String regID)
	{
		// Other fields keep their defaults: empty strings, Empty.bitmap, normal level and both
		// flags on.
		this.name = name;
		this.email = email;
		this.code = code;
		this.regId = regID;
	}
	
	/** Backend 통신용. 부모객체로부터 데이터를 복사할때 */
    public WholesaleRecord(MyWholesaler wholesaler) 
    {
        // Domain, address, icon, notice and both flags keep their defaults; the level comes from
        // the member state.
        this.email = wholesaler.getEmail();
        this.name = wholesaler.getName();
        this.code = UserUtils.to4DStr(wholesaler.getSellerCode());
        this.regId = wholesaler.getMyMemberData().getRegId();
        this.level = MemberState.getCustomerLevel(wholesaler.getMyMemberData().getMemberState());
    }
    
	/** 도매신청 입력 */
	public WholesaleRecord(
			String name, String email, String domain, String address, String code,
			String simpleNotice, String regID, Bitmap icon)
	{
		// id 0 marks the record as new.
		this(0, name, email, domain, address, code, regID, icon, simpleNotice, UserGlobal.UserLevel.normal, true, true);
	}

	/** Backend 통신용 */
	public WholesaleRecord(String name, String email, String regID, String code, UserGlobal.UserLevel level, boolean showing, boolean notifying) {
		// Domain, address and notice are empty and the icon is Empty.bitmap.
		this(0, name, email, "", "", code, regID, Empty.bitmap, "", level, showing, notifying); 
	}
}
