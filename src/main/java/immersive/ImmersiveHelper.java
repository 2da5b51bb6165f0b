package immersive;

import android.app.Application;
import android.content.Context;

import com.umeng.message.PushAgent;

import config.AppSettings;

/**
 * Starts the Umeng push service, only once the privacy agreement is accepted and while analytics
 * are allowed (both in AppSettings). Every entry point may be called again; the service starts once.
 */
public class ImmersiveHelper {

    /** Whether the services may run: privacy accepted and analytics allowed. */
    public static boolean isAvailable(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        return settings.isPrivacyAccepted() && settings.isAnalyticsEnabled();
    }

    /** Starts the services when they may run. */
    public static void apply(Context context) {
        if (isAvailable(context)) {
            PushAgent.getInstance(context.getApplicationContext());
        }
    }

    /** At process start (AppApplication.onCreate). */
    public static void enable(Application application) {
        apply(application);
    }

    /** When the launcher screen opens with the agreement accepted. */
    public static void setup(Context context) {
        apply(context);
    }

    /** Right after the user accepted the agreement. */
    public static void reset(Context context) {
        apply(context);
    }
}
