/*
 * Runs on the UI thread after SaveBitmapTask. If the save succeeded and mFile exists, it shares
 * that file as a PNG image to the chosen SHARE_MEDIA platform through ShareAction. With no
 * platform set, it only reports the save, and any failure produces an error toast.
 */
package com.zaldavia.lyt.activitys;

import android.graphics.Bitmap;

import com.luck.picture.lib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

public class ShareImageTask implements Runnable {
    public final SaveBitmapTask task;
    public final boolean saved;

    public ShareImageTask(SaveBitmapTask task, boolean saved) {
        this.task = task;
        this.saved = saved;
    }

    @Override
    public void run() {
        if (saved && task.activity.mFile != null && task.activity.mFile.exists()) {
            //分享图片
            if (task.media != null) {
                UMImage image = new UMImage(task.activity, task.activity.mFile);//分享的图片文件
                image.setThumb(new UMImage(task.activity, task.activity.mFile));
                image.compressStyle = UMImage.CompressStyle.QUALITY;//压缩质量
                image.compressFormat = Bitmap.CompressFormat.PNG;
                new ShareAction(task.activity).setPlatform(task.media).withMedia(image).share();
            } else {
                // media is null for the copy-url button, whose click maps to no platform.
                ToastUtils.showToast(task.activity.getContext(), "图片已保存");
            }
        } else {
            ToastUtils.showToast(task.activity.getContext(), "图片保存失败");
        }
    }
}
