/*
 * Fetches the list of users of one type from the server on a background thread. runService creates
 * a fresh task, since an AsyncTask instance can be executed only once, and then blocks in get()
 * until doInBackground returns the filled UserListResponse.
 */
package kr.co.garberex.arathi.common.http;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kr.co.garberex.arathi.common.http.ServiceUrl.Service;
import kr.co.garberex.arathi.common.http.response.SimpleResponse;
import kr.co.garberex.arathi.common.http.response.UserListResponse;

public class UserListDownloader extends AsyncTask<String, Void, UserListResponse> {

	/**
	 * POST form fields sent with the request; it holds only usertype, taken from the single task
	 * argument.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected UserListResponse doInBackground(String... params) {
		
		// Starts empty so that a failed request still returns a usable, empty result instead of
		// null.
		UserListResponse userList = new UserListResponse(
				new SimpleResponse(), new HashMap<>());
		
		if (params.length == 1) {
			this.params.put("usertype", params[0]);
			
			try {
				userList.setData(new HttpRequestManager().performPostRequest(
						"text/plain", ServiceUrl.get(Service.GET_USER_LIST),
						null, null, null, this.params));

			} catch (Exception e) {
				// Any request or parse failure is only logged, and the empty default built above
				// is returned instead of the exception.
				Log.e("DEBUG_TAG", "UserListResponse.doInBackground() "
						+ e.getMessage(), e);
			}
			
			return userList;
		} else {
			// Any argument count other than one is rejected; arguments ("a", "b") give the message
			// suffix "params=[a][b]".
			String paramsList = "";
			for (String param : params) {
				paramsList += "[" + param + "]";
			}
			throw new IllegalArgumentException(
					"UserListDownloader.doInBackground: params=" + paramsList);
		}
		
	}
	
	public static UserListResponse runService(boolean isShopUser) 
			throws InterruptedException, ExecutionException {
		UserListDownloader userListDownloader = new UserListDownloader();
		userListDownloader.execute((isShopUser) ? "shopuser" : "customer");
		return userListDownloader.get();
	}
}
