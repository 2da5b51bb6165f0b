/*
 * Screen that hosts a LangyahaoNewsFragment, which is added to fragment_container when the view is
 * set up; initData does nothing.
 */
package com.zaldavia.lyt.activitys;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.fragments.LangyahaoNewsFragment;

public class LangyahaoNewsActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_news_activity;
    }

    @Override
    public void initView() {
        LangyahaoNewsFragment indexFragment=new LangyahaoNewsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, indexFragment).commit();
    }

    @Override
    public void initData() {

    }

}
