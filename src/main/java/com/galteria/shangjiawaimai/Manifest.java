/*
 * Holds the custom permission name required of broadcasts sent to this app's receiver.
 */
package com.galteria.shangjiawaimai;

public final class Manifest {

	public static final class permission {
		
		public static final String JPUSH_MESSAGE = "com.galteria.shangjiawaimai.permission.JPUSH_MESSAGE";
	}
}
