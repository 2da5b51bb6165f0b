/*
 * Screen that hosts a LangyahaoSubscribeMoreFragment, which is added to fragment_container in
 * initView; it loads no data of its own.
 */
package com.zaldavia.lyt.activitys;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.fragments.LangyahaoSubscribeMoreFragment;

public class LangyahaoSubscribeMoreActivity  extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.langyahaosubscribemore_activity;
    }

    @Override
    public void initView() {
        LangyahaoSubscribeMoreFragment fragment=new LangyahaoSubscribeMoreFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,fragment).commit();
    }

    @Override
    public void initData() {

    }
}
