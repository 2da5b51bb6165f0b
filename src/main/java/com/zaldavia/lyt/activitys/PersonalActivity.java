/*
 * Profile screen that shows the user's nickname and avatar, refreshes both from the server, opens
 * UserNameActivity for a rename, and replaces the avatar through a camera or gallery picker. Start
 * passes the known values as extras, onCreate copies them into the nickname and userhead fields,
 * and onResume shows those fields; each server reply in getuserdetail overwrites the same fields
 * and views. A picked image comes back through onActivityResult under request code 188 and goes to
 * uploadpic, which sends it through the Retrofit service, shows upload progress, announces the new
 * local path on EventBus and fetches the profile again. Requests through the shared FinalHttp
 * client and the Retrofit call both carry the Authorization header and a signature built from the
 * sorted token, timestamp and nonce.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.PhotoPopupWindow;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.upload.net.ApiHelper;
import com.zaldavia.lyt.upload.net.ApiInterface;
import com.zaldavia.lyt.upload.net.ProgressRequestBody;
import com.zaldavia.lyt.upload.view.KbWithWordsCircleProgressBar;
import com.zaldavia.lyt.utils.AnimateFirstDisplayListener;
import com.zaldavia.lyt.utils.Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen. It shows the nickname and avatar, opens UserNameActivity to change the nickname,
 * picks an avatar by camera or gallery and uploads it, and can clear the stored token.
 */
public class PersonalActivity extends BaseActivity {
    // 使用照相机拍照获取图片
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    // 使用相册中的图片
    private static final int REQUEST_IMAGE_GET = 0;
    // 小图模式切割图片
    private static final int REQUEST_SMALL_IMAGE_CUTTING = 2;
    // 大图模式切割图片
    private static final int REQUEST_BIG_IMAGE_CUTTING = 3;
    private ImageView backbtn;
    private SharedPreferences preferences;
    private FrameLayout mFlCircleProgress;
    private KbWithWordsCircleProgressBar mCircleProgress;
    /**
     * Shared Universal Image Loader instance used for every avatar display on this screen.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private TextView tv_uname;
    private FinalBitmap fb;
    private CircularImage iv_userhead;
    private RelativeLayout layout_nick;
    private RelativeLayout layout_userhead;
    private Button btnLogin;
    /**
     * Starts as the intent extra, is replaced by each successful getuserdetail reply, and is
     * passed to UserNameActivity as the current name.
     */
    private String nickname;
    private String userhead;
    /**
     * A new window is built on each showpopwindow call; the three buttons in popview close
     * whichever window is current.
     */
    private PopupWindow popWindow;
    private Button bt1, bt2, bt3;
    /**
     * Inflated once in onCreate and reused as the content of every popup window, so its button
     * listeners are set only once, by initWidget.
     */
    private View popview;
    /**
     * Same value as REQUEST_IMAGE_CAPTURE; here it serves only as the request code for the camera
     * and storage permission request.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * One client for all FinalHttp posts, so the SSL factory set in onCreate and the Authorization
     * header added before each post apply to every request.
     */
    private FinalHttp fh = new FinalHttp();
    private static final String IMAGE_FILE_NAME = "icon.jpg";// 头像文件名称
    private PhotoPopupWindow mPhotoPopupWindow;// 自定义PopupWindow
    /**
     * Holds the latest picker result; the camera picker receives it as its preselection, and
     * onActivityResult clears and refills it.
     */
    private   List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Built in onCreate, so uploadpic relies on onCreate having run first.
     */
    private ApiInterface vApi; //init in onCreate() method

    /** Opens the profile of the logged-in user with the nickname and avatar already known. */
    public static void Start(Context context, String nickname, String avatar) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("userhead", avatar);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        // Set before getuserdetail so the first profile request already uses this socket factory.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        getuserdetail();
        // Retrofit service for the avatar upload; the FinalHttp client handles the profile
        // requests.
        vApi = ApiHelper.getInstance().buildRetrofit("https://api.app.example/").createService(ApiInterface.class);
        fb = FinalBitmap.create(PersonalActivity.this);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        tv_uname = (TextView) findViewById(R.id.tv_uname);
        iv_userhead = (CircularImage) findViewById(R.id.iv_userhead);
        layout_nick = (RelativeLayout) findViewById(R.id.layout_nick);
        layout_userhead = (RelativeLayout) findViewById(R.id.layout_userhead);
        btnLogin = (Button) findViewById(R.id.tv_NickName);
        backbtn.setOnClickListener(v -> PersonalActivity.this.finish());
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and onResume would then show "null
        // >" until the server reply arrives.
        nickname = intent.getStringExtra("nickname");
        userhead = intent.getStringExtra("userhead");
        layout_nick.setOnClickListener(v -> {
            Intent intent1 = new Intent(v.getContext(), UserNameActivity.class);
            intent1.putExtra("nickname", nickname);
            // onActivityResult refreshes the profile for this request code whatever result
            // UserNameActivity returns.
            startActivityForResult(intent1, AppApplication.REQUEST_Personal);
        });

