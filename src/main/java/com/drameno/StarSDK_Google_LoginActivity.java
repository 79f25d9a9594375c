package com.drameno;

import android.content.Intent;
import android.os.Bundle;

/**
 * The screen that Google sign-in runs on; the sign-in screen's result goes to GoogleConnectCB.
 */
public class StarSDK_Google_LoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgressDialog();
		GoogleConnectCB.getInstance().login(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GoogleConnectCB.getInstance().onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
