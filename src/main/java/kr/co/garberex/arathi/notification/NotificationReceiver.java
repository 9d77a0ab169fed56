package kr.co.garberex.arathi.notification;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import kr.co.garberex.arathi.common.Empty;

/**
 * 푸시 서비스에 이 기기를 등록한다. Welcome이 열고 닫는다.
 */
public class NotificationReceiver {
	// GCMIntentService의 sender id와 같아야 한다
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private Context context;
	
	public NotificationReceiver(Context context) {
		this.context = context;
	}
	
	/**
	 * 아직 등록 id가 없으면 등록을 요청한다. id는 GCMIntentService.onRegistered로 들어온다
	 */
	public void open() {
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		if (Empty.isEmpty(GCMRegistrar.getRegistrationId(context))) {
			GCMRegistrar.register(context, SENDER_ID);
			Log.i("DEBUG_JS", String.format("[%s] registering..", getClass().getSimpleName()));
		}
	}
	
	public void close() {
		GCMRegistrar.onDestroy(context);
	}
}
