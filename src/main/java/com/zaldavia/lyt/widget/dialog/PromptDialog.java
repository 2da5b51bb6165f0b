package com.zaldavia.lyt.widget.dialog;

import android.content.Context;
import android.widget.EditText;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * Answers a page's prompt: a message, a text field holding the default answer, confirm and
 * cancel. A back press counts as cancel, so the prompt always gets an answer.
 */
public final class PromptDialog {

    private PromptDialog() {
    }

    public interface PromptCallback {

        void onConfirm(BaseDialog dialog, String text);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends ConfirmBuilder<Builder> {

        private final EditText mEditText;
        private PromptCallback mCallback;

        public Builder(Context context) {
            super(context, R.layout.input_dialog);
            mEditText = findViewById(R.id.et_dialog_input);
        }

        /** The text the field starts with. */
        public Builder setContent(CharSequence content) {
            mEditText.setText(content);
            if (content != null) {
                mEditText.setSelection(content.length());
            }
            return this;
        }

        public Builder setHint(CharSequence hint) {
            mEditText.setHint(hint);
            return this;
        }

        public Builder setListener(PromptCallback callback) {
            mCallback = callback;
            return this;
        }

        @Override
        void onConfirm(BaseDialog dialog) {
            if (mCallback != null) {
                mCallback.onConfirm(dialog, mEditText.getText().toString());
            }
        }

        @Override
        void onCancel(BaseDialog dialog) {
            if (mCallback != null) {
                mCallback.onCancel(dialog);
            }
        }
    }
}
