package config;

import android.content.Context;

/**
 * The raw body of the last public config answer, so the next start has a config before the network
 * answers.
 */
public class ConfigStorage {

    private static final String FILE = "public_config";
    private static final String KEY = "body";

    /** The stored body, or "" when none is stored. */
    public static String load(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void save(Context context, String body) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, body).apply();
    }
}
