/*
 * Holds the app's custom permission name as a string constant.
 */
package kr.co.garberex.arathi.customer;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "kr.co.garberex.arathi.customer.permission.C2D_MESSAGE";
	}
}
