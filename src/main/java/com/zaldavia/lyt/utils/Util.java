package com.zaldavia.lyt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.SignUtils;

/**
 * Helpers of the old screens: request signatures, network state, link parameters.
 */
public class Util {

    /** The request signature of the sorted values, as util.SignUtils.sign makes it. */
    public static String getSignature(List<String> values) {
        return SignUtils.sign(values);
    }

    /** The lowercase hex SHA-1 of the UTF-8 values joined with no separator; null counts as "". */
    public static String SHA1(List<String> values) {
        return SignUtils.hexDigest("SHA-1", values);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The query parameters of a link, decoded, in order; a repeated name keeps its first value. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
