package com.zaldavia.lyt.fragments;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One uploaded picture ({"url"}): its address is kept; after the last one the tip-off is sent.
 * A failed upload stops the sending (F_Baoliao).
 */
class UploadCallback extends AjaxCallBack<String> {
	private final F_Baoliao baoliao;

	UploadCallback(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onSuccess(String result) {
		if (!baoliao.progressDialog.isShowing()) {
			return;
		}
		try {
			baoliao.photoPaths.add(new JSONObject(result).getString("url"));
		} catch (JSONException e) {
			onFailure(e, 0, result);
			return;
		}
		if (baoliao.photoPaths.size() == baoliao.photoCount) {
			baoliao.postBaoliao();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (baoliao.progressDialog.isShowing()) {
			baoliao.progressDialog.dismiss();
			if (baoliao.getActivity() != null) {
				Toast.makeText(baoliao.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
