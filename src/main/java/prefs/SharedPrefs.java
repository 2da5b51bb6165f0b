package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values in the app's settings file ("appset", the file config.AppSettings also uses).
 */
public class SharedPrefs {

    public static final String FILE = "appset";

    /** The stored value (of the type it was put with), or def when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : (T) value;
    }

    /** Stores a String, Integer, Long, Float or Boolean as that type, anything else as its text. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
