package com.zaldavia.lyt.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a form's main button enabled only while every input field holds text: the login screens
 * register the phone and code fields and their submit button.
 */
public final class FormValidator implements TextWatcher {

    private final List<TextView> mFields = new ArrayList<>();
    private View mMainView;

    private FormValidator() {
    }

    public static FormValidator with(Activity activity) {
        return new FormValidator();
    }

    public FormValidator addView(TextView field) {
        mFields.add(field);
        return this;
    }

    /** Same as {@link #addView(TextView)}. */
    public FormValidator addField(TextView field) {
        return addView(field);
    }

    public FormValidator setMainView(View view) {
        mMainView = view;
        return this;
    }

    /** Same as {@link #setMainView(View)}. */
    public FormValidator addButton(View view) {
        return setMainView(view);
    }

    /** Starts watching the fields and sets the button's state for their current text. */
    public FormValidator build() {
        for (TextView field : mFields) {
            field.addTextChangedListener(this);
        }
        update();
        return this;
    }

    /** Same as {@link #build()}. */
    public FormValidator bind() {
        return build();
    }

    private void update() {
        if (mMainView == null) {
            return;
        }
        boolean filled = true;
        for (TextView field : mFields) {
            if (field.getText().toString().isEmpty()) {
                filled = false;
                break;
            }
        }
        mMainView.setEnabled(filled);
        mMainView.setAlpha(filled ? 1f : 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
