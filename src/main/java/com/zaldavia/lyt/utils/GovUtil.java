/*
 * Decides where a tap on a government service goes. A user who is not logged in is sent to
 * UserLoginActivity. A logged-in user whose AppApplication.VLEVEL is below the service's rlevel
 * gets a dialog that leads to identity certification. Everyone else has the service's funcstr
 * opened through AppApplication.CustomProtocol.
 */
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

    public static void Jump(Context context, ServiceItem service, String pageTitle) {
        if (UserUtil.islogin()) {
            if (AppApplication.VLEVEL < service.getRlevel()) {
                // Saved before the dialog is shown, so it is set whichever button the user
                // presses.
                AppApplication.TEMPCUSTOMPROTOCOL = service.getFuncstr();
                new AlertDialog.Builder(context).setTitle("身份认证后才能享受此服务").setPositiveButton("确定",
                        (dialog, which) -> {
                            // If rlevel is 2, the user goes to FACEID_IDCARD. If rlevel is 3,
                            // VLEVEL 0 or 1 gives FACEID_IDCARD and VLEVEL 2 gives FACEID_LAUNCH.
                            // Any other rlevel leaves this empty string, and that is what gets
                            // passed to CustomProtocol.
                            String tempConstans = "";
                            if (service.getRlevel() == 2) {
                                tempConstans = Constants.FACEID_IDCARD;
                            }
                            if (service.getRlevel() == 3) {
                                if (AppApplication.VLEVEL < 2) {
                                    tempConstans = Constants.FACEID_IDCARD;
                                }
                                if (AppApplication.VLEVEL == 2) {
                                    tempConstans = Constants.FACEID_LAUNCH;
                                }
                            }
                            AppApplication.CustomProtocol(context, tempConstans, service.getTitle(), null,  null);
                        }).setNegativeButton("返回",
                        (dialog, which) -> {
                        }).show();
            } else {
                // The user's level already meets the requirement, so the service's own protocol
                // string opens directly.
                AppApplication.CustomProtocol(context, service.getFuncstr(), service.getTitle(), null,  null);
            }
        } else {
            context.startActivity(new Intent(context, UserLoginActivity.class));
        }
    }
}
