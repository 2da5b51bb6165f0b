/*
 * Lets the back key dismiss BbsShowActivity's progressDialog while a page loads.
 */
package com.zaldavia.lyt.activitys;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the page's loading dialog (BbsShowActivity). */
class LoadingKeyListener implements DialogInterface.OnKeyListener {
	private final BbsShowActivity activity;

	LoadingKeyListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own back handling still
		// runs.
		return false;
	}
}
