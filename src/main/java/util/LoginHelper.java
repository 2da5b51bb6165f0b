package util;

import android.text.TextUtils;

import com.zaldavia.lyt.other.AppApplication;

/**
 * Login state: a user is logged in while a token is stored (AppApplication.getToken()).
 */
public class LoginHelper {

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppApplication.getToken());
    }

    /** The same check under the name some callers use. */
    public static boolean isLogin() {
        return isLoggedIn();
    }
}
