/*
 * Holds an app version record of an id, a version string and a compatible value, and hasToUpdate
 * compares a local record against a remote one.
 */
package kr.co.garberex.arathi.data;

public class AppVersion {
	private int id;
	private String version;
	private int compatible;
	
	public AppVersion() {
		this.id = Integer.MIN_VALUE;
		this.version = "";
		this.compatible = Integer.MIN_VALUE;
	}
	
	public AppVersion(int id, String version, int compatible) {
		this.id = id;
		this.version = version;
		this.compatible = compatible;
	}
		
	public int getId() {
		return this.id;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public int getCompatible() {
		return this.compatible;
	}
	
	/**
	 * An update is needed only when the local id is strictly below the remote compatible value:
	 * local id 4 against remote compatible 5 gives true, while 5 or higher gives false.
	 */
	public static boolean hasToUpdate(AppVersion local, AppVersion remote) {
		return local.getId() < remote.getCompatible() ? true : false ;
	}
}
