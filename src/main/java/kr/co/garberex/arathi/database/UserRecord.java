/*
 * Holds the row id, name, email and level that WholesaleRecord inherits.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.UserGlobal;

public class UserRecord {
    public int id = 0;
    public String name = "";
    public String email = "";
    public UserGlobal.UserLevel level = UserGlobal.UserLevel.normal;

}
