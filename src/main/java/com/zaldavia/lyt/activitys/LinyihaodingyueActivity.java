/*
 * Screen with a back button and one F_linyihao_dingyue fragment, drawn under a white status bar
 * and navigation bar with dark icons.
 */
package com.zaldavia.lyt.activitys;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.F_linyihao_dingyue;

public class LinyihaodingyueActivity extends FragmentActivity {
    private RelativeLayout backlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linyihao_dingyue);
        backlayout = (RelativeLayout) findViewById(R.id.layout_backbtn);
        // The back button only finishes this activity.
        backlayout.setOnClickListener(v -> finish());
        // The fragment is added to fragment_container on first creation; afterwards it is restored.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new F_linyihao_dingyue()).commit();
        //设置状态栏
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init();
    }
}
