/*
 * Handles the comment dialog's buttons for one post. Cancel closes the dialog. Submit checks the
 * trimmed text and blocks a repeat of the same text for the same post through the adapter's
 * cmtTempSet. It then signs the request and enqueues it. The result goes to CommentSubmitCallback,
 * which gets this listener so it can reach the adapter, the post and its row.
 */
package com.zaldavia.lyt.adapter;

import android.text.TextUtils;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.http.api.CmtApi;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.widget.dialog.InputDialog;

import network.RetrofitClient;
import util.SignUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 评论输入弹窗监听器
 */
public class CommentDialogListener implements InputDialog.InputDialogListener {

    public final TalkDetailsAdapter adapter;
    public final SayEntity entity;
    /**
     * Adapter row of the post, captured when the dialog was opened; the callback refreshes this
     * row once the comment is sent.
     */
    public final int position;

    public CommentDialogListener(TalkDetailsAdapter adapter, SayEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmit(BaseDialog dialog, String content) {
        content = content.trim();
        // The prefix is only taken for text longer than two characters, so text such as "//ab" is
        // rejected as if empty.
        String first2Chars = content.length() > 2 ? content.substring(0, 2) : "";

        if (TextUtils.isEmpty(content) || "//".equals(first2Chars)) {
            ToastUtils.show("请填写评论内容");
            return;
        }

        String sid = String.valueOf(entity.getIsd());
        String cmtKey = sid + ":" + content;

        if (adapter.cmtTempSet.contains(cmtKey)) {
            return;
        }
        // The key is "sid:content", recorded before sending. Submitting the same trimmed text for
        // the same post again, while it is on its way or once it is sent, returns silently;
        // CommentSubmitCallback lets the key go when the comment is not sent.
        adapter.cmtTempSet.add(cmtKey);

        // The signed values are post id, token, time, salt and city. Sorting puts them in a fixed
        // order before SignUtils.sign; sid, time and city also go as request fields next to the
        // signature.
        List<String> list = new ArrayList<>();
        String time = AppApplication.currentTimeSeconds();
        list.add(sid);
        list.add(AppApplication.getToken());
        list.add(time);
        list.add(AppApplication.getSignSalt());
        // City is always "0" here, and the same value is both signed and sent, so the two must
        // stay equal.
        String city = "0";
        list.add(city);
        Collections.sort(list);

        RetrofitClient.getRetrofit(AppApplication.baseUrl).create(CmtApi.class).add_saycmt(
                AppApplication.getAuthHeader(), sid, content, time, SignUtils.sign(list), city
        ).enqueue(new CommentSubmitCallback(this, dialog, cmtKey));
    }
}
