package com.zaldavia.lyt.myview;

import android.view.View;
import android.widget.ImageView;

/**
 * Loads and handles the pictures of an {@link ImageCycleView}.
 */
public interface ImageCycleListener {

    /** Loads the picture at this address into the view. */
    void displayImage(String imageURL, ImageView imageView);

    void onImageClick(int position, View imageView);
}
