/*
 * Shows a settings screen with vibration and sound check boxes, and gives static helpers that read
 * those settings from the default shared preferences. initializePreference writes default values
 * once and uses the exist key as a marker, so it can run at every start without overwriting the
 * user's choices. The check boxes are bound to the same keys the helpers read, so ticking a box
 * changes what vibrating and sounding return.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.List;

@SuppressWarnings("deprecation")
public class BasePreferenceActivity extends PreferenceActivity {
	protected static String KEY_Exist = "exist";
	protected static String KEY_Vibration = "vibration";
	protected static String KEY_Sounding = "sounding";
	/**
	 * Set to true when any instance's content changes; nothing in this class sets it back to
	 * false.
	 */
	public static boolean changed = false;

	/**
	 * Default returned for the exist key when it has never been written; any other stored value
	 * means the settings were initialized.
	 */
	protected static String noExist = "-999";

	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		changed = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPreferenceInOldStyle();
	}

	/**
	 * Builds the screen in code; each check box's key ties it to the stored boolean of the same
	 * name.
	 */
	private void createPreferenceInOldStyle() {
		// 프리퍼런스 스크린 생성
		PreferenceScreen screen = getPreferenceManager()
				.createPreferenceScreen(this);

		// 카테고리 추가 - 카테고리 안에 사용자 환경 설정을 넣는다.
		PreferenceCategory catergory = new PreferenceCategory(this);
		catergory.setTitle("유저 셋팅");
		screen.addPreference(catergory);

		{
			CheckBoxPreference checkbox = new CheckBoxPreference(this);
			checkbox.setTitle("알림도착시 진동발생");
			checkbox.setKey(KEY_Vibration);
			catergory.addPreference(checkbox);
		}

		{
			CheckBoxPreference checkbox = new CheckBoxPreference(this);
			checkbox.setTitle("알림도착시 소리내기");
			checkbox.setKey(KEY_Sounding);
			catergory.addPreference(checkbox);
		}

		setPreferenceScreen(screen);
	}

	public static void initializePreference(Context context) {
		if (!exist(context)) {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = pref.edit();
			ed.putString(KEY_Exist, "exist");
			ed.putBoolean(KEY_Vibration, false);
			ed.putBoolean(KEY_Sounding, false);
			ed.commit();
		}
	}

	public static boolean exist(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// On a fresh install this returns -999, so exist is false; after initializePreference it
		// returns "exist".
		String exist = pref.getString(KEY_Exist, noExist);
		return !exist.equals(noExist);
	}

	public static boolean vibrating(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Both helpers return false when the key is unset, which matches the defaults written by
		// initializePreference.
		return pref.getBoolean(KEY_Vibration, false);
	}

	public static boolean sounding(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getBoolean(KEY_Sounding, false);
	}

}
