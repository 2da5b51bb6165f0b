/*
 * Collects a text and up to nine gallery pictures, then sends them as a chain of network calls.
 * submit checks the length, disables the button, clears picIds and calls upload(0). Each
 * successful upload adds the returned id and starts the next index, and after the last one post
 * sends the text with the comma-joined ids. selectList is shared with the grid adapter, and
 * content is set by submit and read later by post. Every response goes through Reply, which runs
 * onOk only for HTTP 200 with code 0; any other outcome re-enables the button and shows a toast.
 */
package com.zaldavia.lyt.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaldavia.lyt.PictureSelector.FullyGridLayoutManager;
import com.zaldavia.lyt.PictureSelector.GridImageAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;

import network.RetrofitClient;
import com.hjq.toast.ToastUtils;
import util.SignUtils;
import utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Writes a post ("我有话说") or a feedback ("意见反馈"), the title coming in the "flag" extra. Pictures
 * are picked through PictureSelector, uploaded one by one to ia/talk/attach/, and their ids are
 * sent with the text to ia/talk/ (feedback: v2/user/feedback/). The text must be 10 to 200
 * characters, as the older post screen required.
 */
public class PictureSelectorActivity extends AppActivity {

    /**
     * post compares the title with this value to pick the feedback endpoint; any other title,
     * including the default one, posts to ia/talk/.
     */
    public static final String FLAG_FEEDBACK = "意见反馈";
    /**
     * Request code that onActivityResult matches to recognise the gallery's answer.
     */
    private static final int REQUEST_PICK = 188;
    /**
     * Cap on the whole selection. pick asks only for the difference, so with 4 already chosen the
     * gallery allows 5 more.
     */
    private static final int MAX_PICS = 9;

    /**
     * Used when the "flag" extra is absent.
     */
    private String flag = "我有话说";
    private EditText contentView;
    private Button submitButton;
    private GridImageAdapter adapter;
    /**
     * The same list object is handed to the adapter, so added pictures show up after
     * notifyDataSetChanged, and the preview reads the same positions.
     */
    private final List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Ids returned by attach. They stay in selection order because each upload starts only after
     * the previous one succeeded.
     */
    private final List<String> picIds = new ArrayList<>();
    /**
     * The trimmed text saved by submit, so post can send it after the uploads finish.
     */
    private String content = "";

    /**
     * Every call carries a timestamp and a signature built from the sorted values that the request
     * sends.
     */
    interface PostApi {
        @Multipart
        @POST("ia/talk/attach/")
        Call<ResponseBody> attach(@Header("Authorization") String auth,
                                  @Part MultipartBody.Part file,
                                  @Query("timestamp") String time,
                                  @Query("signature") String sign);

        /**
         * post and feedback take the same fields and differ only in path.
         */
        @FormUrlEncoded
        @POST("ia/talk/")
        Call<ResponseBody> post(@Header("Authorization") String auth,
                                @Field("content") String content,
                                @Field("contacts") String contacts,
                                @Field("catid") String catid,
                                @Field("pics") String pics,
                                @Field("timestamp") String time,
                                @Field("signature") String sign);

        @FormUrlEncoded
        @POST("v2/user/feedback/")
        Call<ResponseBody> feedback(@Header("Authorization") String auth,
                                    @Field("content") String content,
                                    @Field("contacts") String contacts,
                                    @Field("catid") String catid,
                                    @Field("pics") String pics,
                                    @Field("timestamp") String time,
                                    @Field("signature") String sign);
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, PictureSelectorActivity.class);
        intent.putExtra("flag", title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_selector_activity;
    }

