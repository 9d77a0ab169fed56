package kr.co.garberex.arathi.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * 앱 전체에서 쓰는 enum들과 시작 초기화.
 * The enum constant names are stored in the DBs and sent in pushes, so they must not be renamed
 * and toString() stays the name.
 */
public class UserGlobal {

	public enum UserLevel {
		normal, candidate, VIP, deleted;

		/** 화면에 보여줄 이름 */
		public String getText() {
			return UTF8String.toStr(this);
		}
	}

	/** The push codes; the name is what goes over the wire (UserUtils.toEnum reads it back). */
	public enum NotificationCode {
		noCode, acceptVIPlevel, holdVIPlevel, cancelVIPlevel, requestVIPlevel, recommendItems, notifyEvent, inquireItems
	}

	/** Where an item view was opened from; the name goes into the ITEM_VIEW log. */
	public enum ClickedFrom {
		None, FullView, FavoriteFullView, MyShop, Favorite, DP, Recomm
	}

	/** Value of the "PROVIDER" extra of an item view intent. */
	public enum provider {
		IMAGE_VIEW
	}

	/**
	 * 앱 시작시 초기화. Makes the folders that UserDevice.kakaoImageName and UserDevice.tempDir
	 * live in. Returns false, and the app does not go on, when they cannot be made.
	 */
	public static boolean initializeVVIP(Context context) {
		File kakaoDir = new File(UserDevice.kakaoImageName).getParentFile();
		File tempDir = new File(UserDevice.tempDir);

		boolean ready = (kakaoDir.isDirectory() || kakaoDir.mkdirs()) && (tempDir.isDirectory() || tempDir.mkdirs());
		if (ready) Log.i("DEBUG_JS", String.format("[UserGlobal.initializeVVIP] %s, %s", kakaoDir.getPath(), tempDir.getPath()));
		else {
			Log.e("DEBUG_JS", String.format("[UserGlobal.initializeVVIP] cannot make %s, %s", kakaoDir.getPath(), tempDir.getPath()));
			Toast.makeText(context, "저장 공간에 폴더를 만들 수 없습니다.\n저장 공간을 확인해주세요", Toast.LENGTH_LONG).show();
		}
		return ready;
	}
}
