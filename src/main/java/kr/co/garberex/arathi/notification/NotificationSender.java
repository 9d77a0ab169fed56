package kr.co.garberex.arathi.notification;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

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
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("registration_id", targetRegId);
		fields.put("data.code", code);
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
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (body.length() > 0) body.append('&');
				body.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			
			HttpURLConnection connection = (HttpURLConnection) new URL(MyConfigurations.onHost(SEND_URL)).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();
			
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				Log.i("DEBUG_JS", String.format("[%s] %s %s: %s", getClass().getSimpleName(), userType, fields.get("data.code"), reader.readLine()));
				reader.close();
			} else {
				Log.e("DEBUG_JS", String.format("[%s] %s push failed: HTTP %d", getClass().getSimpleName(), fields.get("data.code"), status));
			}
			connection.disconnect();
		} catch (IOException e) {
			Log.e("DEBUG_JS", String.format("[%s] %s", getClass().getSimpleName(), e.getMessage()));
		}
	}
}
