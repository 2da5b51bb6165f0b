package util;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Process-wide set-up that needs no context; AppApplication.onCreate calls it first.
 */
public class StartupInit {

    /**
     * Errors that RxJava can no longer deliver (e.g. a permission request whose screen is gone)
     * are logged instead of crashing the process.
     */
    public static void init() {
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
