/*
 * Checks a user's email and password against the server on a background thread and returns the
 * server's result code and message. runService maps the shop-user flag to "shopuser" or
 * "customer", passes it with the credentials in that order, and blocks in get() until
 * doInBackground finishes.
 */
package kr.co.garberex.arathi.common.http;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kr.co.garberex.arathi.common.http.ServiceUrl.Service;
import kr.co.garberex.arathi.common.http.response.SimpleResponse;

public class UserLoginConfirmer extends AsyncTask<String, Void, SimpleResponse> {

	private Map<String, String> params = new HashMap<String, String>();

	@Override
	protected SimpleResponse doInBackground(String... params) {
		SimpleResponse loginResult = new SimpleResponse();
		
		// Arguments are positional, user type then email then password, and become the usertype,
		// email and password POST fields.
		if (params.length == 3) {
			this.params.put("usertype", params[0]);
			this.params.put("email", params[1]);
			this.params.put("password", params[2]);
			
			try {
				loginResult.setData(new HttpRequestManager().performPostRequest(
						"text/plain", ServiceUrl.get(Service.USER_LOGIN),
						null, null, null, this.params));
				Log.i("DEBUG_TAG", "[rcode]"+loginResult.getRcode());
				Log.i("DEBUG_TAG", "[msg]"+loginResult.getMessage());
				
			} catch (Exception e) {
				// Failures are only logged, so the caller gets a SimpleResponse that the server
				// reply never filled.
				Log.e("DEBUG_TAG", "UserLoginConfirmer.doInBackground - FAILURE_SHOPUSER_LOGIN", e);
			}
			
			return loginResult;
		} else {
			String paramsList = "";
			for (String param : params) {
				paramsList += "[" + param + "]";
			}
			// Any other argument count throws IllegalArgumentException, listing each argument in
			// brackets.
			throw new IllegalArgumentException("UserLoginConfirmer.doInBackground: params=" + paramsList);
		}
	}

	public static SimpleResponse runService(boolean isShopUser, String email, String password) 
			throws InterruptedException, ExecutionException {
		UserLoginConfirmer loginConfirmer = new UserLoginConfirmer();
		loginConfirmer.execute( 
				(isShopUser) ? "shopuser" : "customer",
				email, password);
		return loginConfirmer.get();
	}
	
}