    @Override
    protected void initView() {
        // Keeps the default title when no "flag" extra was passed.
        if (getString("flag") != null) {
            flag = getString("flag");
        }
        ((TextView) findViewById(R.id.tv_picture_title)).setText(flag);
        contentView = findViewById(R.id.et_picture_content);
        submitButton = findViewById(R.id.btn_picture_submit);
        RecyclerView recyclerView = findViewById(R.id.rv_picture_images);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // The adapter's add cell calls pick.
        adapter = new GridImageAdapter(this, this::pick);
        adapter.setList(selectList);
        adapter.setSelectMax(MAX_PICS);
        // Tapping a picture opens a preview of the whole selection at that position.
        adapter.setOnItemClickListener((position, v) ->
                PictureSelector.create(this).externalPicturePreview(position, selectList));
        recyclerView.setAdapter(adapter);
        setOnClickListener(R.id.tv_picture_back, R.id.btn_picture_submit);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_picture_back) {
            finish();
        } else if (view.getId() == R.id.btn_picture_submit) {
            submit();
        }
    }

    /**
     * compress(true) makes the gallery produce compressed copies, which upload prefers over the
     * originals.
     */
    private void pick() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PICS - selectList.size())
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .forResult(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and new picks are appended to the selection rather than
        // replacing it.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The length is checked after trimming and counts UTF-16 chars. For example, "  hello world  "
     * becomes 11 chars and passes. Disabling the button stops a second chain from starting; only
     * fail turns it back on.
     */
    private void submit() {
        content = contentView.getText().toString().trim();
        if (content.length() < 10 || content.length() > 200) {
            ToastUtils.show("填写内容长度为10-200字之间，请重新输入");
            return;
        }
        submitButton.setEnabled(false);
        picIds.clear();
        upload(0);
    }

    /** Uploads the picture at index, then the next; after the last one the text is posted. */
    private void upload(int index) {
        // With no pictures, index 0 already reaches this branch and the text is posted with an
        // empty pics value.
        if (index >= selectList.size()) {
            post();
            return;
        }
        LocalMedia media = selectList.get(index);
        // Uses the compressed copy when compression ran, otherwise the original file.
        File file = new File(media.isCompressed() ? media.getCompressPath() : media.getPath());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        String time = AppApplication.currentTimeSeconds();
        List<String> list = new ArrayList<>();
        list.add(AppApplication.getToken());
        list.add(time);
        list.add(AppApplication.getSignSalt());
        // The values are sorted before signing, so the order they were added in does not matter.
        Collections.sort(list);
        api().attach(AppApplication.getAuthHeader(), part, time, SignUtils.sign(list)).enqueue(new Reply() {
            @Override
            void onOk(JSONObject json) throws Exception {
                // A missing data or id throws, which Reply turns into a failure. The chain then
                // stops, and the next submit clears the ids gathered so far.
                picIds.add(json.getJSONObject("data").getString("id"));
                upload(index + 1);
            }
        });
    }

    private void post() {
        // For example, ids "12" and "15" become "12,15"; an empty list gives "".
        String pics = TextUtils.join(",", picIds);
        String time = AppApplication.currentTimeSeconds();
        // The signed list repeats every value the request sends, including the empty contacts and
        // the "0" catid, so it must change whenever the call arguments change.
        List<String> list = new ArrayList<>();
        list.add(AppApplication.getToken());
        list.add(time);
        list.add(AppApplication.getSignSalt());
        list.add(content);
        list.add("");
        list.add("0");
        list.add(pics);
        Collections.sort(list);
        String auth = AppApplication.getAuthHeader();
        String sign = SignUtils.sign(list);
        Call<ResponseBody> call = FLAG_FEEDBACK.equals(flag)
                ? api().feedback(auth, content, "", "0", pics, time, sign)
                : api().post(auth, content, "", "0", pics, time, sign);
        // On success the button stays disabled because the screen closes.
        call.enqueue(new Reply() {
            @Override
            void onOk(JSONObject json) {
                // Shows the server's message, or the local text when there is none.
                ToastUtils.show(json.optString("message", getString(R.string.picture_post_done)));
                selectList.clear();
                finish();
            }
        });
    }

    /**
     * Builds a new service on each call from the app's base URL.
     */
    private PostApi api() {
        return RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(PostApi.class);
    }

    /** Answer of an upload or post: code 0 goes on, anything else shows its message and stops. */
    private abstract class Reply implements Callback<ResponseBody> {

        /**
         * Any exception thrown here reaches the catch in onResponse and is reported as a generic
         * failure.
         */
        abstract void onOk(JSONObject json) throws Exception;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                // A non-200 answer is read from the error body as ErrorMsg. A null result or an
                // empty message falls back to the default text in fail.
                if (response.code() != 200) {
                    ErrorMsg error = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                    fail(error == null ? null : error.getMessage());
                    return;
                }
                JSONObject json = new JSONObject(response.body().string());
                // A missing code counts as -1 and is treated as a failure.
                if (json.optInt("code", -1) != 0) {
                    fail(json.optString("message"));
                    return;
                }
                onOk(json);
            } catch (Exception e) {
                e.printStackTrace();
                fail(null);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network failures carry no server message.
            fail(null);
        }

        /**
         * Re-enabling the button lets the user resubmit, which restarts the uploads from the first
         * picture.
         */
        private void fail(String message) {
            submitButton.setEnabled(true);
            ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.fabufail) : message);
        }
    }
}
