/*
 * Runs one face-based identity check and hands the outcome back to the calling activity. On start
 * it fetches a name, ID number and liveness type from the backend to prefill the form. On a button
 * press it requests verification parameters, drives the face verification SDK, then reports the
 * result to the backend before setting the activity result. Control passes through a chain of
 * asynchronous Retrofit callbacks: onCreate to init, the click listener to GetL3Param to L3, and
 * the SDK's finish callback to cb. The fields living_type, idCard and name carry state between
 * these steps, and each request is signed by sorting the token, timestamp, nonce and any request
 * values and passing them to Util.getSignature.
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
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirifyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一个活体检测界面的封装，代表进行一次活体检测的过程
 */

public class L3Activity extends BaseActivity {

    /**
     * HTTP client given the application's SSL socket factory in onCreate, before any view is
     * bound.
     */
    private FinalHttp fh = new FinalHttp();

    private ProgressDialog pd;
    private Context context;
    private String idCard;
    private EditText etIdCard;
    private String name;
    private EditText etName;
    private String living_type;//活体检测类型
    private Intent intent;
    private SharedPreferences preferences;

    private RelativeLayout loginview;
    private ImageView backbutton;
    private Button btnL3;


    /**
     * Passed by GetL3Param to L3 in the version argument, which ends up in the SDK's InputData.
     */
    private String l3version = "1.0.0";
    /**
     * Handed to the SDK inside InputData together with the chosen verification mode.
     */
    private String licence = "YOUR_FACE_SDK_LICENCE";

