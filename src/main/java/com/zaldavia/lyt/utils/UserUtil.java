/*
 * Login state is the token held in AppApplication: gettoken stores it from a server JSON reply and
 * islogin reads it.
 */
package com.zaldavia.lyt.utils;

import android.content.SharedPreferences;

import com.zaldavia.lyt.other.AppApplication;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {
    private FinalHttp fh;
    private SharedPreferences preferences;

    public UserUtil() {
        fh = new FinalHttp();
    }


    public static boolean islogin() { //是否登录
        // An empty token means logged out. The token must be non-null, since equals is called on
        // it.
        if (AppApplication.getToken().equals("")) {
            return false;
        }
        return true;
    }


    public static void gettoken(JSONObject datajson) throws JSONException {
        // A reply without a token key leaves the stored token unchanged.
        if (datajson.has("token")) {
            String token = datajson.getString("token");
            AppApplication.setToken(token);
        }
    }


}
