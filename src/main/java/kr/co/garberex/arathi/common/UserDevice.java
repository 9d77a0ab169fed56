package kr.co.garberex.arathi.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.garberex.arathi.service.MyConfigurations;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

/**
 * 단말기 관련 함수들: 전화번호, 문자, 버전, 화면, 키보드, 파일과 폴더, 네트워크, 푸시 등록 ID
 */
public class UserDevice {
	/** 카카오톡으로 보낼 이미지를 잠시 쓰는 파일 */
	public static final String kakaoImageName = new File(getVVIPDir(), "kakao.jpg").getPath();
	/** 임시 파일과 캐시 폴더 */
	public static final String tempDir = new File(getVVIPDir(), "temp").getPath();

	private static final int MARKET_TIMEOUT_MS = 10000;
	private static final Pattern MARKET_VERSION = Pattern.compile("<div itemprop=\"softwareVersion\">(.*?)</div>", Pattern.DOTALL);

	private static File getVVIPDir() {
		return new File(Environment.getExternalStorageDirectory(), "VVIP");
	}

	// ==================== Phone ==========================
	public static boolean hasPhoneNumber(Context context) {
		return !Empty.isEmpty(getMyPhoneNumber(context));
	}

	/**
	 * 이 단말기의 전화번호, 없으면 "". A Korean number in international form (+8210...) is
	 * given in the local form (010...) that users type.
	 */
	public static String getMyPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		if (number == null) return Empty.string;
		if (number.startsWith("+82")) number = "0" + number.substring(3);
		return number;
	}

	/** 문자 보내기. A long text goes as a multipart message. */
	public static void sendSMS(Context context, String phone, String text) {
		SmsManager sms = SmsManager.getDefault();
		sms.sendMultipartTextMessage(phone, null, sms.divideMessage(text), null, null);
		Log.i("DEBUG_JS", String.format("[UserDevice.sendSMS] to %s: %s", phone, text));
	}

	// ==================== App ==========================
	/** GCM 등록 ID, 아직 없으면 "" */
	public static String getRegId(Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}

	/** 설치된 앱의 versionName */
	public static String getVersionName(Context context) {
		String version = Empty.string;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("DEBUG_JS", String.format("[UserDevice.getVersionName] %s", e.getMessage()));
		}
		return version;
	}

	/**
	 * 마켓(Play Store)에 올라간 앱 버전. The store page is read on a worker thread, and the
	 * caller (which may be the UI thread) waits for it at most MARKET_TIMEOUT_MS.
	 * @throws ServiceFailureException no 200 answer, no version in the page, or no answer in time
	 * @throws IOException the page could not be read
	 */
	public static String getMarketVersionFast(final String packageName) throws ServiceFailureException, IOException {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<String> future = executor.submit(new Callable<String>() {
				@Override
				public String call() throws Exception {
					return readMarketVersion(packageName);
				}
			});
			return future.get(MARKET_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof ServiceFailureException) throw (ServiceFailureException) cause;
			if (cause instanceof IOException) throw (IOException) cause;
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			throw new IOException(cause);
		} catch (TimeoutException e) {
			throw new ServiceFailureException(ServiceErrorCode.NETWORK_TASK_TIMEOUT_ERROR, "마켓 버전 확인 시간이 초과되었습니다");
		} catch (InterruptedException e) {
			throw new ServiceFailureException(ServiceErrorCode.NETWORK_TASK_TIMEOUT_ERROR, "마켓 버전 확인이 중단되었습니다");
		} finally {
			executor.shutdownNow();
		}
	}

	private static String readMarketVersion(String packageName) throws ServiceFailureException, IOException {
		URL url = new URL(MyConfigurations.onHost("https://play.google.com/store/apps/details?id=" + packageName));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(MARKET_TIMEOUT_MS);
		connection.setReadTimeout(MARKET_TIMEOUT_MS);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new ServiceFailureException(ServiceErrorCode.GOOGLE_RESPONSE_ERROR, String.format("마켓 페이지 응답 오류 (HTTP %d)", code));

			StringBuilder page = new StringBuilder();
			InputStream in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				char[] buffer = new char[4096];
				int n;
				while ((n = reader.read(buffer)) != -1) page.append(buffer, 0, n);
			} finally {
				reader.close();
			}

			Matcher matcher = MARKET_VERSION.matcher(page);
			if (!matcher.find())
				throw new ServiceFailureException(ServiceErrorCode.GOOGLE_RESPONSE_ERROR, "마켓 페이지에서 버전 정보를 찾지 못했습니다");
			String version = matcher.group(1).trim();
			Log.i("DEBUG_JS", String.format("[UserDevice.getMarketVersionFast] %s = %s", packageName, version));
			return version;
		} finally {
			connection.disconnect();
		}
	}

	// ==================== Screen ==========================
	public static int toPixel(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ==================== Files ==========================
	/**
	 * Makes what the path names when it is missing: a name with an extension (kakao.jpg) is made
	 * as an empty file inside its folders, a name without one (temp) as a folder.
	 */
	public static void createFileIfNotExist(File file) {
		if (file.exists()) return;
		if (file.getName().indexOf('.') < 0) {
			file.mkdirs();
			return;
		}
		File parent = file.getParentFile();
		if (parent != null) parent.mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("DEBUG_JS", String.format("[UserDevice.createFileIfNotExist] %s: %s", file.getPath(), e.getMessage()));
		}
	}

	/** 미디어 스캔: the gallery and other apps see the file. */
	public static void updateMedia(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
	}

	/** 텍스트 파일의 줄들. A missing file gives an empty list. */
	public static ArrayList<String> read(String path) {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) lines.add(line);
		} catch (IOException e) {
			Log.w("DEBUG_JS", String.format("[UserDevice.read] %s: %s", path, e.getMessage()));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.w("DEBUG_JS", String.format("[UserDevice.read] %s: %s", path, e.getMessage()));
				}
			}
		}
		return lines;
	}

	/** 카메라 폴더(DCIM/Camera)의 사진들, 오래된 순 */
	public static ArrayList<String> getCameraImages(Context context) {
		return getImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
	}

	/** 카카오톡 다운로드 폴더(KakaoTalkDownload)의 사진들, 오래된 순 */
	public static ArrayList<String> getKakaoImages(Context context) {
		return getImages(new File(Environment.getExternalStorageDirectory(), "KakaoTalkDownload"));
	}

	/** Paths of the jpg, jpeg and png files in folder, oldest first. */
	private static ArrayList<String> getImages(File folder) {
		ArrayList<String> result = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files == null) return result;

		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
				result.add(file.getAbsolutePath());
		}
		return result;
	}

	// ==================== Network ==========================
	/** 인터넷에 연결되어 있는지 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
