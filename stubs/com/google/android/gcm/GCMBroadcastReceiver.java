/*
 * Stand-in for GCMBroadcastReceiver of Google's old GCM client library (com.google.android.gcm),
 * which is not served by any registry. Own small code: the manifest's receiver hands each GCM
 * intent to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GCMRegistrar.startIntentService(context, new Intent(intent));
	}
}
