/*
 * Defines a callback that takes no arguments and returns nothing, for code that runs an action
 * later.
 */
package kr.co.garberex.arathi.common;

public  interface UserCallBackEvent {
	public abstract void execute();
}
