package com.zaldavia.lyt.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.a_2;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the Weibo access token in the preferences "weibo_token".
 */
public class WeiboTokenStore {

    private static final String PREFS = "weibo_token";
    /** The token string of each token read, for the requests made with it. */
    private static final Map<a_2, String> TOKENS = new WeakHashMap<>();

    /** Saves a token that expires in expiresInSeconds from now. */
    public static void writeToken(Context context, String token, String expiresInSeconds) {
        long expires;
        try {
            expires = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
        } catch (NumberFormatException e) {
            expires = 0L;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("token", token).putLong("expires", expires).apply();
    }

    /** The saved token; with none saved, an empty token that has expired. */
    public static a_2 readToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        a_2 accessToken = new a_2(token, prefs.getLong("expires", 0L));
        synchronized (TOKENS) {
            TOKENS.put(accessToken, token);
        }
        return accessToken;
    }

    static String tokenOf(a_2 accessToken) {
        synchronized (TOKENS) {
            String token = TOKENS.get(accessToken);
            return token == null ? "" : token;
        }
    }
}
