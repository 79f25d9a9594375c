/*
 * Defines the callback interfaces that store bridges report through, and a base bridge whose
 * lifecycle, event, login, pay, order, product and consume methods all do nothing. A subclass
 * overrides only the calls its store supports, and callers can hold any bridge as this type. A
 * callback handed to a method the subclass does not override is never invoked.
 */
package com.drameno;

import android.app.Activity;

import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseBridge {
	public interface GoogleBridge_InitcallBack {
		void Success();
		void Fail();
	}

	public interface GoogleBridge_LogincallBack {
		void Success(String UserId, String Token, String Extra);
		void Fail(String Extra);
		void Cancel();
		void Logout(String Extra);
	}

	public interface GoogleBridge_PaycallBack {
		void Success(String ProductId, String Extra);
		void Fail(String Extra);
		void Cancel();
	}

	public interface GoogleBridge_CheckOrdercallBack {
		/**
		 * Success carries the GooglePayLocalData record together with a restore flag, an integer
		 * result code and a retry count.
		 */
		void Success(boolean isRestore, GooglePayLocalData payInfo, int result, int retryCount);
		void Fail();
	}

	public interface GoogleBridge_GetSkucallBack {
		void Success(List<JSONObject> skuDetails);
		void Fail(String error);
	}


	/**
	 * Each default below ignores its arguments and calls no callback, so a caller waiting on one
	 * gets no answer from this base class.
	 */
	public void onCreate(Activity activity, GoogleBridge_InitcallBack callback) {}

	public void onStart(Activity activity) {}

	public void onStop(Activity activity) {}

	public void onDestroy(Activity activity) {}

	public void SendEvent(String event, String name) {}

	public void doLogin(Activity activity, GoogleBridge_LogincallBack callback) {}

	public void doLogout() {}

	public void doPay(Activity activity, PayInfo order, GoogleBridge_PaycallBack callback) {}

	public void doCheckOrder(Activity activity, GoogleBridge_CheckOrdercallBack callback) {}

	public void doGetSku(Activity activity, ArrayList<String> skuList, GoogleBridge_GetSkucallBack callBack) {}

	public void doConsume(Activity activity, String token) {}
}
