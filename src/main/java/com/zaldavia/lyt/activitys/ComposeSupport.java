package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldavia.lyt.adapter.EmojiAdapter;
import com.zaldavia.lyt.utils.EmojiData;

import java.util.List;

/** The emoji panel and picture area shared by the forum's compose screens (FatieActivity, ReplyActivity). */
final class ComposeSupport {

    static final List<String> EMOJI = EmojiData.initEmojiString();

    private ComposeSupport() {
    }

    /** Shows the picture grid and its tip, hides the emoji panel. */
    static void showPictures(GridView pictures, TextView tip, GridView emoji) {
        pictures.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
        emoji.setVisibility(View.GONE);
    }

    /** Opens the emoji panel (with the keyboard hidden) or, when it is open, goes back to the pictures. */
    static void toggleEmoji(Activity activity, EditText input, GridView pictures, TextView tip, GridView emoji) {
        if (emoji.getVisibility() == View.VISIBLE) {
            showPictures(pictures, tip, emoji);
            return;
        }
        hideKeyboard(activity, input);
        if (emoji.getAdapter() == null) {
            emoji.setAdapter(new EmojiAdapter(activity, EMOJI));
        }
        pictures.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        emoji.setVisibility(View.VISIBLE);
    }

    /** Puts the emoji at the cursor of the input. */
    static void insertEmoji(EditText input, int position) {
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        input.getText().replace(Math.min(start, end), Math.max(start, end), EMOJI.get(position));
    }

    static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
