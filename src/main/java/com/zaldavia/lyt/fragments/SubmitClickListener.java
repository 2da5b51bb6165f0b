package com.zaldavia.lyt.fragments;

import android.view.View;

/** Submit: checks the form and sends the tip-off (F_Baoliao). */
class SubmitClickListener implements View.OnClickListener {
	private final F_Baoliao baoliao;

	SubmitClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onClick(View v) {
		baoliao.photoPaths.clear();
		F_Baoliao.submitForm(baoliao);
	}
}
