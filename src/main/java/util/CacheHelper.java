package util;

import android.app.Application;

import com.zaldavia.lyt.other.AppApplication;

/**
 * Sets up the app's video cache once the privacy agreement is accepted.
 */
public class CacheHelper {

    /** Creates the video cache server (AppApplication.getProxyServer) if it does not exist yet. */
    public static void init(Application application) {
        if (application != null) {
            AppApplication.getProxyServer(application);
        }
    }
}
