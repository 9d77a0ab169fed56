/*
 * Registers a new customer or shop user on the server from a background task. runService fixes the
 * argument order as user type, name, email, password and waits in get() for the reply, which
 * doInBackground reads into a SimpleResponse.
 */
package kr.co.garberex.arathi.common.http;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kr.co.garberex.arathi.common.http.ServiceUrl.Service;
import kr.co.garberex.arathi.common.http.response.SimpleResponse;

public class UserRegister extends AsyncTask<String, Void, SimpleResponse> {

	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected SimpleResponse doInBackground(String... params) {
		
		SimpleResponse data = new SimpleResponse();

		// Exactly four arguments are required; any other count throws IllegalArgumentException
		// with each argument bracketed, for example "[a][b]".
		if (params.length == 4) {
			for (String param : params) {

			}

			this.params.put("usertype", params[0]); // 일반고객(customer) / 매장주인(shopuser)
			this.params.put("name", params[1]);
			this.params.put("email", params[2]);
			this.params.put("password", params[3]);

			try {
				data.setData(new HttpRequestManager().performPostRequest(
						"text/plain", ServiceUrl.get(Service.ADD_NEW_USER),
						null, null, null, this.params));
			} catch (Exception e) {
				// A request or parse failure is logged and swallowed, so the returned object then
				// holds no server reply.
				Log.e("DEBUG_TAG", "UserRegister.doInBackground - FAILURE_USER_JOIN", e);
			}
			
			return data;
		} else {
			String paramsList = "";
			for (String param : params) {
				paramsList += "[" + param + "]";
			}
			throw new IllegalArgumentException("UserRegister.doInBackground: params=" + paramsList);
		}

	}

	public static SimpleResponse runService(boolean isShopUser, String name, String email, String password) 
			throws InterruptedException, ExecutionException {
		// A new task on every call, since an AsyncTask instance can be executed only once.
		UserRegister userRegister = new UserRegister();
		userRegister.execute(
				(isShopUser) ? "shopuser" : "customer",
				name, email, password);
		return userRegister.get();
	}

}
