/*
 * Routes Google Play calls: setup, pay, product lookup, order check and consume go to the
 * GooglePayCB singleton, while login and logout go to GoogleConnectCB. onCreate prepares the
 * sign-in client before pay setup. Login and pay each store their callback on the matching
 * singleton before launching a dedicated activity with a bare Intent. Achievements are unlocked
 * directly through the Play Games client of the last signed-in account.
 */
package com.drameno;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;

public class GoogleBridge extends BaseBridge {
	private static GoogleBridge _instance;

	public static GoogleBridge getInstance() {
		if (_instance == null) {
			_instance = new GoogleBridge();
		}
		return _instance;
	}

	public void onCreate(Activity activity, GoogleBridge_InitcallBack callback) {
		// Sign-in setup runs first, and the init callback is handed only to pay setup, never to
		// sign-in setup.
		GoogleConnectCB.getInstance().init(activity);
		GooglePayCB.getInstance().init(activity, callback);
	}

	public void onDestroy(Activity activity) {
		GooglePayCB.getInstance().onDestroy(activity);
	}

	public void doLogin(Activity activity, GoogleBridge_LogincallBack callback) {
		System.out.println("google-doLogin");
		GoogleConnectCB.getInstance().setLoginData(callback);
		activity.startActivity(new Intent(activity, StarSDK_Google_LoginActivity.class));
	}

	public void doLogout() {
		GoogleConnectCB.getInstance().logout();
	}



	public void doPay(Activity activity, PayInfo payInfo, GoogleBridge_PaycallBack callback) {
		GooglePayCB.getInstance().setPayData(payInfo, callback);
		activity.startActivity(new Intent(activity, StarSDK_Google_PayActivity.class));
	}

	public void doGetSku(final Activity activity, final ArrayList<String> skuList, final GoogleBridge_GetSkucallBack callBack) {
		GooglePayCB.getInstance().GetSku(activity, skuList, callBack);
	}

	/**
	 * Both methods are synchronized on this bridge instance, so an order check and a consume
	 * started from different threads never delegate at the same time.
	 */
	public synchronized void doCheckOrder(final Activity activity, final GoogleBridge_CheckOrdercallBack callback) {
		GooglePayCB.getInstance().queryInventory(activity, callback);
	}

	public synchronized void doConsume(Activity activity, String token) {
		GooglePayCB.getInstance().consume(activity, token);
	}


	public void doUnlockAchieve(Activity activity,String achievementId){
		final AchievementsClient achievementsClient =
				Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
		// The unlock runs only when a client was returned, and no result or error goes back to the
		// caller.
		if (null != achievementsClient) {
			achievementsClient.unlock(achievementId);
		}
	}

}
