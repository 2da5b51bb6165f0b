/*
 * Runs a third-party login picked by the "act" intent extra. With "sina" it sets up Weibo
 * authorization and passes later activity results to weiboSsoHandler. With "qq" it starts the QQ
 * login on the shared AppConfig.userSession when userSession.b() returns false. handleAuthResult
 * reads a token, expiry and openid from a JSON result, stores them in that shared session and
 * closes the activity.
 */
package com.zaldavia.lyt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import config.AppConfig;
import com.sina.weibo.sdk.a.a_2;

import org.json.JSONObject;

public class ShareAuth extends Activity{
	SharedPreferences prefs;
	//qq登录
	com.tencent.tauth.b qqListener = new QqAuthListener(this, this);
	//sina微博登录
	private com.sina.weibo.sdk.a.b weiboAuth;
	private com.sina.weibo.sdk.a.a.a weiboSsoHandler;
	private com.sina.weibo.sdk.api.a.h weiboApi = null;
	a_2 weiboListener;
	private Bundle savedBundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The intent must carry an "act" extra, since equals is called on it directly; any value
		// other than "sina" or "qq" runs neither branch.
		String act = getIntent().getStringExtra("act");
		
		if(act.equals("sina")){
			// 创建微博实例
	        weiboAuth = new com.sina.weibo.sdk.a.b(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
	        		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	        // 初始化微博对象
	    	weiboApi = com.sina.weibo.sdk.api.a.n.a(this, "YOUR_WEIBO_APP_KEY");
	    	weiboApi.b();
			if (!weiboApi.a()) {  
			    //如果没有微博客户端，可以选择相关逻辑，例如提示没有微博客户端  
				weiboApi.a(new WeiboNotInstalledListener(this));
			}  
			if (savedBundle != null) {  
			    weiboApi.a(this.getIntent(), (com.sina.weibo.sdk.api.a.g) this);  
			}
			// SSO授权，结果在onActivityResult中处理
			weiboSsoHandler = new com.sina.weibo.sdk.a.a.a(this, weiboAuth);
			weiboSsoHandler.a(new WeiboAuthorizeListener(this));
		}
		
		// A separate check rather than an else, but a single act value can match only one branch.
		if(act.equals("qq")){
			if(!AppConfig.userSession.b()) {
	        	AppConfig.userSession.a(this, "all", qqListener);
	        }
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler exists only in the "sina" flow, so in the "qq" flow results are not
		// forwarded here.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.a(requestCode, resultCode, data);
		}
	}
	
	public void handleAuthResult(JSONObject jsonObj){
		try {
            // getString throws when a key is missing, so a result without any of the three fields
            // goes straight to the failure toast and stores nothing.
            String _token = jsonObj.getString("access_token");
            String _expires_in = jsonObj.getString("expires_in");
            String openId = jsonObj.getString("openid");
            // The session is only stored when the token, expiry and openid are all non-empty. The
            // toast only shows when the session is stored.
            if (!TextUtils.isEmpty(_token) && !TextUtils.isEmpty(_expires_in)&& !TextUtils.isEmpty(openId)) {
            	// Token and expiry are stored before the openid; both calls run only after all
            	// three values pass the empty check.
            	AppConfig.userSession.a(_token, _expires_in);
            	AppConfig.userSession.a(openId);
            	Toast.makeText(this, "授权成功", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        	// Any exception while reading the fields lands here, including a missing key, and the
        	// session is left unchanged.
        	Toast.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
        }
		// This runs even when a key is missing and the catch reports the error, so the activity
		// always closes after a result.
		this.finish();
	}
}
