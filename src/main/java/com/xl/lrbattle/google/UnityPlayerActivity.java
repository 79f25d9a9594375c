/*
 * Game activity that connects StarSDK_google to a billing bridge and to Facebook. In onCreate it
 * picks OneStoreBridge when the "onestore" meta-data is "1" and GoogleBridge otherwise, then gives
 * that bridge to the SDK. When Facebook is configured, the login and share callbacks are
 * registered on one CallbackManager, which is fed through onActivityResult. The pending-purchase
 * check runs after the bridge starts up and on every resume, and onDestroy releases the bridge and
 * the Facebook login callback.
 */
package com.xl.lrbattle.google;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.drameno.BaseBridge;
import com.drameno.GoogleBridge;
import com.calrelio.OneStoreBridge;
import com.xl.lrbattle.StarSDK;
import com.xl.util.Func;
import com.xl.utils.GameInterFace;

import org.json.JSONObject;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
    private FirebaseAuth mAuth;
    private StarSDK_google sdk;
    private BaseBridge bridge;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires StarSDK.getInstance() to be a StarSDK_google; any other instance
        // throws ClassCastException.
        sdk = (StarSDK_google)StarSDK.getInstance();
        if(sdk.hasOneStore(this))
        {
            bridge = OneStoreBridge.getInstance();
        }else{
            bridge = GoogleBridge.getInstance();
        }
        // Must come before the bridge's onCreate, since its init success triggers a purchase check
        // that calls the SDK's bridge.
        sdk.setBrige(bridge);

        if(sdk.hasFacebook(this)) {
            // Register Facebook login and share callbacks
            log("fb.registerCallback");

            callbackManager = CallbackManager.Factory.create();
            // A successful login goes on to sdk.doLogin. Cancel and error are only printed, so the
            // game gets no login message for them.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            log("onSuccess");
                            sdk.doLogin();
                        }

                        @Override
                        public void onCancel() {
                            log("onCancel");
                            System.out.println("facebook-onCancel:");
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            log("onError");
                            System.out.println("facebook-onError:" + exception.getMessage());
                        }
                    });

            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // A successful share sends the share callback with an empty JSON object;
                    // cancel and error send nothing.
                    sdk.SendMessage(GameInterFace.STARSDK_SHARE_CALLBACK, new JSONObject().toString());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("shareToFacebook:error:" + error);
                }
            });

            sdk.setFBShareDialog(shareDialog);
        }

        // After successful bridge init, pending purchases are checked with no callback. A failed
        // init does nothing.
        bridge.onCreate(this, new BaseBridge.GoogleBridge_InitcallBack() {
            @Override
            public void Success() {
                // Process pending purchases once billing is ready
                sdk.doCheckOrderSuccessHandler(null);
            }
            @Override
            public void Fail() {

            }
        });
        mAuth = FirebaseAuth.getInstance();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in
        mAuth.getCurrentUser();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is null unless Facebook is configured, so results are passed to it only
        // then, and before the base handler.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 重新检查一次
        sdk.doCheckOrderSuccessHandler(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bridge chosen in onCreate.
        bridge.onDestroy(this);
        // 卸载facebook
        if (callbackManager != null)
            LoginManager.getInstance().unregisterCallback(callbackManager);
    }


    /**
     * Both log overloads prefix the tag "googleActivity.".
     */
    private void log(String message){
        Func.log("googleActivity." + message);
    }

    private void log(String message, String message2){
        Func.log("googleActivity." + message, message2);
    }
}
