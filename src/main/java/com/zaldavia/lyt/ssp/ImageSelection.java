package com.zaldavia.lyt.ssp;

import java.util.ArrayList;

/**
 * The pictures chosen on the old compose screens (new thread, reply, tip-off): file paths, in the
 * order they were added, at most {@link #MAX}. The camera adds to it on return; the album screen
 * ({@link AlbumActivity}) adds the pictures ticked there.
 */
public class ImageSelection {

    public static final int MAX = 6;

    public static final ArrayList<String> selectedImages = new ArrayList<String>();

    /** The same list under the name the new-thread screen uses. */
    public static final ArrayList<String> imagePaths = selectedImages;

    /** How many more pictures may still be chosen. */
    public static int remaining() {
        return Math.max(0, MAX - selectedImages.size());
    }
}
