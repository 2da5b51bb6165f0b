/*
 * Background step of sharing: saves the activity's mBitmap through saveToLocal, then posts a
 * ShareImageTask carrying the result to the UI thread.
 */
package com.zaldavia.lyt.activitys;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SaveBitmapTask implements Runnable {
    public final NewsShareActivity activity;
    public final SHARE_MEDIA media;

    public SaveBitmapTask(NewsShareActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void run() {
        boolean saved = activity.saveToLocal(activity.mBitmap);
        // 回到主线程刷新 UI
        activity.runOnUiThread(new ShareImageTask(this, saved));
    }
}
