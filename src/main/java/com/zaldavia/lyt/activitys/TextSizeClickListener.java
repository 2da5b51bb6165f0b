/*
 * Builds the text size dialog in code. A RadioGroup holds one button per size, and each button is
 * tagged with the key that TextSizeCheckListener reads back. The dialog is kept in
 * activity.optionsDialog so the check listener can dismiss it.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.OptionsDialog;

/**
 * Text size: a dialog with the four sizes of the "appset" textsize setting (Small, Middle, Big,
 * Large), the current one checked; a choice goes to textSizeCheckListener (BbsShowActivity).
 */
class TextSizeClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	TextSizeClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		showDialog(activity);
	}

	static void showDialog(BbsShowActivity activity) {
		// sizes and labels are parallel arrays: index i pairs a stored key with its display
		// string, so they must keep the same length and order.
		String[] sizes = {"Small", "Middle", "Big", "Large"};
		int[] labels = {R.string.forum_text_small, R.string.forum_text_middle, R.string.forum_text_big, R.string.forum_text_large};
		RadioGroup group = new RadioGroup(activity);
		group.setBackgroundResource(R.drawable.base_dialog_bg);
		group.setPadding(40, 20, 40, 20);
		for (int i = 0; i < sizes.length; i++) {
			RadioButton button = new RadioButton(activity);
			// RadioGroup.check works by view id, and buttons made in code have none until one is
			// generated.
			button.setId(View.generateViewId());
			button.setTag(sizes[i]);
			button.setText(labels[i]);
			group.addView(button);
			// The current size is checked before the change listener is attached below, so
			// preselecting it neither saves it again nor closes the dialog. If textSize matches no
			// key, no button starts checked.
			if (sizes[i].equals(activity.textSize)) {
				group.check(button.getId());
			}
		}
		group.setOnCheckedChangeListener(activity.textSizeCheckListener);
		activity.optionsDialog = new OptionsDialog(activity);
		activity.optionsDialog.setTitle(R.string.forum_text_size);
		activity.optionsDialog.setContentView(group);
		activity.optionsDialog.show();
	}
}
