package com.zaldavia.lyt.activitys;

/** The refresh button: loads the page shown again (BbsShowActivity). */
class ShuaxinClickListener extends RefreshClickListener {

	ShuaxinClickListener(BbsShowActivity activity) {
		super(activity);
	}
}
