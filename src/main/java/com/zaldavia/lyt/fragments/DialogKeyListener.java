/*
 * Watches key events on the sending dialog: back dismisses the fragment's progress dialog when one
 * exists.
 */
package com.zaldavia.lyt.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the sending dialog (F_Baoliao). */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final F_Baoliao baoliao;

	DialogKeyListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && baoliao.progressDialog != null) {
			baoliao.progressDialog.dismiss();
		}
		// Returning false leaves the key unhandled, so the dialog still gets its normal back
		// handling.
		return false;
	}
}
