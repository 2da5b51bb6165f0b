/*
 * Rewrites the count label with the text's total length after every edit of the thread text.
 */
package com.zaldavia.lyt.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the characters of the thread text (FatieActivity). */
class ContentTextWatcher implements TextWatcher {
    private final FatieActivity activity;

    ContentTextWatcher(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The label may not exist yet, so edits made before it is set update nothing.
        if (activity.wordsCount != null) {
            activity.wordsCount.setText("已输入" + s.length() + "字");
        }
    }
}
