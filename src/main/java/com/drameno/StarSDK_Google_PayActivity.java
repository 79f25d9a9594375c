package com.drameno;

import android.os.Bundle;

/**
 * The screen that a Google Play payment runs on; GooglePayCB closes it when the purchase flow ends.
 */
public class StarSDK_Google_PayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgressDialog();
		GooglePayCB.getInstance().pay(this);
	}
}
