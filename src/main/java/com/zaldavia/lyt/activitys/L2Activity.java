/*
 * Collects a real name and ID card number for L2 identity verification and reports the outcome to
 * the calling screen. A button tap checks login, rejects empty fields, signs the token, timestamp,
 * nonce, ID number and name in sorted order, and posts them through a Retrofit interface. On HTTP
 * 200 it raises the application-wide refresh flag and returns CODE_SUCCESS_L2; any other status
 * returns CODE_FAILURE_L2 with the server's message, always in the "result" extra.
 */
package com.zaldavia.lyt.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.restfull.FaceAPI;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * L2实名认证，填写姓名和身份证号码
 */
public class L2Activity extends BaseActivity {

    private Intent intent;
    private SharedPreferences preferences;
    private ImageView backbutton;
    private RelativeLayout loginview;
    private Context context;
    private EditText etIdCard, etName;
    private Button btnL2;
    private String idCard, name;
    private ProgressDialog pd;
    private FinalHttp fh = new FinalHttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l2);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        context = L2Activity.this;
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        findviewbyid();
    }
    private void findviewbyid() {
        loginview = (RelativeLayout) findViewById(R.id.loginview);
        backbutton = (ImageView) findViewById(R.id.backbtn);
        backbutton.setOnClickListener(v -> finish());
        etIdCard = (EditText) findViewById(R.id.etIdCard);
        etName = (EditText) findViewById(R.id.etName);
        btnL2 = (Button) findViewById(R.id.btnL2);
        btnL2.setOnClickListener(L2listener);
    }

    /**
     * When the user is not logged in the tap does nothing at all, with no message.
     */
    private View.OnClickListener L2listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserUtil.islogin()) {
                idCard = etIdCard.getText().toString();
                name = etName.getText().toString();
                // Only empty strings are rejected; text made of spaces passes and is sent as
                // typed.
                if(idCard.isEmpty()||name.isEmpty()){
                    ToastUtils.show("请输入姓名、身份证号码");
                    return;
                }
                List<String> str_list = new ArrayList<>();
                String nowtimestamp = AppApplication.getTimestamp();
                str_list.add(AppApplication.getToken());
                str_list.add(nowtimestamp);
                str_list.add(AppApplication.getNonce());
                str_list.add(idCard);
                str_list.add(name);
                // Sorting the five values makes the signature independent of the order they were
                // added.
                Collections.sort(str_list); //对list数组按字母进行升序排序
                Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL)
                        .addConverterFactory(GsonConverterFactory.create()).build();
                FaceAPI faceAPI = retrofit.create(FaceAPI.class);
                Call<ResponseBody> call = faceAPI.L2(AppApplication.getHeader_token(), idCard, name,nowtimestamp, Util.getSignature(str_list));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                Intent intent = new Intent();
                                // string() reads and closes the body; its content is not used.
                                response.body().string();
                                //把返回数据存入Intent
                                intent.putExtra("result", "L2认证完成");
                                // The flag is raised before the result is set, so it stays raised
                                // even if a later step fails.
                                AppApplication.ISNEEDREFRESH = true;
                                setResult(AppApplication.CODE_SUCCESS_L2, intent);
                            } else {
                                //错误信息解析
                                String err = response.errorBody().string();
                                Gson gson = new Gson();
                                // An empty or non-JSON error body makes this parse, or the
                                // getMessage call after it, throw, which leads to the catch block
                                // below.
                                ErrorMsg m = gson.fromJson(err, ErrorMsg.class);
                                Intent intent = new Intent();
                                //把返回数据存入Intent
                                intent.putExtra("result", m.getMessage());
                                setResult(AppApplication.CODE_FAILURE_L2, intent);
                            }
                            // Both outcomes close the screen. An exception before this point
                            // returns CODE_FAILURE_L2 with the HTTP status message.
                            finish();
                        } catch (Exception e) {
                            // Any result set in the try block is replaced here, so the caller sees
                            // CODE_FAILURE_L2.
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.putExtra("result", response.message());
                            setResult(AppApplication.CODE_FAILURE_L2, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        }
    };
}
