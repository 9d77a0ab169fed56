/*
 * Stand-in for GCMRegistrar of Google's old GCM client library (com.google.android.gcm), which
 * is not served by any registry. Own small code: registration hands out a local id and delivers
 * it through the same intent path the library uses, so the app's GCMIntentService gets
 * onRegistered.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The local stand-in works on every device: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** The manifest entries are the app's own concern here: nothing to check. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Hands out a local registration id and delivers it, as the push service would, in a
	 * REGISTRATION intent to the app's &lt;package&gt;.GCMIntentService.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, "local-" + UUID.randomUUID().toString());
		startIntentService(context, intent);
	}

	/** The stand-in keeps no receiver or other resource to release. */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Starts the app's &lt;package&gt;.GCMIntentService with the intent. */
	static void startIntentService(Context context, Intent intent) {
		String packageName = context.getPackageName();
		intent.setComponent(new ComponentName(packageName, packageName + ".GCMIntentService"));
		context.startService(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
