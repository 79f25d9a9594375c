package com.drameno;

import android.content.Intent;
import android.os.Bundle;

/**
 * The screen that Google sign-in runs on; the sign-in screen's result goes to GoogleConnectCB.
 * A silent sign-in starts no sign-in screen, so there is no result to wait for.
 */
public class StarSDK_Google_LoginActivity extends BaseActivity {
	private boolean signInScreenStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgressDialog();
		GoogleConnectCB.getInstance().login(this);
		if (!signInScreenStarted) {
			finish();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		signInScreenStarted = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GoogleConnectCB.getInstance().onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