    /**
     * Order matters here: the layout must be set before findviewbyid looks up views, and those
     * views must exist before init, whose response writes into etName and etIdCard.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l3);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        context = L3Activity.this;
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        findviewbyid();
        init();

    }

    private void findviewbyid() {
        loginview = (RelativeLayout)findViewById(R.id.loginview);
        backbutton = (ImageView) findViewById(R.id.backbtn);
        // The back arrow finishes without calling setResult, so the caller receives Android's
        // default canceled result.
        backbutton.setOnClickListener(v -> L3Activity.this.finish());
        etIdCard = (EditText)findViewById(R.id.etIdCard);
        etName = (EditText)findViewById(R.id.etName);
        btnL3 = (Button)findViewById(R.id.btnL3);
        btnL3.setOnClickListener(L3listener);
    }

    /**
     * Fetches prefill data with a signature over token, timestamp and nonce; on success it fills
     * both text fields and stores living_type for L3, while a non-200 status only shows a toast
     * and leaves the fields as they were.
     */
    private void init() {
        List<String> paramNames = new ArrayList<>();
        // The same timestamp string is both signed and sent, so the signature covers the exact
        // value the server receives.
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Natural String order makes the signature independent of insertion order; digit-only
        // values such as a timestamp sort before any value that starts with a letter.
        Collections.sort(paramNames);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FaceAPI service = retrofit.create(FaceAPI.class);
        Call<ResponseBody> call = service.init(AppApplication.getHeader_token(),nowtimestamp,Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only status 200 counts as success; any other status is read from the error
                    // body as an ErrorMsg, and its message is toasted.
                    if (response.code() != 200){
                        ErrorMsg error = (new Gson()).fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                        return;}
                    String ss = response.body().string();
                    JSONObject datajson = new JSONObject(ss);

                    // Without a data object the response is ignored; if one of the three keys is
                    // missing, getString throws, the exception is only printed, and a field
                    // already set keeps its new text.
                    if(datajson.has("data"))
                    {
                        etName.setText(datajson.getJSONObject("data").getString("Name"));
                        etIdCard.setText(datajson.getJSONObject("data").getString("IdCard"));
                        living_type = datajson.getJSONObject("data").getString("living_type");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Reports the finished check for order_no to the backend, then turns isSuccess into the
     * activity result: CODE_SUCCESS_L3 with a completion message or CODE_FAILURE_L3 with a failure
     * message. The result is set on any HTTP response, whatever its status, because onResponse
     * does not inspect it.
     */
    final void cb(final String order_no, final boolean isSuccess) {

        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // The order number joins the signed values, so the signature ties this report to that
        // order.
        paramNames.add(order_no);
        Collections.sort(paramNames);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FaceAPI service = retrofit.create(FaceAPI.class);
        Call<ResponseBody> call = service.cb(AppApplication.getHeader_token(),order_no,nowtimestamp,Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (isSuccess){
                        // Only a successful check sets the shared refresh flag in AppApplication.
                        AppApplication.ISNEEDREFRESH = true;
                        Intent intent = new Intent();
                        intent.putExtra("result", "L3认证完成");
                        setResult(AppApplication.CODE_SUCCESS_L3, intent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("result", "L3认证失败");
                        setResult(AppApplication.CODE_FAILURE_L3, intent);
                    }

                    // setResult runs before finish so the caller receives both the code and the
                    // result extra.
                    L3Activity.this.finish();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * 启动人脸核身SDK，按living_type选择检测模式，核身结束后回调cb
     */
    public void L3(String faceId, String orderNo, String appid, String version, String nonceStr, String userid, String sign){

        // Any living_type other than "action" or "number" keeps the reflection mode, including
        // when init() has not set it.
        FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.REFLECTION;
        if("action".equals(living_type))
            verifyMode = FaceVerifyStatus.Mode.ACT;
        else if("number".equals(living_type))
            verifyMode = FaceVerifyStatus.Mode.NUM;
        else if("light".equals(living_type))
            verifyMode = FaceVerifyStatus.Mode.REFLECTION;

        // The server-issued identifiers, the version and the mode travel in InputData; the
        // remaining options go into this same bundle under the string keys below.
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo,
                appid, version, nonceStr, userid,sign, verifyMode, licence);
        data.putSerializable("inputData", inputData);
        /**如果要修改sdk界面（除主题色外）需要如下设置sdk的必要配置项即可改变**/
        data.putBoolean("showSuccessPage", false); //成功页面，关闭sdk默认的结果页，接入方根据刷脸SDK返回结果自行处理结果页面
        data.putBoolean("showFailPage", false); //失败页面，关闭sdk默认的结果页，接入方根据刷脸SDK返回结果自行处理结果页面

        data.putString("colorMode", "white");

        data.putString("compareType", "idCard");
        data.putBoolean("videoUpload", true);
        data.putBoolean("videoCheck", false);

        data.putBoolean("enableCloseEyes", true);
        data.putBoolean("playVoice", true);

        // Verification has two stages: initSdk must report login success before
        // startWbFaceVeirifySdk may run, which is why the start call sits inside onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(L3Activity.this, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(L3Activity.this, new WbCloudFaceVeirifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result sends nothing to the backend and leaves the screen open;
                        // otherwise the orderNo passed into L3 is reported through cb.
                        if (result != null){
                            cb(orderNo, result.isSuccess());
                        }

                    }
                });

            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
            }


        });

    }

    /**
     * L3认证按钮监听，获取初始化参数后启动认证SDK
     *
     */
    private View.OnClickListener L3listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing unless UserUtil reports a logged-in user; the text is not trimmed,
            // so a field holding only spaces passes the empty check.
            if (UserUtil.islogin()){
                idCard = etIdCard.getText().toString();
                name = etName.getText().toString();
                if (idCard.isEmpty() || name.isEmpty()){
                    ToastUtils.show("请输入姓名、身份证号码");
                    return;
                }
                // idCard and name are stored in fields first because GetL3Param reads them from
                // there rather than from arguments.
                GetL3Param();
            }
        }
    };

    /**
     * Requests the verification parameters for the entered ID number and name. Six values are read
     * from data; if any is empty a toast is shown and no verification starts, and a missing key or
     * unparsable body falls into the catch, which shows a failure toast.
     */
    public void GetL3Param() {
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // idCard and name join the signed values, so a change to either field changes the
        // signature.
        paramNames.add(idCard);
        paramNames.add(name);
        Collections.sort(paramNames);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FaceAPI service = retrofit.create(FaceAPI.class);
        Call<ResponseBody> call = service.params(AppApplication.getHeader_token(),idCard,name,nowtimestamp,Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200){
                        ErrorMsg error = (new Gson()).fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                        return;}
                    String ss = response.body().string();
                    JSONObject datajson = new JSONObject(ss);

                    // A response without data shows no toast and starts no verification.
                    if(datajson.has("data"))
                    {
                        String appid = datajson.getJSONObject("data").getString("appid");
                        String nonceStr = datajson.getJSONObject("data").getString("nonceStr");
                        String sign = datajson.getJSONObject("data").getString("sign");
                        String orderNo = datajson.getJSONObject("data").getString("orderNo");
                        String faceId = datajson.getJSONObject("data").getString("faceId");
                        String userid = datajson.getJSONObject("data").getString("userid");


                        if (appid.isEmpty() || nonceStr.isEmpty() || sign.isEmpty() || orderNo.isEmpty() || faceId.isEmpty() || userid.isEmpty()){
                            ToastUtils.show("初始化参数为空");
                        }
                        else{
                            // Arguments follow L3's signature, faceId before orderNo, not the
                            // order in which the values were read from the JSON.
                            L3(faceId, orderNo, appid, l3version, nonceStr, userid, sign);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("初始化参数失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are reported here; a parse error in onResponse shows the same toast.
                ToastUtils.show("初始化参数失败");
            }
        });

    }

}
