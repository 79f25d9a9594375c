/*
 * Connects the StarSDK base class to a billing bridge, Google sign-in and Facebook login and
 * sharing. Login requests branch by type to Facebook's LoginManager or to GoogleBridge, and each
 * outcome is reported with SendLoginMessage. A purchase first asks the server for an order through
 * GenOrder, then passes the order details to the bridge. A successful purchase is posted to the
 * "PayGoogle" notify URL and is consumed only when the server answers code "0". The same
 * report-and-consume path runs on a new thread for purchases the bridge finds pending, and openid,
 * token and zoneid are kept between calls in the preferences named by PREF_NAME.
 */
package com.xl.lrbattle.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.drameno.BaseBridge;
import com.drameno.GoogleBridge;
import com.xl.data.StarSDKLoginType;
import com.xl.lrbattle.StarSDK;
import com.xl.util.Func;
import com.xl.utils.ReqTask;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_google extends StarSDK {
    /**
     * Set by setBrige. OnPayHandler, the pending-purchase check and OnGetSkuDetailsHandler call it
     * directly, so it must be set before any of them run.
     */
    private BaseBridge bridge;
    /**
     * Set by setFBShareDialog and used only by the shareToFacebook branch of OnExcuteOtherHandler.
     */
    private ShareDialog fbShareDialog;
    private ProfileTracker mProfileTracker;
    private String loginType;
    /**
     * Holds openid, token and zoneid between calls. Google login, binding and
     * OnSubmitExtendDataHandler write them, and both payment report paths read openid and zoneid
     * back from here.
     */
    private ShareData sharedata = new ShareData(currentActivity, PREF_NAME);
    private static final String PREF_NAME = "Star_Payment_Share";
    /**
     * Set to true when OnPayHandler starts and cleared only by payDelegate after the server
     * confirms a purchase.
     */
    private boolean isPay;
    /**
     * Handles the server's verdict on a purchase. Only code "0" consumes the purchase with the
     * token the server returns, reports success and clears isPay. Any other code reports a failed
     * order check, and so does a reply that is not JSON.
     */
    private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
        @Override
        public void execute(String s) {
            log("payDelegate", "Google.payDelegate:" + s);
            try {
                JSONObject json = new JSONObject(s);
                if (json.optString("code").equals("0")) {
                    bridge.doConsume(currentActivity, json.optString("token"));
                    SendPayMessage("0", "pay success");
                    isPay = false;
                } else {
                    SendCheckOrderMessage("-1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SendCheckOrderMessage("-1");
            }
        }
    };

    /**
     * True only when the "onestore" meta-data value's string form is exactly "1"; false without one.
     */
    public boolean hasOneStore(Context context) {
        return String.valueOf(StarUtils.getObjectFromApplicationMetaData(context, "onestore")).equals("1");
    }

    /**
     * Any non-null value under the OPEN_FACEBOOK meta-data key counts as enabled; the value itself
     * is not checked.
     */
    public boolean hasFacebook(Context context) {
        return StarUtils.getObjectFromApplicationMetaData(context, "OPEN_FACEBOOK") != null;
    }

    public void setBrige(BaseBridge b) {
        bridge = b;
    }

    public void setFBShareDialog(ShareDialog shareDialog) {
        fbShareDialog = shareDialog;
    }

    /**
     * Success needs both a profile and an unexpired current token. The openid sent is the Facebook
     * profile id and the token is the access token string; otherwise "-1" is sent with null ids.
     */
    public void loginCallback(Profile currentProfile) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        log("loginCallback", "currentProfile:" + currentProfile + ",accessToken:" + accessToken);
        if (currentProfile != null && accessToken != null && !accessToken.isExpired()) {
            String token = accessToken.getToken();
            String openid = currentProfile.getId();
            StarSDK.getInstance().SendLoginMessage("0", openid, token, "");
        } else {
            StarSDK.getInstance().SendLoginMessage("-1", null, null, "");
        }
    }


    /**
     * The profile can load after the token. In that case this waits for the first profile change
     * and then its tracker stops itself, so loginCallback runs once per call.
     */
    public void doLogin() {
        log("doLogin", "profile:0");
        if (Profile.getCurrentProfile() == null) {
            log("doLogin", "profile:1");
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    log("doLogin", "profile:3," + currentProfile.getFirstName());
                    loginCallback(currentProfile);
                    stopTracking();
                }
            };
            mProfileTracker.startTracking();
        } else {
            log("doLogin", "profile:2");
            Profile currentProfile = Profile.getCurrentProfile();
            loginCallback(currentProfile);
        }
    }

    /**
     * Stores the requested type, then dispatches it. On the Facebook branch a stored, unexpired
     * token goes straight to doLogin. A missing or expired token, a failure or an error opens the
     * read-permission login instead, and its result arrives through the activity's LoginManager
     * callback, which also calls doLogin.
     */
    @Override
    protected void OnLoginHandlerByType(String type) {
        log("OnLoginHandlerByType", "type:" + type);
        this.loginType = type;
        if (type.equals(StarSDKLoginType.LoginType_Facebook)) {
            LoginManager.getInstance().retrieveLoginStatus(currentActivity, new LoginStatusCallback() {
                @Override
                public void onCompleted(AccessToken accessToken) {
                    if (accessToken == null || accessToken.isExpired()) {
                        log("OnLoginHandlerByType", "facebook - onCompleted");
                        LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));
                    } else {
                        doLogin();
                    }
                }

                @Override
                public void onFailure() {
                    log("OnLoginHandlerByType", "facebook - onFailure");
                    LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));
                }

                @Override
                public void onError(Exception exception) {
                    log("OnLoginHandlerByType", "facebook - onError");
                    LoginManager.getInstance().logInWithReadPermissions(currentActivity, Arrays.asList("public_profile"));
                }
            });
        } else if (type.equals(StarSDKLoginType.LoginType_Google)) {
            // Google login saves openid and token before reporting success, so later payment
            // reports can read them from sharedata.
            GoogleBridge.getInstance().doLogin(currentActivity, new BaseBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Logout(String msg) {
                    log("OnLoginHandlerByType", "google.Logout");
                    SendLogoutMessage("0");
                }

                @Override
                public void Success(String openid, String accessToken, String extras) {
                    log("OnLoginHandlerByType", "google.Success");
                    sharedata.SetShareData("openid", openid);
                    sharedata.SetShareData("token", accessToken);
                    SendLoginMessage("0", openid, accessToken, extras);
                }

                @Override
                public void Fail(String msg) {
                    log("OnLoginHandlerByType", "google.Fail");
                    SendLoginMessage("-1", null, null, msg);
                }

                @Override
                public void Cancel() {
                    log("OnLoginHandlerByType", "google.Cancel");
                    // Resets mCallLogin and calls login() again, so a cancelled Google sign-in
                    // starts over instead of reporting a result.
                    mCallLogin = false;
                    login();
                }
            });
        } else {
            // Types other than Facebook and Google are answered with "-2".
            SendLoginMessage("-2", null, null, "");// 不支持的登录方式
        }
    }


    @Override
    protected void OnLogoutHandler() {
        log("OnLogoutHandler");
        // 注销
        doLogout();
    }

    /**
     * Facebook logout happens only when Facebook is configured, while Google logout always runs.
     * Both stored keys are cleared and "0" is reported with no check of the outcome.
     */
    protected void doLogout() {
        log("doLogout");
        if(hasFacebook(currentActivity)){
            LoginManager.getInstance().logOut();
        }
        GoogleBridge.getInstance().doLogout();
        sharedata.SetShareData("openid", null);
        sharedata.SetShareData("token", null);
        SendLogoutMessage("0");
    }

    /**
     * Sends cporderid, fpid, price and openid to GenOrder as a JSON body. A failed put is only
     * printed, and whatever body was built is still sent.
     */
    @Override
    protected void OnPayHandler() {
        log("OnPayHandler");
        isPay = true;
        JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cporderid", payInfo.cporderid);
                jsonObject.put("fpid", payInfo.fpid);
                jsonObject.put("price", payInfo.price);
                jsonObject.put("openid", payInfo.openid);
            }catch (JSONException e) {
                e.printStackTrace();
            }

        //buy start
        GenOrder(new ReqTask.Delegate() {
            @Override
            public void execute(String s) {
                //buy after gen order
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    log("OnPayHandler", "execute:" + json.optString("ext"));
                    // Copies payInfo when the order reply arrives, not when the request was made.
                    // The server's "ext" value becomes the sign, and userServerId becomes the
                    // zoneid.
                    PayInfo info = new PayInfo();
                    info.cporderid = payInfo.cporderid;
                    info.fpid = payInfo.fpid;
                    info.price = payInfo.price;
                    info.openid = payInfo.openid;
                    info.zoneid = payInfo.userServerId;
                    info.sign = json.optString("ext");
                    // The bridge's outcome goes three ways: success goes to server verification in
                    // PaySuccessHandler, failure is reported as "-1" with the message, and cancel
                    // is reported with SendPayCancelMessage.
                    bridge.doPay(currentActivity, info, new BaseBridge.GoogleBridge_PaycallBack() {
                        @Override
                        public void Success(String purchaseData, String signature) {
                            PaySuccessHandler(purchaseData, signature);
                        }

                        @Override
                        public void Fail(String msg) {
                            SendPayMessage("-1", msg);
                        }

                        @Override
                        public void Cancel() {
                            SendPayCancelMessage("0");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A GenOrder reply that is not JSON ends the purchase before the bridge is
                    // called.
                    SendPayMessage("-1", "gen order fail");
                }
            }
        }, jsonObject.toString());
    }

    /**
     * Reports "0" only if the last pending item the bridge reports came from the Google channel. A
     * bridge failure reports "-1".
     */
    @Override
    protected void OnCheckOrderSuccessHandler() {
        log("OnCheckOrderSuccessHandler");
        doCheckOrderSuccessHandler(new CheckOrdercallBack() {
            @Override
            public void Success(boolean bGoogleChannel) {
                SendCheckOrderMessage(bGoogleChannel ? "0" : "-1");
            }

            @Override
            public void Fail() {
                SendCheckOrderMessage("-1");
            }
        });
    };

    /**
     * Reports the purchase with the stored openid and zoneid, not with payInfo's values. If the
     * purchase string is not JSON, json stays null and is still handed to SetJsonData.
     */
    private void PaySuccessHandler(String purchase, String signature) {
        JSONObject json = null;
        log("PaySuccessHandler");
        try {
            json = new JSONObject(purchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final GooglePayLocalData localData = new GooglePayLocalData();
        localData.SetJsonData(json);

        // 上报
        detailPayment2(sharedata.GetShareData("openid"), sharedata.GetShareData("zoneid"), localData, payDelegate);
    }

    /**
     * Success receives the channel flag of the last item the bridge reports; Fail is called when
     * the bridge check fails.
     */
    public interface CheckOrdercallBack {
        void Success(boolean bGoogleChannel);
        void Fail();
    }
    /**
     * Starts a new thread on every call. The activity calls it after bridge init and on each
     * resume with a null callback, which the internal method allows.
     */
    public void doCheckOrderSuccessHandler(final CheckOrdercallBack callback) {
        log("doCheckOrderSuccessHandler");
        new Thread(new Runnable() {
            @Override
            public void run() {
                doCheckOrderSuccessHandler_internal(callback);
            }
        }).start();
    }
    /**
     * Each Google-channel item is posted to the server and consumed only when the reply has code
     * "0". A reply that is not JSON, or any other code, leaves the item unconsumed. Unlike
     * payDelegate, no pay or check message is sent to the game from here.
     */
    private void doCheckOrderSuccessHandler_internal(final CheckOrdercallBack callback){
        log("doCheckOrderSuccessHandler_internal");

        bridge.doCheckOrder(currentActivity, new BaseBridge.GoogleBridge_CheckOrdercallBack() {
            @Override
            public void Success(boolean bGoogleChannel, GooglePayLocalData localData, int index, int count) {
                if (bGoogleChannel) {
                    detailPayment2(sharedata.GetShareData("openid"), sharedata.GetShareData("zoneid"), localData, new ReqTask.Delegate() {
                        @Override
                        public void execute(String s) {
                            log("doCheckOrderSuccessHandler_internal", "detailPayment2:" + s);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json == null) {
                                return;
                            }
                            if (json.optString("code").equals("0")) {
                                bridge.doConsume(currentActivity, json.optString("token"));
                            }
                        }
                    });
                }
                // The callback fires once, on the last item: with count 3 it runs at index 2, and
                // indexes 0 and 1 are only reported to the server.
                if (index == count - 1) {
                    if (callback != null) {
                        callback.Success(bGoogleChannel);
                    }
                }
            }

            @Override
            public void Fail() {
                if (callback != null) {
                    callback.Fail();
                }
            }
        });
    }
     /**
      * Always returns the fixed string "v3".
      */
     @Override
     public String SdkPayVersion() {
            // SDK 版本
            return "v3";
        };

    /**
     * Posts openid, zoneid, the acid, and the purchase data, signature and token from localData to
     * the "PayGoogle" notify URL. The delegate receives the raw response string.
     */
    public void detailPayment2(String openid, String zoneid, GooglePayLocalData localData, ReqTask.Delegate delegate) {
        log("detailPayment2");

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("openid", openid);
        data.put("zoneid", zoneid);
        data.put("acid", StarUtils.getACId(currentActivity));
        data.put("purchaseData", localData.purchaseData);
        data.put("signature", localData.signature);
        data.put("token", localData.token);

        new ReqTask(delegate,
                data, getNotifyURL("PayGoogle"),
                "POST").execute();
    };

    /**
     * Both log overloads prefix the tag "StarSDK_google." so entries from this class can be told
     * apart.
     */
    private void log(String message){
        Func.log("StarSDK_google." + message);
    }

    private void log(String message, String message2){
        Func.log("StarSDK_google." + message, message2);
    }

    /**
     * The base handler runs first for every type. An empty jsonValue gives a null json, and
     * malformed JSON throws before the type checks, so even bindAccount is skipped in that case.
     */
    @Override
    protected void OnExcuteOtherHandler(String type, String jsonValue) {
       log("OnExcuteOtherHandler", "type:" + type + ",jsonValue" + jsonValue);
        super.OnExcuteOtherHandler(type, jsonValue);// 调用一次
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(jsonValue)? null : new JSONObject(jsonValue);
            if (type.equals("bindAccount")) {
                // Binding reuses Google login but passes true as the extra flag. Only openid is
                // saved here, not the token; a cancelled sign-in arrives as Fail.
                GoogleBridge.getInstance().doLogin(currentActivity, new BaseBridge.GoogleBridge_LogincallBack() {
                    @Override
                    public void Logout(String msg) {
                        SendLogoutMessage("0");
                    }

                    @Override
                    public void Success(String openid, String accessToken, String extras) {
                        sharedata.SetShareData("openid", openid);
                        SendLoginMessage("0", openid, accessToken, extras, true);
                    }

                    @Override
                    public void Fail(String msg) { SendLoginMessage("-1", null, null, msg, true); }

                    @Override
                    public void Cancel() { }
                });
            } else
            if (type.equals("shareToFacebook")) {
                String url = json.optString("url");
                log("OnExcuteOtherHandler", "shareToFacebook url:" + url);
                // Only http or https values are shared as links, and only when ShareDialog.canShow
                // allows it; otherwise nothing is shown and no message is sent.
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    // 远程地址
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(url))
                                .build();
                        fbShareDialog.show(shareLinkContent);
                    }
                } else {
                    // 本地截图
                    try (FileInputStream fis = new FileInputStream(url)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        fbShareDialog.show(content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores openid and zoneid so that later payment reports and pending-purchase checks can send
     * them.
     */
    @Override
    protected void OnSubmitExtendDataHandler() {
        log("OnSubmitExtendDataHandler");
        // 提交扩展数据
        // 保存一次
        sharedata.SetShareData("openid", extendInfo.openid);
        sharedata.SetShareData("zoneid", extendInfo.userServerId);
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] idOfGoods) {
        log("OnGetSkuDetailsHandler");
        // Copies the ids into an ArrayList for the bridge. A failure sends no message to the game.
        ArrayList<String> skuList = new ArrayList<String> ();
        skuList.addAll(Arrays.asList(idOfGoods));
        bridge.doGetSku(currentActivity, skuList, new BaseBridge.GoogleBridge_GetSkucallBack() {
            @Override
            public void Success(List<JSONObject> jsonObjects) {
                SendSkuDetailsMessage("0", jsonObjects);
            }

            @Override
            public void Fail(String msg) {
            }
        });
    }
}
