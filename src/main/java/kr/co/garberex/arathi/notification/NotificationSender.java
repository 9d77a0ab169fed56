/*
 * Puts the push arguments into a form of GCM fields and posts it on a new thread, so push returns
 * at once and never reports the outcome to its caller. The "data." prefix carries each value to
 * the extra of the same name that the receiving service reads. The first line of the reply, or the
 * IO error, goes only to the log.
 */
package kr.co.garberex.arathi.notification;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.garberex.arathi.common.http.HttpRequestManager;
import kr.co.garberex.arathi.service.MyConfigurations;

/**
 * 다른 사용자에게 푸시 메세지를 보낸다. 받는 쪽 GCMDefaultIntentService.onMessage가 같은 이름의 값으로 읽는다.
 */
public class NotificationSender {
	private static final String SEND_URL = "https://android.googleapis.com/gcm/send";
	private Context context;
	private String userType;
	
	public NotificationSender(Context context, String userType) {
		this.context = context;
		this.userType = userType;
	}
	
	public void push(String senderEmail, String code, String codeMsg, String senderName, String message, String targetRegId) {
		// LinkedHashMap keeps the fields in the order they are put here when the form is iterated.
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("registration_id", targetRegId);
		fields.put("data.code", code);
		// The sender's email travels as sourceId and the sender's name becomes the notification
		// title on the receiving device.
		fields.put("data.sourceId", senderEmail);
		fields.put("data.title", senderName);
		fields.put("data.message", message);
		fields.put("data.codeMsg", codeMsg);
		
		// 다이얼로그의 확인 버튼에서도 부르므로 UI 스레드를 막지 않게 따로 보낸다
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(fields);
			}
		}).start();
	}
	
	private void send(Map<String, String> fields) {
		try {
			// Only the first line of the reply is read, and only for the log; an IOException is
			// caught below and logged, so a failed push leaves no trace for the caller.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new HttpRequestManager().performPostRequest(
					"text/plain", MyConfigurations.onHost(SEND_URL), null, null, null, fields), "UTF-8"));
			Log.i("DEBUG_JS", String.format("[%s] %s %s: %s", getClass().getSimpleName(), userType, fields.get("data.code"), reader.readLine()));
			reader.close();
		} catch (IOException e) {
			Log.e("DEBUG_JS", String.format("[%s] %s push failed: %s", getClass().getSimpleName(), fields.get("data.code"), e.getMessage()));
		}
	}
}
