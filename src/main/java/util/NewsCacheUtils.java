package util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The last news list answer of each channel, kept as a file per category id under files/news_cache,
 * so a channel shows its previous content before the network answers.
 */
public class NewsCacheUtils {

    /** The cached body of the channel, or null when there is none. */
    public static String readCache(Context context, int catId) {
        File file = file(context, catId);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveCache(Context context, int catId, String body) {
        if (context == null || body == null) {
            return;
        }
        File file = file(context, catId);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearCache(Context context, int catId) {
        file(context, catId).delete();
    }

    private static File file(Context context, int catId) {
        return new File(new File(context.getFilesDir(), "news_cache"), catId + ".json");
    }
}
