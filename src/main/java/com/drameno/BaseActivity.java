package com.drameno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Activity base that shows an indeterminate "loading" progress dialog and finishes the activity
 * whenever that dialog is dismissed.
 */
public class BaseActivity extends Activity {
	public ProgressDialog mProgressDialog;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("loading");
			mProgressDialog.setIndeterminate(true);
		}
		// The listener is attached on every show, so any dismissal, including one from
		// hideProgressDialog, finishes the activity unless it is already finishing.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isFinishing()){
					finish();
				}
			}
		});
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A dialog still showing is dismissed here, which through the listener finishes the
		// activity when it stops.
		hideProgressDialog();
	}
}
