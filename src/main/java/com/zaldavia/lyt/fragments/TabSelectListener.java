package com.zaldavia.lyt.fragments;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldavia.lyt.adapter.TabAdapter;

/**
 * Marks the shown tab of the old shop home (F_ShowYe): its title bold, the others plain.
 */
class TabSelectListener implements TabAdapter.OnTabSelectListener {

	TabSelectListener(F_ShowYe home) {
	}

	@Override
	public void onTabSelected(RadioGroup group, int checkedId, int index) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof RadioButton) {
				((RadioButton) group.getChildAt(i)).getPaint().setFakeBoldText(i == index);
				group.getChildAt(i).invalidate();
			}
		}
	}
}
