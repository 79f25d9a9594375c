/*
 * Manages Google sign-in: init builds a client that requests an ID token for the web client id
 * from the app metadata, plus the email. login tries a silent sign-in and falls back to the
 * interactive screen, whose result comes back through onActivityResult. Both paths end in signIn,
 * which reports to the callback stored by setLoginData. All of this state lives on one shared
 * instance, so setLoginData must run before login for the outcome to reach anyone.
 */
package com.drameno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleConnectCB {
	private static GoogleConnectCB _instance;
	public GoogleSignInClient mGoogleSignInClient;
	/**
	 * Request code for the interactive sign-in screen; onActivityResult acts only on results that
	 * carry this code.
	 */
	public static final int RC_SIGN_IN = 9001;
	private BaseBridge.GoogleBridge_LogincallBack callback;

	public static GoogleConnectCB getInstance() {
		if (_instance == null) {
			_instance = new GoogleConnectCB();
		}
		return _instance;
	}

	public void init(Context context){
		// The web_client_id metadata entry must be present, because toString is called on it with
		// no null check.
		Object webClientId = StarUtils.getObjectFromApplicationMetaData(context, "web_client_id");
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(webClientId.toString())
				.requestEmail()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
	}

	/**
	 * 先尝试静默登录，失败则打开 google 登录界面
	 * @param activity
	 */
	public void login(Activity activity){
		// The client is built here when it is missing, so login still works if init was never
		// called.
		if (mGoogleSignInClient == null){
			init(activity);
		}
		Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();

		try {
			// getResult throws when the silent attempt failed or has not finished yet, and
			// catching any exception sends the user to the interactive screen instead.
			task.getResult(ApiException.class);
				signIn(task);
		} catch (Exception e) {
			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			// This screen's outcome returns to the launching activity's onActivityResult with
			// RC_SIGN_IN, not to this method.
			activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		}
	}

	public void logout(){
		if (mGoogleSignInClient!=null){
			mGoogleSignInClient.signOut();
		}
	}


	public void setLoginData(BaseBridge.GoogleBridge_LogincallBack callback){
		this.callback = callback;
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Log.i("robin","onActivityResult:"+requestCode);
		switch (requestCode) {
			case RC_SIGN_IN:
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				signIn(task);
				break;
			default:
				break;
		}
	}

	/**
	 * 读取登录结果的账户信息并通知回调
	 */

	private void signIn(Task<GoogleSignInAccount> task){
		try {
			GoogleSignInAccount result = task.getResult(ApiException.class);
			if (result!=null) {
				Log.i("robin", "用户名是:" + result.getDisplayName());
				Log.i("robin", "用户email是:" + result.getEmail());
				Log.i("robin", "用户头像是:" + result.getPhotoUrl());
				Log.i("robin", "用户Id是:" + result.getId());
				JSONObject object = new JSONObject();
				try {
					object.put("userName", result.getDisplayName());
					object.put("email", result.getEmail());
					object.put("photoURL", result.getPhotoUrl());
					object.put("userId", result.getId());
					object.put("token", result.getIdToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String idToken = result.getIdToken();
				if (callback != null){
					// A missing ID token is passed as an empty string, so Success never receives a
					// null token.
					callback.Success(result.getId(),idToken == null?"":idToken,"login success");
				}
			}else {
				// A null account reports Fail, and so does an ApiException below.
				if (callback != null){
					callback.Fail("login fail");
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
			if (callback != null){
				// The ApiException status code is appended to the message so the caller can tell
				// failure causes apart.
				callback.Fail("login fail " + e.getStatusCode());
			}
		}
	}
}
