// Stand-in for afinal's FinalBitmap: the app only creates it and displays nothing through it.
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

    private static FinalBitmap instance;

    private FinalBitmap() {
    }

    public static synchronized FinalBitmap create(Context ctx) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }
}
