package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.fragments.AppUseModeFragment;

import config.AppSettings;

/**
 * The use-mode choice after the first privacy consent: card news or the classic tabs, each shown
 * by its intro picture (AppUseModeFragment). The page chosen is stored as the main screen's
 * default page (its pager index: 0 card news, 1 the classic tabs), and the main screen opens on it.
 */
public class AppUseModeActivity extends AppActivity {

    private ViewPager mViewPager;
    private TextView mCardView, mClassicView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppUseModeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appusemode_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_appusemode_pager);
        mCardView = findViewById(R.id.tv_appusemode_card);
        mClassicView = findViewById(R.id.tv_appusemode_classic);
        setOnClickListener(R.id.tv_appusemode_card, R.id.tv_appusemode_classic, R.id.btn_appusemode_enter);
    }

    @Override
    protected void initData() {
        FragmentPagerAdapter<AppFragment<?>> adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(AppUseModeFragment.newInstance("card"));
        adapter.addFragment(AppUseModeFragment.newInstance("classic"));
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showChoice(position);
            }
        });
        int page = AppSettings.getInstance(this).getDefaultPage() == 1 ? 1 : 0;
        mViewPager.setCurrentItem(page);
        showChoice(page);
    }

    private void showChoice(int page) {
        mCardView.setSelected(page == 0);
        mClassicView.setSelected(page == 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_appusemode_card) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_appusemode_classic) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.btn_appusemode_enter) {
            AppSettings settings = AppSettings.getInstance(this);
            settings.setDefaultPage(mViewPager.getCurrentItem());
            settings.setHideMode(0);
            // The splash screen below is done with as well.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Like the splash screen below it: the choice has to be made.
    }
}
