package com.zaldavia.lyt.activitys;

import android.content.Context;

/** The picture grid of the reply screen (ReplyActivity): the same cells as ImageGridAdapter. */
class ImageGridAdapter2 extends ImageGridAdapter {

    ImageGridAdapter2(ReplyActivity activity, Context context) {
        super(activity, context);
    }

    public void update() {
        refresh();
    }
}
