/*
 * Fetches the forum board list, parses it into boards and fills the new-thread screen's spinners.
 * A reply that parses to no boards is handled as a failure: the loading dialog closes and a
 * network-check toast shows. The raw reply is kept globally only after it parses to at least one
 * board.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.utils.JsonParser;

import config.AppConfig;
import net.tsz.afinal.http.AjaxCallBack;

/** The forum's boards: kept in AppConfig.forumListJson and put into the spinners (FatieActivity). */
class ForumLoadCallback extends AjaxCallBack<String> {
    private final FatieActivity activity;

    ForumLoadCallback(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.forums = JsonParser.parseForumList(result);
        if (activity.forums.isEmpty()) {
            // An empty or unparsable board list takes the failure path, closing the loading dialog
            // and showing the network toast.
            onFailure(null, 0, result);
            return;
        }
        AppConfig.forumListJson = result;
        activity.initSpinners();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.checknet), Toast.LENGTH_SHORT).show();
    }
}
