/*
 * Builds the home screen's bottom tab bar. Five radio buttons and five content fragments go to
 * TabAdapter with the RadioGroup, and tab selections go to a TabSelectListener bound to this
 * fragment. The activity tab button is kept in a static field so selectActivityTab can switch to
 * it from outside, and onDestroyView drops that reference only while it still belongs to this
 * fragment's view.
 */
package com.zaldavia.lyt.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

public class F_ShowYe extends Fragment {
	
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_shouye, container, false);
		
		homeTab = (RadioButton) rootView.findViewById(R.id.tab_rb_home);
		shangjiaTab = (RadioButton) rootView.findViewById(R.id.tab_rb_shangjia);
		fenleiTab = (RadioButton) rootView.findViewById(R.id.tab_rb_fenlei);
		activityTab = (RadioButton) rootView.findViewById(R.id.tab_rb_huodong);
		wodeTab = (RadioButton) rootView.findViewById(R.id.tab_rb_wode);

		// On screens 480 px wide or narrower, all five labels use 14 sp text.
		if(AppConfig.screenWidth<=480)
		{
			homeTab.setTextSize(14);
			shangjiaTab.setTextSize(14);
			fenleiTab.setTextSize(14);
			activityTab.setTextSize(14);
			wodeTab.setTextSize(14);
		}

		// The list is cleared here, so each onCreateView holds exactly five fragments.
		fragments.clear();
		fragments.add(new F_news());
		fragments.add(new F_ShangJia());
		fragments.add(new F_FenLei());
		fragments.add(new F_HuoDong());
		fragments.add(new F_WoDe());

		tabGroup = (RadioGroup) rootView.findViewById(R.id.tabs_rg);

		TabAdapter adapter = new TabAdapter(getActivity(), fragments, tabGroup);
		adapter.setOnTabSelectListener(new TabSelectListener(this));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The identity check leaves the static button alone when a newer view has already replaced
		// it, so tearing down an old view cannot clear a live tab.
		if (activityTab != null && rootView != null && activityTab == rootView.findViewById(R.id.tab_rb_huodong)) {
			activityTab = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Uses the static button from the most recent onCreateView. It is null while no view exists,
	 * and then this does nothing.
	 */
	public static void selectActivityTab()
	{
		if (activityTab != null)
			activityTab.performClick();
	}
	
    private RadioGroup tabGroup;

    private RadioButton homeTab, shangjiaTab, fenleiTab,
            wodeTab; 
    /**
     * Static and shared by all instances: the most recent onCreateView sets it.
     */
    private static RadioButton activityTab;
    
    public List<Fragment> fragments = new ArrayList<Fragment>();
    
}
