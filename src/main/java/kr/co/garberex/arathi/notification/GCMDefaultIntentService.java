package kr.co.garberex.arathi.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import kr.co.garberex.arathi.view.BaseItemInquiry;

/**
 * 푸시 메세지 수신 서비스의 기초 클래스. onMessage에서 푸시의 내용을 필드에 읽어 두고,
 * 하위 클래스가 그 내용에 따라 팝업 화면을 정하고 알림을 띄운다.
 */
public class GCMDefaultIntentService extends GCMBaseIntentService {
	// NotificationSender.push의 인자가 그대로 들어온다
	protected String code;
	protected String sourceId;
	protected String title;
	protected String message;
	protected String codeMsg;
	
	private String userType;
	private int icon;
	private Class<?> popUpActivity;
	
	public GCMDefaultIntentService(String senderId, String userType) {
		super(senderId);
		this.userType = userType;
	}
	
	protected void setIcon(int drawableRes) {
		icon = drawableRes;
	}
	
	protected void setPopUpActivity(Class<?> activity) {
		popUpActivity = activity;
	}
	
	/**
	 * 등록 id는 GCMBaseIntentService가 이것을 부르기 전에 GCMRegistrar에 저장해 두고,
	 * UserDevice.getRegId가 거기서 읽는다
	 */
	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("DEBUG_JS", String.format("[%s] %s registered: %s", getClass().getSimpleName(), userType, regId));
	}
	
	/**
	 * 푸시의 내용을 필드에 읽는다. 하위 클래스는 이것을 먼저 부른 뒤 필드를 읽는다
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		code = intent.getStringExtra("code");
		sourceId = intent.getStringExtra("sourceId");
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		codeMsg = intent.getStringExtra("codeMsg");
		
		Log.i("DEBUG_JS", String.format("[%s] %s from %s", getClass().getSimpleName(), code, sourceId));
	}
	
	/**
	 * 누르면 팝업 화면이 열리는 알림을 띄운다
	 */
	protected void generateNotification(Context context, String title, String msg, boolean vibrate, boolean sound) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 알림으로 여는 문의 목록(상점 앱의 BaseItemInquiry 하위 화면)은 열릴 때 다시 읽는다
		if (BaseItemInquiry.class.isAssignableFrom(popUpActivity)) BaseItemInquiry.fromNotification = true;
		
		Intent intent = new Intent(context, popUpActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 8.0부터는 진동과 소리를 채널이 정하고 채널은 만든 뒤에 바꿀 수 없으므로, 조합마다 채널을 둔다
			String channelId = String.format("push_%b_%b", vibrate, sound);
			NotificationChannel channel = new NotificationChannel(channelId, "푸시 알림", NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(vibrate);
			if (! sound) channel.setSound(null, null);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			int defaults = 0;
			if (vibrate) defaults |= Notification.DEFAULT_VIBRATE;
			if (sound) defaults |= Notification.DEFAULT_SOUND;
			builder = new Notification.Builder(context).setDefaults(defaults);
		}
		
		// build()는 API 16부터 있으므로 minSdk 14에서도 되는 getNotification()으로 만든다
		Notification notification = builder.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(msg)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.getNotification();
		manager.notify(0, notification);
	}
}
