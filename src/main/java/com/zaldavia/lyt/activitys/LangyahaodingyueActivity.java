/*
 * Screen that adds a new LangyahaoSubscribeFragment to fragment_container in initView and does no
 * other work.
 */
package com.zaldavia.lyt.activitys;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.fragments.LangyahaoSubscribeFragment;

public class LangyahaodingyueActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_dingyue_activity;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new LangyahaoSubscribeFragment()).commit();
    }

    @Override
    public void initData() {

    }
}
