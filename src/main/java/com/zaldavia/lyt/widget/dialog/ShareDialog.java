/*
 * Builds the share panel. Every setter writes into a single ShareInfo, and each click handler
 * reads it only when tapped, so values set after building still count. A platform tap closes the
 * panel, finds the hosting activity and calls ShareHelper.share with the chosen platform. The card
 * tap copies the title and link into the app-wide share card and opens its screen.
 */
package com.zaldavia.lyt.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsShareActivity;
import com.zaldavia.lyt.other.AppApplication;

import permissions.PermissionUtils;
import share.ShareHelper;
import share.ShareInfo;

/**
 * Bottom share panel: WeChat, Moments, QQ and Weibo. A tap closes the panel and shares the
 * collected {@link ShareInfo} to that platform. While AppApplication.shareCard holds an image, the
 * panel also offers the share card (NewsShareActivity) with this title and link.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static final class ShareDialogBuilder extends BaseDialog.Builder<ShareDialogBuilder> {

        /**
         * One ShareInfo per builder, filled by the setters and shared by all the platform buttons
         * and the card.
         */
        private final ShareInfo mShareInfo = new ShareInfo();
        private ShareHelper.ShareListener mListener;

        public ShareDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.share_dialog);
            // Anchors the panel to the bottom of the screen at full width.
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            bindPlatform(R.id.layout_share_wechat, SHARE_MEDIA.WEIXIN);
            bindPlatform(R.id.layout_share_moments, SHARE_MEDIA.WEIXIN_CIRCLE);
            bindPlatform(R.id.layout_share_qq, SHARE_MEDIA.QQ);
            bindPlatform(R.id.layout_share_sina, SHARE_MEDIA.SINA);
            // Checked once, here: the card row shows only if a share card with a non-empty image
            // path exists when the builder is made.
            if (AppApplication.shareCard != null && !TextUtils.isEmpty(AppApplication.shareCard.getImagePath())) {
                View card = findViewById(R.id.layout_share_card);
                card.setVisibility(View.VISIBLE);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Copied into the global card just before NewsShareActivity starts, so the
                        // card carries this panel's title and link.
                        AppApplication.shareCard.setTitle(mShareInfo.getTitle());
                        AppApplication.shareCard.setUrl(mShareInfo.getUrl());
                        NewsShareActivity.start(getContext());
                    }
                });
            }
            // Cancel only closes the panel; the listener is not told.
            findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        private void bindPlatform(int id, final SHARE_MEDIA platform) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The context may not be an activity itself, so the hosting activity is looked
                    // up. Without one, the listener, if set, gets onError with an
                    // IllegalStateException and nothing is shared.
                    Activity activity = PermissionUtils.findActivity(getContext());
                    if (activity == null) {
                        if (mListener != null) {
                            mListener.onError(mShareInfo, new IllegalStateException("no activity to share from"));
                        }
                        return;
                    }
                    ShareHelper.share(activity, platform, mShareInfo, mListener);
                }
            });
        }

        public ShareDialogBuilder setShareTitle(String title) {
            mShareInfo.setTitle(title);
            return this;
        }

        /**
         * Alias of setShareTitle; it fills only the shared title.
         */
        public ShareDialogBuilder setTitle(String title) {
            return setShareTitle(title);
        }

        public ShareDialogBuilder setShareDescription(String description) {
            mShareInfo.setDescription(description);
            return this;
        }

        /**
         * Alias of setShareDescription. Its String parameter makes it an overload beside the
         * builder's setText(id, text), not a replacement for it.
         */
        public ShareDialogBuilder setText(String text) {
            return setShareDescription(text);
        }

        public ShareDialogBuilder setSlogan(String slogan) {
            mShareInfo.setSlogan(slogan);
            return this;
        }

        public ShareDialogBuilder setShareLogo(int drawableId) {
            mShareInfo.setLogo(drawableId);
            return this;
        }

        public ShareDialogBuilder setThumb(String thumb) {
            mShareInfo.setThumb(thumb);
            return this;
        }

        public ShareDialogBuilder setShareUrl(String url) {
            mShareInfo.setUrl(url);
            return this;
        }

        public ShareDialogBuilder setUrl(String url) {
            return setShareUrl(url);
        }

        public ShareDialogBuilder setType(String type) {
            mShareInfo.setType(type);
            return this;
        }

        public ShareDialogBuilder setVideoSrc(String videoSrc) {
            mShareInfo.setVideoSrc(videoSrc);
            return this;
        }

        /**
         * Used for platform shares and for the no-activity error; the card and cancel taps never
         * call it.
         */
        public ShareDialogBuilder setListener(ShareHelper.ShareListener listener) {
            mListener = listener;
            return this;
        }
    }
}
