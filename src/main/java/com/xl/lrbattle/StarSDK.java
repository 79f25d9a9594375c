package com.xl.lrbattle;

import android.app.Activity;

import com.ixvinia.analytics.TrxqAnalytics;
import com.melvovo.starutil.StarUtil;
import com.unity3d.player.UnityPlayer;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.lrbattle.google.StarSDK_google;
import com.xl.util.Func;
import com.xl.utils.GameInterFace;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK as the game calls it: the public calls below hand the game's requests to the store's
 * handlers, and every answer reaches the game through SendMessage.
 */
public abstract class StarSDK {
    private static StarSDK _instance;

    /**
     * Created on the first call, once the engine's activity is set, and reused after that.
     */
    public static StarSDK getInstance() {
        if (_instance == null) {
            _instance = new StarSDK_google();
        }
        return _instance;
    }

    /**
     * Set before the subclass's fields, which may use it.
     */
    protected Activity currentActivity = UnityPlayer.currentActivity;
    protected StarPayInfo payInfo = new StarPayInfo();
    protected StarExtendDataInfo extendInfo = new StarExtendDataInfo();
    /**
     * True while a login runs; login() starts no other until a login or logout message is sent.
     * The game's Login call always starts one, as a cancelled Facebook login sends no message.
     */
    protected boolean mCallLogin;
    private String mLoginType;

    protected abstract void OnLoginHandlerByType(String type);

    protected abstract void OnLogoutHandler();

    protected abstract void OnPayHandler();

    protected abstract void OnCheckOrderSuccessHandler();

    protected abstract void OnSubmitExtendDataHandler();

    protected abstract void OnGetSkuDetailsHandler(String[] idOfGoods);

    public abstract String SdkPayVersion();

    protected void OnExcuteOtherHandler(String type, String jsonValue) {
        TrxqAnalytics.ExcuteOther(type, jsonValue);
    }

    public void Login(String type) {
        mLoginType = type;
        mCallLogin = false;
        login();
    }

    /**
     * Starts the last requested login again.
     */
    protected void login() {
        if (mCallLogin) {
            return;
        }
        mCallLogin = true;
        OnLoginHandlerByType(mLoginType);
    }

    public void Logout() {
        OnLogoutHandler();
    }

    /**
     * The game's order: cporderid, fpid, price, openid and userServerId.
     */
    public void Pay(String json) {
        try {
            payInfo = new StarPayInfo();
            StarUtils.fromJson(payInfo, new JSONObject(json));
            OnPayHandler();
        } catch (JSONException e) {
            Func.log("StarSDK.Pay", json + ":" + e);
        }
    }

    public void CheckOrder() {
        OnCheckOrderSuccessHandler();
    }

    public void SubmitExtendData(String json) {
        try {
            extendInfo = new StarExtendDataInfo();
            StarUtils.fromJson(extendInfo, new JSONObject(json));
            OnSubmitExtendDataHandler();
            TrxqAnalytics.SubmitExtendData(extendInfo, payInfo);
        } catch (JSONException e) {
            Func.log("StarSDK.SubmitExtendData", json + ":" + e);
        }
    }

    public void GetSkuDetails(String[] idOfGoods) {
        OnGetSkuDetailsHandler(idOfGoods);
    }

    public void ExcuteOther(String type, String jsonValue) {
        OnExcuteOtherHandler(type, jsonValue);
    }

    public void SendLoginMessage(String code, String openid, String token, String extras) {
        SendLoginMessage(code, openid, token, extras, false);
    }

    public void SendLoginMessage(String code, String openid, String token, String extras, boolean bind) {
        mCallLogin = false;
        SendJsonMessage(GameInterFace.STARSDK_LOGIN_CALLBACK, "code", code, "openid", openid, "token", token, "extras", extras, "bind", bind);
    }

    public void SendLogoutMessage(String code) {
        mCallLogin = false;
        SendJsonMessage(GameInterFace.STARSDK_LOGOUT_CALLBACK, "code", code);
    }

    public void SendPayMessage(String code, String msg) {
        SendJsonMessage(GameInterFace.STARSDK_PAY_CALLBACK, "code", code, "msg", msg);
    }

    public void SendPayCancelMessage(String code) {
        SendJsonMessage(GameInterFace.STARSDK_PAY_CANCEL_CALLBACK, "code", code);
    }

    public void SendCheckOrderMessage(String code) {
        SendJsonMessage(GameInterFace.STARSDK_CHECK_ORDER_CALLBACK, "code", code);
    }

    public void SendSkuDetailsMessage(String code, List<JSONObject> skuDetails) {
        SendJsonMessage(GameInterFace.STARSDK_SKU_DETAILS_CALLBACK, "code", code, "skus", new JSONArray(skuDetails));
    }

    public void SendMessage(String type, String json) {
        UnityPlayer.UnitySendMessage(GameInterFace.GAME_OBJECT, type, json);
    }

    /**
     * Sends a JSON object of the given names and values; a null value is left out.
     */
    private void SendJsonMessage(String type, Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendMessage(type, json.toString());
    }

    /**
     * POSTs the order to the server's "GenOrder"; the reply's "ext" signs the order for the store.
     */
    public void GenOrder(ReqTask.Delegate delegate, String orderJson) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", orderJson);
        new ReqTask(delegate, params, getNotifyURL("GenOrder"), "POST").execute();
    }

    /**
     * The game server's URL for name: the "notify_url" setting followed by name.
     */
    public static String getNotifyURL(String name) {
        return StarUtil.getMeta("notify_url") + name;
    }
}
