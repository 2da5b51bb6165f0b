package utils;

import android.net.Uri;

/**
 * Reads parameters of a page URL.
 */
public class UrlParams {

    /** The decoded value of the query parameter, or null when the URL is null or lacks it. */
    public static String getQueryParameter(String url, String name) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
