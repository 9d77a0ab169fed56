/*
 * Preference screen that starts the shared LogOnWatcher while it is in the foreground and stops it
 * on pause.
 */
package kr.co.garberex.arathi.customer;

import android.content.Context;

import kr.co.garberex.arathi.common.BasePreferenceActivity;

public class MyPreference extends BasePreferenceActivity {
	private Context context = this;

	@Override
    protected void onResume() {
        super.onResume();
		LogOnWatcher.getInstance(context).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
		LogOnWatcher.getInstance(context).stop();
    }
}
