/*
 * Maps the spinner position of the chosen topic type to the entry at the same index of typeIds and
 * stores it in typeId.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

/** Picking a topic type sets typeId (FatieActivity). */
class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FatieActivity activity;

    TypeSelectedListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position past the end of typeIds leaves typeId unchanged; with three ids, position 3
        // is ignored.
        if (position < activity.typeIds.size()) {
            activity.typeId = activity.typeIds.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
