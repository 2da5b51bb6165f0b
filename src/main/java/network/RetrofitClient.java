package network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.JsonUtils;

/**
 * One Retrofit per base URL (the base URLs of AppApplication), with the shared Gson; the API
 * interfaces answer Call&lt;ResponseBody&gt; and their callers parse the body themselves.
 */
public class RetrofitClient {

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson()))
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static Retrofit getClient(String baseUrl) {
        return getRetrofit(baseUrl);
    }

    public static Retrofit getInstance(String baseUrl) {
        return getRetrofit(baseUrl);
    }
}
