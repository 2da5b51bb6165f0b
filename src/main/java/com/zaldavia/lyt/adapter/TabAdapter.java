package com.zaldavia.lyt.adapter;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaldavia.lyt.R;

import java.util.List;

/**
 * Bottom tabs over fragments: the i-th radio button of the group shows the i-th fragment in the
 * tab_content container (added on first use, hidden when another tab is checked); the first tab
 * shows at once.
 */
public class TabAdapter implements RadioGroup.OnCheckedChangeListener {

	/** Told after a tab was shown. */
	public interface OnTabSelectListener {
		void onTabSelected(RadioGroup group, int checkedId, int index);
	}

	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final RadioGroup group;
	private OnTabSelectListener listener;
	private int current = -1;

	public TabAdapter(FragmentActivity activity, List<Fragment> fragments, RadioGroup group) {
		this.activity = activity;
		this.fragments = fragments;
		this.group = group;
		group.setOnCheckedChangeListener(this);
		show(0);
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount() && i < fragments.size(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				show(i);
				if (listener != null) {
					listener.onTabSelected(radioGroup, checkedId, i);
				}
				return;
			}
		}
	}

	private void show(int index) {
		if (index == current || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments.get(current));
		}
		Fragment f = fragments.get(index);
		if (f.isAdded()) {
			ft.show(f);
		} else {
			ft.add(R.id.tab_content, f);
		}
		ft.commitAllowingStateLoss();
		current = index;
	}
}
