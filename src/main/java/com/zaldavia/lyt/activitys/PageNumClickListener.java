/*
 * Builds a page picker for BbsShowActivity inside a scrolling OptionsDialog. It holds one button
 * for each page from 1 to totalPages, each tagged with its page number and handled by the
 * activity's shared pageClickListener.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.OptionsDialog;

/** The page number: opens a picker with one button per page of the thread (BbsShowActivity). */
class PageNumClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	PageNumClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No pages are known yet (totalPages 0 or less), so there is nothing to pick.
		if (activity.totalPages < 1) {
			return;
		}
		LinearLayout pages = new LinearLayout(activity);
		pages.setOrientation(LinearLayout.VERTICAL);
		pages.setBackgroundResource(R.drawable.base_dialog_bg);
		for (int page = 1; page <= activity.totalPages; page++) {
			Button button = new Button(activity);
			button.setText("第" + page + "页");
			button.setTag(page);
			// The page already shown is disabled: with currentPage 3 of 5, buttons 1, 2, 4 and 5
			// stay tappable.
			button.setEnabled(page != activity.currentPage);
			button.setOnClickListener(activity.pageClickListener);
			pages.addView(button);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(pages);
		// Kept on the activity so PageClickListener can dismiss it when a page is chosen.
		activity.optionsDialog = new OptionsDialog(activity);
		activity.optionsDialog.setContentView(scroll);
		activity.optionsDialog.show();
	}
}
