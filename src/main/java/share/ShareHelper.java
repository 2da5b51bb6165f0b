/*
 * Builds one Umeng share from a ShareInfo. The media is a video or a web page, and the text joins
 * the description, the slogan and, for videos, the page link. Each Umeng callback is passed to an
 * optional ShareListener together with the same ShareInfo.
 */
package share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * Hands a {@link ShareInfo} to the Umeng share API and reports the outcome.
 */
public final class ShareHelper {

    /** Share outcome; every callback is optional. */
    public interface ShareListener {

        default void onStart(ShareInfo shareInfo) {
        }

        /** Reports success; by default passes it on to {@link #onSucceed}. */
        default void onSuccess(ShareInfo shareInfo) {
            // An override of onSuccess that does not call onSucceed means onSucceed never hears of
            // the share.
            onSucceed(shareInfo);
        }

        default void onSucceed(ShareInfo shareInfo) {
        }

        default void onError(ShareInfo shareInfo, Throwable throwable) {
        }

        default void onCancel(ShareInfo shareInfo) {
        }
    }

    /**
     * Only the static share method is offered, so no instance is made.
     */
    private ShareHelper() {
    }

    /**
     * Shares the page (or for type "video" the video) to the platform. The listener may be null.
     */
    public static void share(Activity activity, SHARE_MEDIA platform, final ShareInfo info, final ShareListener listener) {
        // The platform is stored on the info so every listener callback can read where it was
        // shared.
        info.setPlatform(platform);
        BaseMediaObject media;
        // A video share needs both the type "video" and a non-empty video source; otherwise the
        // URL is shared as a web page.
        if ("video".equals(info.getType()) && !TextUtils.isEmpty(info.getVideoSrc())) {
            media = new UMVideo(info.getVideoSrc());
        } else {
            media = new UMWeb(info.getUrl());
        }
        media.setTitle(info.getTitle());
        media.setDescription(info.getDescription());
        if (!TextUtils.isEmpty(info.getThumb())) {
            media.setThumb(new UMImage(activity, info.getThumb()));
        }
        // Parts are joined by single spaces and empty ones skipped: description A, slogan B and a
        // video link u give "A B u"; with no description it is "B u".
        String text = info.getDescription();
        if (!TextUtils.isEmpty(info.getSlogan())) {
            text = TextUtils.isEmpty(text) ? info.getSlogan() : text + " " + info.getSlogan();
        }
        // A video share still carries the page link in its text.
        if (media instanceof UMVideo && !TextUtils.isEmpty(info.getUrl())) {
            text = TextUtils.isEmpty(text) ? info.getUrl() : text + " " + info.getUrl();
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(media)
                .withText(text)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        // Each Umeng callback checks for a null listener before passing the event
                        // on.
                        if (listener != null) {
                            listener.onStart(info);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        if (listener != null) {
                            // Umeng's result callback is reported as success.
                            listener.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (listener != null) {
                            listener.onError(info, t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onCancel(info);
                        }
                    }
                })
                .share();
    }
}
