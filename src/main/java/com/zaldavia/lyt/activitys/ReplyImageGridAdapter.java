package com.zaldavia.lyt.activitys;

import android.content.Context;

/** The picture grid of the reply screen (ReplyActivity): the same cells as ImageGridAdapter. */
class ReplyImageGridAdapter extends ImageGridAdapter {

    ReplyImageGridAdapter(ReplyActivity activity, Context context) {
        super(activity, context);
    }

    public void update() {
        refresh();
    }
}
