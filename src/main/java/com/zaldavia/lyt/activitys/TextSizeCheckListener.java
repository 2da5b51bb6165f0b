/*
 * Runs when a button in the text size dialog is checked. The button's tag is the size key, which
 * becomes activity.textSize, is saved under "textsize" in appPrefs, and is mapped to a WebView
 * text size before the dialog closes.
 */
package com.zaldavia.lyt.activitys;

import android.webkit.WebSettings;
import android.widget.RadioGroup;

/** Applies the chosen text size to the page and keeps it in the "appset" textsize setting (BbsShowActivity). */
class TextSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final BbsShowActivity activity;

	TextSizeCheckListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A check change can report an id that is not a child of this group (-1 when the check is
		// cleared), and getTag below would then throw.
		if (group.findViewById(checkedId) == null) {
			return;
		}
		activity.textSize = (String) group.findViewById(checkedId).getTag();
		activity.appPrefs.edit().putString("textsize", activity.textSize).apply();
		if (activity.textSize.equals("Large")) {
			activity.webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		} else if (activity.textSize.equals("Big")) {
			activity.webSettings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (activity.textSize.equals("Small")) {
			activity.webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else {
			// Any other key, including "Middle", falls back to NORMAL.
			activity.webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}
		if (activity.optionsDialog != null) {
			activity.optionsDialog.dismiss();
		}
	}
}
