/*
 * Settings screen that opens the text size, about and privacy screens. It shows the logout row
 * only while a user is logged in, and logging out closes the screen.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.other.AppApplication;

import util.LoginHelper;

/**
 * 设置: text size, about us, privacy (withdraw consent, cancel the account) and, while logged in,
 * log out.
 */
public class AppSetActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.appset_activity;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.layout_textsize, R.id.layout_aboutus, R.id.layout_privacy, R.id.layout_logout);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the row follows a login or logout made on another screen.
        findViewById(R.id.layout_logout).setVisibility(LoginHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_textsize) {
            startActivity(AppTextSizeActivity.class);
        } else if (id == R.id.layout_aboutus) {
            startActivity(AboutUsActivity.class);
        } else if (id == R.id.layout_privacy) {
            startActivity(PrivacyActivity.class);
        } else if (id == R.id.layout_logout) {
            // Logs out, confirms with a toast, then closes the screen instead of just hiding the
            // row.
            AppApplication.logout();
            toast("已退出登录");
            finish();
        }
    }
}
