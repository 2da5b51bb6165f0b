package com.zaldavia.lyt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.http.entity.ServiceItem;

import net.tsz.afinal.FinalHttp;

/**
 * 类描述：政务v5
 */
public class GovUtil {

    private FinalHttp fh = new FinalHttp();

    public GovUtil() {

    }

    public static void Jump(Context context, ServiceItem qq, String pageTitle) {
        if (UserUtil.islogin()) {
            // A logged-in user whose verification level is below the service's required level gets
            // a prompt instead of the service.
            if (AppApplication.VLEVEL < qq.getRlevel()) {
                // The service's own protocol is stored globally before the verification flow
                // starts.
                AppApplication.TEMPCUSTOMPROTOCOL = qq.getFuncstr();
                new AlertDialog.Builder(context).setTitle("身份认证后才能享受此服务").setPositiveButton("确定",
                        (dialog1, which) -> {
                            // Stays empty when the required level is neither 2 nor 3. For level 3,
                            // VLEVEL is already below 3 here, so one of the two branches always
                            // applies.
                            String tempConstans = "";
                            if (qq.getRlevel() == 2) {
                                tempConstans = Constants.FACEID_IDCARD;
                            }
                            if (qq.getRlevel() == 3) {
                                if (AppApplication.VLEVEL < 2) {
                                    tempConstans = Constants.FACEID_IDCARD;
                                }
                                if (AppApplication.VLEVEL == 2) {
                                    tempConstans = Constants.FACEID_LAUNCH;
                                }
                            }
                            AppApplication.CustomProtocol(context, tempConstans, qq.getTitle(), null,  null);
                        }).setNegativeButton("返回",
                        (dialog12, which) -> {
                        }).show();
            } else {
                AppApplication.CustomProtocol(context, qq.getFuncstr(), qq.getTitle(), null,  null);
            }
        } else {
            // A user who is not logged in is sent to login, and the level check is skipped.
            context.startActivity(new Intent(context, UserLoginActivity.class));
        }
    }
}
