package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ids of the articles the user has opened (AppApplication.channelList), which the lists show
 * dimmed. Kept newest last, at most 500, comma-joined in SharedPreferences.
 */
public class ChannelLoader {

    private static final String FILE = "read_ids";
    private static final String KEY = "ids";
    private static final int MAX = 500;

    public static List<String> load(Context context) {
        return loadReadIds(context);
    }

    /** A new, modifiable list of the read ids. */
    public static List<String> loadReadIds(Context context) {
        String joined = prefs(context).getString(KEY, "");
        return TextUtils.isEmpty(joined) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public static synchronized void saveReadId(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<String> ids = loadReadIds(context);
        ids.remove(id);
        ids.add(id);
        while (ids.size() > MAX) {
            ids.remove(0);
        }
        prefs(context).edit().putString(KEY, TextUtils.join(",", ids)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
