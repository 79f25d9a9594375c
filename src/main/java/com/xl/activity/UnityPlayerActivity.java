/*
 * Plugs the SDK into the game engine's main activity. Each lifecycle callback calls the engine's
 * own handler first, then hands the activity to the matching StarUtil hook. The StarUtil hooks run
 * on the engine's activity.
 */
package com.xl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melvovo.starutil.StarUtil;

/**
 * The engine's activity with its lifecycle handed to StarUtil, the SDK's host hooks.
 */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StarUtil.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StarUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StarUtil.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches StarUtil after the engine has seen it, whatever its
        // request code.
        StarUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the engine's own teardown.
        StarUtil.onDestory(this);
    }
}
