// Stand-in for Umeng share (ShareAction): shares through Android's ACTION_SEND, straight to the chosen
// platform's app when it is installed, otherwise through the system chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        File file = media instanceof UMImage ? ((UMImage) media).asFileImage() : null;
        if (file != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            send.setType("text/plain");
        }
        // Only the text, title and link reach the intent, so the description and thumbnail set on
        // the media are never sent, unlike Umeng.
        String title = media != null ? media.getTitle() : null;
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        StringBuilder body = new StringBuilder();
        append(body, text);
        append(body, title);
        if (file == null && media != null) {
            append(body, media.toUrl());
        }
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }

        if (callback != null) {
            callback.onStart(platform);
        }
        String pkg = UMShareAPI.packageOf(platform);
        Intent start;
        if (pkg != null && UMShareAPI.isPackageInstalled(activity, pkg)) {
            send.setPackage(pkg);
            start = send;
        } else {
            start = Intent.createChooser(send, null);
        }
        try {
            activity.startActivity(start);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // onResult fires as soon as the target activity starts, not when the share completes as
        // with Umeng, and onCancel is never called here.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append(' ');
            }
            body.append(part);
        }
    }
}
