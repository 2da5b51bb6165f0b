package com.zaldavia.lyt.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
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

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final EditText mEditText;
        private PromptCallback mCallback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            mEditText = findViewById(R.id.et_dialog_input);
            findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onConfirm(getDialog(), mEditText.getText().toString());
                    }
                }
            });
            findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            setText(R.id.tv_dialog_title, title);
            return this;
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

        public Builder setConfirm(CharSequence text) {
            setText(R.id.tv_dialog_confirm, text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            setText(R.id.tv_dialog_cancel, text);
            return this;
        }

        public Builder setListener(PromptCallback callback) {
            mCallback = callback;
            return this;
        }

        @Override
        public BaseDialog create() {
            final BaseDialog dialog = super.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mCallback != null) {
                        mCallback.onCancel(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
