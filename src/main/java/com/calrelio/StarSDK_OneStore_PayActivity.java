package com.calrelio;

import android.os.Bundle;

import com.drameno.BaseActivity;

/**
 * The screen that a One Store payment runs on; OneStorePayCB closes it when the purchase flow ends.
 */
public class StarSDK_OneStore_PayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgressDialog();
		OneStorePayCB.getInstance().pay(this);
	}
}
