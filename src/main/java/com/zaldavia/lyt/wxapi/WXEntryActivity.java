/*
 * Receives results that the WeChat open SDK sends back after a login or share request from this
 * app. onCreate registers the API and passes the launching intent to handleIntent, which calls
 * onResp with the result. On a successful login, three GET requests run in order: the code is
 * exchanged for an access token and openid, the user profile is fetched, then the app's own forum
 * login endpoint is called. The returned uid, username, user type and avatar URL are stored in the
 * "userinfo" preferences. Share results show a toast for each non-OK code, and the activity then
 * finishes.
 */
package com.zaldavia.lyt.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private Context context;
	/**
	 * Created in exrlogin and dismissed by each outcome of the forum login request.
	 */
	private ProgressDialog pd;
	private SharedPreferences preferences;
	FinalHttp fh = new FinalHttp();

	private String APP_ID = MyConstants.Config.APP_ID;
	private String Secret = MyConstants.Config.Secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// Dispatches the SDK result carried by the intent to onReq or onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
		// 1: 登录授权, 2: 分享
		switch (resp.getType()) {
			// Login results go to doauth and share results to sharetowx; any other type is ignored
			// and the activity stays open.
			case ConstantsAPI.COMMAND_SENDAUTH:
				doauth(resp);
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				sharetowx(resp);
				break;
			default:
				break;
		}
	}

	private void doauth(BaseResp resp) {
		// Cancelled or denied logins finish silently, with no toast.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
			return;
		}

		// This cast holds because doauth is only reached for COMMAND_SENDAUTH responses.
		SendAuth.Resp sendResp = (SendAuth.Resp) resp;
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ APP_ID + "&secret=" + Secret + "&code=" + sendResp.code
				+ "&grant_type=authorization_code";
		fh.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject datajson;
				try {
					datajson = new JSONObject(t.toString());
					// A reply without access_token or openid, such as an error object, throws here
					// and leads to the failure toast and finish.
					getuserinfo(datajson.getString("access_token"),
							datajson.getString("openid"));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(R.string.loginfail);
					finish();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.show(R.string.loginfail);
				finish();
			}

		});

	}

	// 获取用户信息
	private void getuserinfo(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ access_token + "&openid=" + openid;
		fh.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject datajson = null;
				try {
					datajson = new JSONObject(t.toString());
					// Cleans the nickname by trimming it and removing literal "%20" sequences, one
					// specific character and every space; for example, " Tom Lee " becomes
					// "TomLee".
					String nicheng = datajson.getString("nickname").trim();
					nicheng = nicheng.replace("%20", "");
					nicheng = nicheng.replace("\ue52c", "");
					nicheng = nicheng.replace(" ", "");
					nicheng = nicheng.trim();
					// The openid is passed as the login key and "wechat" as the source, which
					// exrlogin later stores as usertype.
					exrlogin(datajson.getString("openid"), nicheng, "wechat",
							datajson.getString("headimgurl"));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(R.string.loginfail);
					finish();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.show(R.string.loginfail);
				finish();
			}
		});
	}

	// 微信登录
	private void exrlogin(String key, String nicheng, final String from,
			final String userhead) {
		// 初始化ProgressDialog
		pd = ProgressDialog.show(this, "", "请稍后...");
		// The back key dismisses the dialog without cancelling the request; returning false leaves
		// the key event unconsumed.
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pd.dismiss();
				}
				return false;
			}
		});

		// Only the nickname is URL-encoded, using the platform default charset; key, from and
		// userhead are concatenated as they are.
		String loginurl = MyConstants.Config.basebbsurl
				+ "member.php?jsoncallback=?&mod=regqq&key=" + key
				+ "&nicheng=" + URLEncoder.encode(nicheng) + "&from="
				+ from + "&app=1&userhead=" + userhead;
		fh.get(loginurl, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = t.toString();
				JSONObject datajson;
				try {
					datajson = new JSONObject(json);
					// A uid of "0" means the login was refused; in that case the activity shows a
					// toast but does not finish.
					if (!datajson.getString("uid").equals("0")) {
						pd.dismiss();
						ToastUtils.show(R.string.loginsucc);
						preferences = getSharedPreferences("userinfo",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("uid", datajson.getString("uid"));
						editor.putString("username",
								datajson.getString("username"));
						editor.putString("usertype", from);
						// A touxiang of "0" keeps the avatar URL from the profile; otherwise an
						// avatar URL is built from the returned uid.
						if (datajson.getString("touxiang").equals("0")) {
							editor.putString("userhead", userhead);
							// commit writes synchronously, so the stored values are saved before
							// finish runs.
							editor.commit();
						} else {
							String keyurl = "http://bbs.app.example/avatar.php?uid="
									+ datajson.getString("uid")
									+ "&size=middle&app=1";
							editor.putString("userhead", keyurl);
							editor.commit();
						}
						finish();
					} else {
						pd.dismiss();
						ToastUtils.show(R.string.loginfail);
					}
				} catch (JSONException e) {
					pd.dismiss();
					ToastUtils.show(R.string.loginfail);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
				ToastUtils.show(R.string.loginfail);
				finish();
			}
		});
	}

	private void sharetowx(BaseResp resp) {
		// Holds the string resource id of the toast to show.
		int result = 0;
		String action = "";
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			action = "weixin";
		} else {
			action = "pengyou";
		}
		// Only ERR_OK calls addweiwangjinbi; every other code shows its toast, and every case ends
		// in finish.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				addweiwangjinbi(action);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				ToastUtils.show(result);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				ToastUtils.show(result);
				break;
			default:
				result = R.string.errcode_unknown;
				ToastUtils.show(result);
				break;
		}
		finish();
	}

	private void addweiwangjinbi(String action) {
	}

}
