/*
 * Routes the game's One Store calls through one shared bridge instance, handing init, destroy,
 * pay, product lookup, order check and consume to the OneStorePayCB singleton. Payment data is
 * stored on that singleton before the pay activity is launched. The lookup, check and consume
 * calls also record the calling activity in gameActivity. Login, logout, events, start and stop do
 * nothing here.
 */
package com.calrelio;

import android.app.Activity;
import android.content.Intent;

import com.drameno.BaseBridge;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;

public class OneStoreBridge extends BaseBridge {
	private static OneStoreBridge _instance;
	public static OneStoreBridge getInstance() {
		if (_instance == null) {
			_instance = new OneStoreBridge();
		}
		return _instance;
	}

    /**
     * The last activity passed to doGetSku, doCheckOrder or doConsume; it stays null until one of
     * them runs.
     */
    public Activity gameActivity;

	/**
	 * Connects One Store; the caller's callback hears the init outcome.
	 */
	public void onCreate(Activity activity, GoogleBridge_InitcallBack callback) {
	    OneStorePayCB.getInstance().init(activity, callback);
	}

	public void onDestroy(Activity activity) {
		OneStorePayCB.getInstance().onDestroy();
	}



	public void doPay(Activity activity, PayInfo payInfo, GoogleBridge_PaycallBack callback) {
		// The launch Intent carries no extras, so the order and callback reach the pay flow only
		// through the OneStorePayCB singleton, and they must be set before the activity starts.
		OneStorePayCB.getInstance().setPayData(payInfo, callback);
		activity.startActivity(new Intent(activity, StarSDK_OneStore_PayActivity.class));
	}

	public void doGetSku(final Activity activity, final ArrayList<String> skuList, final GoogleBridge_GetSkucallBack callBack) {
        gameActivity = activity;
		OneStorePayCB.getInstance().GetSku(activity, skuList, callBack);
	}

	public void doCheckOrder(final Activity activity, final GoogleBridge_CheckOrdercallBack callback) {
        gameActivity = activity;
		OneStorePayCB.getInstance().queryInventory(activity, callback);
	}

	public void doConsume(Activity activity, String token) {
        gameActivity = activity;
		OneStorePayCB.getInstance().consume(activity, token);
	}

	public void SendEvent(String event, String name) {}

	public void doLogin(Activity activity, GoogleBridge_LogincallBack callback) {}

	public void doLogout() {}

	public void onStart(Activity activity) {}

	public void onStop(Activity activity) {}

}
