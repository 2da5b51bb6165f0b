/*
 * When a board is picked, this stores its id in FatieActivity's fid and rebuilds the shared
 * typeIds and typeNames lists from the loaded forums. The type spinner then shows only that
 * board's topic types, with the first one chosen.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavia.lyt.bean.ForumListEntity;

/** Picking a board sets fid and fills the topic-type spinner with that board's types (FatieActivity). */
class ForumSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FatieActivity activity;

    ForumSelectedListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes forumIds directly, so forumIds must list the boards in the same order
        // as the board spinner's entries.
        activity.fid = activity.forumIds.get(position);
        activity.typeIds.clear();
        activity.typeNames.clear();
        for (ForumListEntity group : activity.forums) {
            for (ForumListEntity.fclist forum : group.getFclist()) {
                // A board whose ftypes is null adds nothing, which leaves both type lists empty.
                if (forum.getFid().equals(activity.fid) && forum.getFtypes() != null) {
                    for (ForumListEntity.ftype type : forum.getFtypes()) {
                        activity.typeIds.add(type.getZtid());
                        activity.typeNames.add(type.getName());
                    }
                }
            }
        }
        activity.typeAdapter.notifyDataSetChanged();
        // An empty type list gives "" as typeId instead of failing on get(0).
        activity.typeId = activity.typeIds.isEmpty() ? "" : activity.typeIds.get(0);
        activity.typeSpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
