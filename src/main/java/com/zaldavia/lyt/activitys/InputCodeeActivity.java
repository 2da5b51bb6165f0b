/*
 * Lets the user enter or scan an invitation code and submit it to the server. onCreate first asks
 * the user endpoint for any code already on record and, when one exists, shows it and locks the
 * field and submit button. The scan button gathers storage and camera permissions and opens a QR
 * capture screen whose result onActivityResult writes into the field. Submitting signs the token,
 * timestamp, nonce and entered code and posts them through a Retrofit interface, closing the
 * screen on HTTP 200 or toasting the server's message otherwise.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.restfull.InputCodeAPI;
import com.zaldavia.lyt.utils.Util;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 填写邀请码界面
 */

public class InputCodeeActivity extends BaseActivity {
    private FinalHttp fh = new FinalHttp();
    private EditText et_yaoqingma;
    private ImageView backbtn;
    /**
     * Holds the code loaded by getuserdetail and, after a submit tap, the text read from the
     * field.
     */
    private String codee;
    private Button btn_saoyisao,btn_submit;
    private SharedPreferences preferences;
    private int CODE_SUCCESS = 1;
    private int CODE_FAILURE = 0;
    /**
     * Request code for the capture screen, checked in onActivityResult; it differs from
     * PHOTO_REQUEST_TAKEPHOTO, which serves only as the request code for the permission prompts.
     */
    public int REQUEST_CODE_SCAN = 2;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputcodee);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // Its callback writes to et_yaoqingma and btn_submit, which this method assigns further
        // down.
        getuserdetail();
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        et_yaoqingma = (EditText) findViewById(R.id.et_yaoqingma);
        btn_saoyisao = (Button) findViewById(R.id.btn_saoyitao);
        btn_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are asked in up to three ways: storage through ActivityCompat,
                // camera and storage through the platform call on Android 6.0 and later, and
                // finally through CheckPermisson, which alone decides whether scanning starts.
                if (ActivityCompat.checkSelfPermission(InputCodeeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(InputCodeeActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_REQUEST_TAKEPHOTO);
                }
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_REQUEST_TAKEPHOTO);
                }
                CheckPermisson();
            }
        });
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed; an empty field is signed and submitted like any
                // other value.
                codee = et_yaoqingma.getText().toString();
                List<String> str_list = new ArrayList<>();
                String nowtimestamp = AppApplication.getTimestamp();
                str_list.add(AppApplication.getToken());
                str_list.add(nowtimestamp);
                str_list.add(AppApplication.getNonce());
                str_list.add(codee);
                // Sorted with String.compareTo so the signature does not depend on the order the
                // four values were added.
                Collections.sort(str_list); //对list数组按字母进行升序排序
                Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL)
                        .addConverterFactory(GsonConverterFactory.create()).build();
                InputCodeAPI inputCodeAPI = retrofit.create(InputCodeAPI.class);
                Call<ResponseBody> call = inputCodeAPI.post(AppApplication.getHeader_token(), codee, nowtimestamp, Util.getSignature(str_list));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Only status 200 counts as success; any other status has its error
                            // body parsed as ErrorMsg and its message toasted. A failure while
                            // reading or parsing the body is only printed, with no toast.
                            if (response.code() == 200) {
                                finish();
                                ToastUtils.show("邀请码填写成功");
                            } else {
                                //错误信息解析
                                String err = response.errorBody().string();
                                Gson gson = new Gson();
                                ErrorMsg m = gson.fromJson(err, ErrorMsg.class);
                                ToastUtils.show(m.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        ToastUtils.show("提交失败");
                    }
                });
            }
        });
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    public void CheckPermisson() {
        // RxPermissions emits a single true only when both read-storage and camera are granted; if
        // either is refused nothing happens and the capture screen is not opened.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(InputCodeeActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled scans and null intents; a result without the
        // coded-content extra leaves the field unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra(Constant.CODED_CONTENT);
            if (content != null) {
                et_yaoqingma.setText(content);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts only the signed timestamp. A reply code of 1 clears the stored token and leaves codee
     * as it was; any other code reads data.codee. The controls are then locked when codee is
     * non-empty and unlocked otherwise, so with the initial null a user without a code can type.
     */
    private void getuserdetail() {
        List<String> str_list = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        str_list.add(AppApplication.getToken());
        str_list.add(nowtimestamp);
        str_list.add(AppApplication.getNonce());
        Collections.sort(str_list); //对list数组按字母进行升序排序
        String url = "https://api.app.example/app/user/";
        AjaxParams params = new AjaxParams();
        params.put("timestamp", nowtimestamp);
        params.put("signature", Util.getSignature(str_list));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject datajson = new JSONObject(o.toString());
                    if (Integer.parseInt(datajson.getString("code")) == 1) {
                        AppApplication.setToken("");
                    } else {
                        JSONObject dataobject = datajson.getJSONObject("data");
                        codee = dataobject.getString("codee");
                    }
                    if (codee!=null&&!codee.equals("")) {
                        et_yaoqingma.setText(codee);
                        btn_submit.setEnabled(false);
                        et_yaoqingma.setEnabled(false);
                    }else{
                        btn_submit.setEnabled(true);
                        et_yaoqingma.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A network failure changes nothing, so the controls keep the state the layout gave
            // them.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }
}
