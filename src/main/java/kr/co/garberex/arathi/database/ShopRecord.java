/*
 * Carries one shop's data between ShopDB and backend objects as public fields with empty defaults.
 * Only the full constructor, and the two constructors that delegate to it, set created to true.
 * The empty constructor and the other backend constructors leave it false, so an empty lookup
 * result can be told apart from a real one.
 */
package kr.co.garberex.arathi.database;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.MyShop;
import kr.co.garberex.arathi.service.type.MemberState;

/*
 * 설명 : 상점 레코드 정보
 */
public class ShopRecord {
    /**
     * 0 means not stored; ShopDB returns records with id 0 when a lookup fails.
     */
    public int id = 0;
    public String name = "";
    public String email = ""; // Email 정보
    public String domain = ""; // domain 정보
    public String address = ""; // address 정보
    public String regId = ""; // regId 정보 수신자 구분용.
    public String simpleNotice = ""; // 알림 simpleNotice
    public int code = Empty.integer; // shopcode
    public Bitmap icon = Empty.bitmap;
    public String password = "";
    public UserGlobal.UserLevel level = UserGlobal.UserLevel.normal;
    public boolean showing = true;
    public boolean notifying = true;

    /**
     * True only after the full constructor has run.
     */
    public boolean created = false;

    /** empty */
    public ShopRecord() { }

    /** 직접입력 */
    public ShopRecord(
        int id, String name, String email, String domain, String address, int code,
        String regID, Bitmap icon, String password, String simpleNotice,
        UserGlobal.UserLevel level, boolean showing, boolean notifying)
    {
        this.id = id;
        this.name = name;
        this.email = email;
        this.domain = domain;
        this.address = address;
        this.code = code;
        this.regId = regID;
        this.icon = icon;
        this.password = password;
        this.simpleNotice = simpleNotice;
        this.level = level;
        this.showing = showing;
        this.notifying = notifying;
        created = true;
    }

    /** Backend 통신용 */
    public ShopRecord(String name, String email, int code, String password, String regID)
    {
        // Domain, address, icon, simpleNotice, level and both flags keep their defaults, and
        // created stays false.
        this.name = name;
        this.email = email;
        this.code = code;
        this.password = password;
        this.regId = regID;
    }
    
    
    /** Backend 통신용 */
    public ShopRecord(String name, String email, int code, String regID)
    {
        this.name = name;
        this.email = email;
        this.code = code;
        this.regId = regID;
    }
    
    /** Backend 통신용 */
    public ShopRecord(MyShop shop) 
    {
        // showing follows the shop's subscription setting and notifying follows its notification
        // setting; MemberState.getCustomerLevel derives the level from the member state.
        this.name = shop.getName();
        this.email = shop.getEmail();
        this.regId = shop.getMyMemberData().getRegId();
        this.code = shop.getShopCode();
        this.showing = shop.isSubscriptionOn();
        this.notifying = shop.isNotificationOn();
        this.level = MemberState.getCustomerLevel(shop.getMyMemberData().getMemberState());
        this.simpleNotice = shop.getSimpleNoticeMessage();
    }
    
    
    /** 샵신청 입력 (password, notification 은 저장하지 않음) */
    public ShopRecord(
        String name, String email, String domain, String address, int code,
        String password, String notification, String regID, Bitmap icon)
    {
        // The record gets id 0, normal level and both flags on, and its simpleNotice is an empty
        // string.
        this(0, name, email, domain, address, code, regID, icon, "", "", UserGlobal.UserLevel.normal, true, true);
    }

    /** Backend 통신용 */
    public ShopRecord(String name, String email, String regID, int code, UserGlobal.UserLevel level, boolean showing, boolean notifying) {
        // Domain, address, password and notice are empty and the icon is Empty.bitmap;
        // ShopDBUpdater builds its inserts this way.
        this(0, name, email, "", "", code, regID, Empty.bitmap, "", "", level, showing, notifying);
    }
}
