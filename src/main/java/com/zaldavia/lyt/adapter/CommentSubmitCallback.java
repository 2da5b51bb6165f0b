/*
 * Handles the reply to the add-comment request sent by CommentDialogListener. Every outcome first
 * drops the comment's key from the adapter's cmtTempSet, so a failed comment can be resent. Only a
 * reply with code 0 puts the key back, raises the post's comment count, refreshes its row and
 * closes the dialog. Any other outcome shows a toast, from the server message or the fabufail
 * string, and leaves the dialog open with the text still in it.
 */
package com.zaldavia.lyt.adapter;

import android.text.TextUtils;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.CommentSubmitResponse;
import com.zaldavia.lyt.http.entity.ErrorMsg;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import utils.JsonUtils;
import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论提交回调
 */
public class CommentSubmitCallback implements Callback<ResponseBody> {

    public final CommentDialogListener listener;
    public final BaseDialog dialog;
    /** The listener's "sid:content" key of this comment. */
    public final String cmtKey;

    public CommentSubmitCallback(CommentDialogListener listener, BaseDialog dialog, String cmtKey) {
        this.listener = listener;
        this.dialog = dialog;
        this.cmtKey = cmtKey;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // No reply at all: the key is released so the same text can be submitted again.
        listener.adapter.cmtTempSet.remove(cmtKey);
        ToastUtils.show(R.string.fabufail);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The key is let go so that a comment not sent can be sent again; success takes it back.
        listener.adapter.cmtTempSet.remove(cmtKey);
        try {
            if (response.code() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply shows the server's ErrorMsg text. Reading or parsing that body
                // can throw; that lands in the outer catch, which shows fabufail.
                if (response.errorBody() != null) {
                    ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                    ToastUtils.show(errorMsg.getMessage());
                } else {
                    ToastUtils.show(R.string.fabufail);
                }
                return;
            }

            if (response.body() == null) {
                ToastUtils.show(R.string.fabufail);
                return;
            }

            String jsonString = response.body().string();
            try {
                CommentSubmitResponse responseObj = JsonUtils.getGson().fromJson(jsonString, CommentSubmitResponse.class);

                // Putting the key back means a later submit of the same text for this post returns
                // silently in the listener.
                if (responseObj != null && responseObj.getCode() == 0) {
                    listener.adapter.cmtTempSet.add(cmtKey);
                    (listener.entity).setNum_cmt(listener.entity.getNum_cmt() + 1);
                    listener.adapter.notifyItemChanged(listener.position);
                    dialog.dismiss();
                    ToastUtils.show(responseObj.getMessage());
                } else if (responseObj != null && !TextUtils.isEmpty(responseObj.getMessage())) {
                    ToastUtils.show(responseObj.getMessage());
                } else {
                    ToastUtils.show(R.string.fabufail);
                }
            } catch (Exception e) {
                ToastUtils.show(R.string.fabufail);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.fabufail);
        }
    }
}
