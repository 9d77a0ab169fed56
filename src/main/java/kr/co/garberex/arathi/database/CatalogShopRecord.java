/*
 * In-memory form of one catalog shop row. Defaults are id 0, empty strings, normal level and both
 * flags true, and CatalogShopDB returns this default form when a lookup fails.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.MyShop;
import kr.co.garberex.arathi.service.type.MemberState;

public class CatalogShopRecord {
	public int id = 0;
	public String name = "", email = "", code = "", regID = "";
	public UserGlobal.UserLevel level = UserGlobal.UserLevel.normal;
	public boolean showing = true, notifying = true;

    public CatalogShopRecord() {
    }

    public CatalogShopRecord(int id, String name, String email, String code, String regID,
                             UserGlobal.UserLevel level, boolean showing, boolean notifying) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.code = code;
        this.regID = regID;
        this.level = level;
        this.showing = showing;
        this.notifying = notifying;
    }

    /**
     * Builds a record from a MyShop. The id stays 0 and showing and notifying keep their true
     * defaults. The code is text from UserUtils.to4DStr, and the level comes from the member
     * state.
     */
    public CatalogShopRecord(MyShop subscriber) {
        this.email = subscriber.getEmail();
        this.name = subscriber.getName();
        this.code = UserUtils.to4DStr(subscriber.getShopCode());
        this.regID = subscriber.getMyMemberData().getRegId();
        this.level = MemberState.getCustomerLevel(subscriber.getMyMemberData().getMemberState());
    }
}