        popview = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);
        // Must run after popview is inflated, because it looks up the popup buttons inside that
        // view.
        initWidget();
        layout_userhead.setOnClickListener(v -> showpopwindow());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // On Android 6 and later, camera and storage permissions are requested together under code
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PHOTO_REQUEST_TAKEPHOTO);
        }


        mFlCircleProgress = (FrameLayout) findViewById(R.id.fl_circle_progress);
        mCircleProgress = (KbWithWordsCircleProgressBar) findViewById(R.id.circle_progress);
        btnLogin.setOnClickListener(v -> {
            // Clearing the token and raising the refresh flag lets other screens see the user as
            // logged out.
            AppApplication.setToken("");
            AppApplication.ISNEEDREFRESH = true;
            PersonalActivity.this.finish();
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            int  REQUEST_CODE_CONTACT = 101;
            // At the first missing permission, the whole list is requested; the return then ends
            // onCreate, which has nothing after the loop.
            for (String str : mPermissionList) {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(mPermissionList, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /**
     * Builds and shows the bottom sheet offering camera, gallery or cancel.
     */
    private void showpopwindow() {
        popWindow = new PopupWindow(popview,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 设置焦点
        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable plus outside touch lets a tap outside the window close it.
        popWindow.setBackgroundDrawable(new PaintDrawable());
        popWindow.setOutsideTouchable(true);
        // 在底部显示
        popWindow.showAtLocation(popview,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the camera for a single image and returns the shot to onActivityResult under code 188.
     */
    public void photo()
    {
        // Without camera permission it only asks for it and returns, so the user has to tap again
        // after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        PictureSelector.create(PersonalActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .isDragFrame(false)
                .previewEggs(false)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .forResult(188);
    }

    /**
     * Wires the popup buttons: bt1 takes a photo, bt2 opens the gallery, and bt3 cancels; each
     * closes the popup.
     */
    private void initWidget() {
        // 底部弹出框
        bt1 = (Button) popview.findViewById(R.id.item_popupwindows_camera);
        bt2 = (Button) popview.findViewById(R.id.item_popupwindows_Photo);
        bt3 = (Button) popview.findViewById(R.id.item_popupwindows_cancel);

        bt1.setOnClickListener(v -> {
            photo();
            popWindow.dismiss();
        });
        bt2.setOnClickListener(v -> {
            // Gallery mode is MULTIPLE, but maxSelectNum(1) limits it to one image, and
            // onActivityResult uses only the first item anyway; selectionMedia(null) means nothing
            // is preselected.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(true)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(null)
                    .isDragFrame(false)
                    .previewEggs(false)
                    .cropCompressQuality(90)
                    .minimumCompressSize(100)
                    .rotateEnabled(false)
                    .scaleEnabled(true)
                    .forResult(188);
            popWindow.dismiss();
        });
        bt3.setOnClickListener(v -> popWindow.dismiss());
        // Looks up the same back button as onCreate and installs the same finish listener again.
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> PersonalActivity.this.finish());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result switch, so returning from the nickname screen refreshes even
        // on cancel.
        if (requestCode == AppApplication.REQUEST_Personal) {
            getuserdetail();
        }
        // Cancelled and other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                // 188 is the request code that both the camera and the gallery picker use in
                // forResult.
                if(requestCode == 188) {
                    // 图片选择结果回调
                    selectList.clear();
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(images);
                    // An empty result list skips the upload entirely.
                    if(selectList.size()>0) {
                        LocalMedia m = selectList.get(0);
                        String filePath;
                        // The compressed file is preferred, then the cropped one, then the
                        // original; with compress(true) and enableCrop(false), a compressed item
                        // uploads getCompressPath and the crop path is not reached.
                        if (m.isCompressed()) {
                            filePath = m.getCompressPath();
                        } else if (m.isCut()) {
                            filePath = m.getCutPath();
                        } else {
                            filePath = m.getPath();
                        }
                        uploadpic(filePath); //upload file
                    }
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Shows the cached values, which may be the intent extras or the fields already replaced
        // by a getuserdetail reply.
        tv_uname.setText(nickname + " >");
        imageLoader.displayImage(userhead, iv_userhead, MyConstants.Config.IM_IMAGE_OPTIONS,
                animateFirstListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts to the user endpoint and, on a JSON reply with a data object, replaces the cached
     * nickname and avatar and updates the views.
     */
    private void getuserdetail() {
        // The signature input is the token, timestamp and nonce; only the timestamp and signature
        // are sent as parameters, the token goes in the header.
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting makes the signature independent of the order the values were added in, for
        // example "b","a" becomes "a","b".
        Collections.sort(paramNames);
        String url = "https://api.app.example/app/user/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        // Added on every call to the shared client so each post carries the current token.
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // The reply updates the fields and then the views that show them.
                    JSONObject datajson = new JSONObject(t.toString());
                    // A reply without data, avatar or nickname throws JSONException, which is only
                    // printed, and the previous values stay on screen.
                    userhead = datajson.getJSONObject("data").getString("avatar");
                    nickname = datajson.getJSONObject("data").getString("nickname");
                    tv_uname.setText(nickname + " >");
                    imageLoader.displayImage(userhead, iv_userhead, MyConstants.Config.IM_IMAGE_OPTIONS,
                            animateFirstListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 上传头像文件
     */
    private void setPicToView(String filePath) throws FileNotFoundException {
         //获取上传文件的信息
        File file = new File(filePath);
        // Signs the request the same way as getuserdetail, then sends the avatar file as a
        // FinalHttp form parameter; on success it refreshes and finishes with CODE_SUCCESS_UNAME,
        // and on failure it finishes with CODE_FAILURE_UNAME.
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.app.example/app/uc/avatar/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        ajaxParams.put("avatar", file);
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The refresh is started just before finish, so its reply arrives after the screen
                // has closed.
                getuserdetail();
                PersonalActivity.this.setResult(AppApplication.CODE_SUCCESS_UNAME, null);
                PersonalActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                PersonalActivity.this.setResult(AppApplication.CODE_FAILURE_UNAME, null);
                PersonalActivity.this.finish();
            }
        });
    }

    /**
     * Uploads the picked image as the multipart part "avatar" and shows progress in the circular
     * bar until the call returns.
     */
    private void uploadpic(String pic_path){
        File file = new File(pic_path);
        // Shown before the request starts and hidden in both onResponse and onFailure.
        mFlCircleProgress.setVisibility(View.VISIBLE);
        ProgressRequestBody requestFile =
                new ProgressRequestBody(file, "image/*", new ProgressRequestBody.UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int percentage) {
                        // ProgressRequestBody reports a percentage as the body is written, for
                        // example 50 once half the file has gone.
                        mCircleProgress.setProgress(percentage);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);

        // Same sorted token, timestamp and nonce signature as the FinalHttp requests, so both
        // upload paths sign identically.
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        //non-blocking call, when got response back, it will call the onResponse or the onFailure method
        vApi.uploadavatar(
                AppApplication.getHeader_token(),
                body,             //your body
                nowtimestamp, //your timestamp
                Util.getSignature(paramNames)  //your sign
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject datajson;
                mFlCircleProgress.setVisibility(View.GONE);
                try {
                    // A non-200 status toasts the server's error body text; a 200 reply is parsed
                    // as JSON before the event is posted.
                    if(response.code()!=200) {
                        ToastUtils.show(response.errorBody().string());
                    }else{
                        datajson = new JSONObject(response.body().string());
                        // Subscribers get the local file path under HeaderPath, so they can show
                        // the new image without waiting for the server URL.
                        EventBus.getDefault().post(new EventMessage(EventEnum.HeaderPath, pic_path));
                    }
                    // Runs after both branches, but an IOException or JSONException above skips
                    // it.
                    getuserdetail();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures hide the progress frame and show a retry toast;
                // the cached avatar stays as it was.
                mFlCircleProgress.setVisibility(View.GONE);
                ToastUtils.show("头像上传失败，请重试");
            }
        });
    }
}
