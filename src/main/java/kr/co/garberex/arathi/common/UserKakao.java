package kr.co.garberex.arathi.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * 카카오톡으로 보내기. There is no Kakao SDK: plain ACTION_SEND intents are aimed at the
 * KakaoTalk app.
 */
public class UserKakao {
	private static final String KAKAO_PACKAGE = "com.kakao.talk";

	public static void sendText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(KAKAO_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		send(context, intent);
	}

	/**
	 * image is a content or file Uri, or a bare path such as Uri.parse(UserDevice.kakaoImageName),
	 * which is sent as a file Uri.
	 */
	public static void sendImage(Context context, Uri image) {
		if (image.getScheme() == null) image = Uri.fromFile(new File(image.getPath()));

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(KAKAO_PACKAGE);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, image);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		send(context, intent);
	}

	private static void send(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("DEBUG_JS", String.format("[UserKakao] %s is not installed", KAKAO_PACKAGE));
			Toast.makeText(context, "카카오톡이 설치되어 있지 않습니다", Toast.LENGTH_LONG).show();
		}
	}
}
