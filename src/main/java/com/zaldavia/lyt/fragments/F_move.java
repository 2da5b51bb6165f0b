/*
 * Builds a screen with a header, grayed icon and logo, and a search field, and hosts one
 * F_newslist_v2 list below them in the fragment_container child slot. onCreateView inflates the
 * layout and then calls findviewbyid, which wires the clicks and adds the child list. The icon
 * opens WoDeActivity and the search field opens SearchHotActivity. onResume and onPause bracket a
 * StatService page view named "news".
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.activitys.WoDeActivity;
import com.zaldavia.lyt.utils.ImageUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

public class F_move extends Fragment {
    private View RootView;
    private FinalHttp fh = new FinalHttp();
    private LinearLayout mainlayout;
    private ImageView imgIcon;
    private ImageView imgLogo;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        RootView = inflater.inflate(R.layout.f_move, container, false);
        findviewbyid();

        return RootView;
    }

    private void findviewbyid() {
        mainlayout = RootView.findViewById(R.id.mainlayout);
        // The -1, -1 arguments are MATCH_PARENT for width and height. The top margin equals the
        // status bar height, so the header starts just below the status bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.setMargins(0, AppApplication.getStatusBarHeight(getActivity()), 0, 0);
        mainlayout.setLayoutParams(lp);

        imgIcon = RootView.findViewById(R.id.imgIcon);
        imgLogo = RootView.findViewById(R.id.imgLogo);
        ImageUtil.GRAY(imgLogo);
        ImageUtil.GRAY(imgIcon);
        imgIcon.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WoDeActivity.class);
            getActivity().startActivity(intent);
        });
        EditText ev_search = RootView.findViewById(R.id.ev_search);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_drawer2);
        // setCompoundDrawables draws the drawable with its current bounds, so the bounds must be
        // set first. Without this line the bounds stay empty and the icon is not drawn; here it is
        // 40 by 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        ev_search.setCompoundDrawables(drawable, null, null, null);
        ev_search.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchHotActivity.class);
            getActivity().startActivity(intent);
        });

        // The child fragment manager restores its children when the fragment is recreated.
        // Returning here keeps a second list from being stacked on the restored one.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        // The arguments go to the child list under the keys "text" and "catid".
        Bundle data = new Bundle();
        data.putString("text", "活动");
        data.putInt("catid", 169);
        F_newslist_v2 newfragment = new F_newslist_v2();
        newfragment.setArguments(data);
        fragments.add(newfragment);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, newfragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the onPageEnd call in onPause under the same page name "news".
        StatService.onPageStart(this.getActivity(), "news");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this.getActivity(), "news");
    }
}
