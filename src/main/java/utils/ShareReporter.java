package utils;

import android.text.TextUtils;

import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.other.AppApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.RetrofitClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.SignUtils;

/**
 * Records shares with the server (POST news/share/) and keeps the id of the user who shares.
 */
public class ShareReporter {

    private static String userId = "";

    public static synchronized void setUserId(String uid) {
        userId = uid == null ? "" : uid;
    }

    /** The user who just logged in. */
    public static void initUserData(String uid) {
        setUserId(uid);
    }

    /**
     * Reports a share of an article; url is the page shared. Nothing is sent for a page that is
     * no article (newsid empty or "0").
     */
    public static void reportShare(String newsid, String url) {
        if (TextUtils.isEmpty(newsid) || "0".equals(newsid)) {
            return;
        }
        String timestamp = AppApplication.currentTimeSeconds();
        List<String> values = new ArrayList<>();
        values.add(newsid);
        values.add(AppApplication.getToken());
        values.add(timestamp);
        values.add(AppApplication.getSignSalt());
        Collections.sort(values);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(NewsApi.class)
                .share(AppApplication.getAuthHeader(), newsid, timestamp, SignUtils.sign(values))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
}
