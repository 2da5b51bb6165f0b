/*
 * Handles the site's reply to a tip-off post. The progress dialog is closed first. Anything other
 * than a JSON object with status 1 shows a failure toast. On success it clears the selected
 * pictures and the uploaded paths, then swaps the form for the thank-you view.
 */
package com.zaldavia.lyt.fragments;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** The site's answer to the tip-off ({"status":1}): the thank-you view replaces the form (F_Baoliao). */
class PostCallback extends AjaxCallBack<String> {
	private final F_Baoliao baoliao;

	PostCallback(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onSuccess(String result) {
		// The dialog is dismissed before the activity check, so it is closed even when the
		// fragment has been detached.
		baoliao.progressDialog.dismiss();
		if (baoliao.getActivity() == null) {
			return;
		}
		try {
			JSONObject answer = new JSONObject(result);
			// optInt gives 0 for a missing status, so a reply without one counts as a failure.
			if (answer.optInt("status") != 1) {
				// The site's own message is shown when present; otherwise the fabufail string is
				// shown.
				Toast.makeText(baoliao.getActivity(), answer.optString("message", baoliao.getString(R.string.fabufail)), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			Toast.makeText(baoliao.getActivity(), baoliao.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
			return;
		}
		// The selection and paths are cleared only after a confirmed success, so a failed post
		// leaves the pictures in place for another try.
		ImageSelection.selectedImages.clear();
		baoliao.photoPaths.clear();
		baoliao.mainLayout.setVisibility(View.GONE);
		baoliao.successLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		baoliao.progressDialog.dismiss();
		if (baoliao.getActivity() != null) {
			Toast.makeText(baoliao.getActivity(), baoliao.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
		}
	}
}
