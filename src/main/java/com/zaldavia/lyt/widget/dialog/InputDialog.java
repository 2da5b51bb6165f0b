/*
 * Builds a text-entry dialog on BaseDialog.Builder. The confirm button reads the field's text at
 * click time and hands it to the listener, and the cancel button calls onCancel. mAutoDismiss
 * decides whether either button closes the dialog first, and create() focuses the field and asks
 * for the keyboard.
 */
package com.zaldavia.lyt.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * Dialog with a title and one text field, e.g. for writing a comment.
 */
public final class InputDialog {

    private InputDialog() {
    }

    /** Button outcome. Confirm passes the text on to {@link #onSubmit} unless overridden. */
    public interface InputDialogListener {

        /**
         * Implementers may override either onConfirm or onSubmit. onSubmit does nothing unless
         * overridden, so onCancel is the only method that must be written.
         */
        default void onConfirm(BaseDialog dialog, String content) {
            onSubmit(dialog, content);
        }

        default void onSubmit(BaseDialog dialog, String content) {
        }

        void onCancel(BaseDialog dialog);
    }

    public static final class InputDialogBuilder extends BaseDialog.Builder<InputDialogBuilder> {

        private final EditText mEditText;
        private InputDialogListener mListener;
        /**
         * Defaults to true, so either button closes the dialog.
         */
        private boolean mAutoDismiss = true;

        public InputDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            mEditText = findViewById(R.id.et_dialog_input);
            findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When set, the dialog closes before the listener runs.
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener != null) {
                        // The text is read on each click rather than at build time, so it holds
                        // whatever was typed.
                        mListener.onConfirm(getDialog(), mEditText.getText().toString());
                    }
                }
            });
            findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    // Only this button reaches onCancel. This builder sets no cancel listener, so
                    // a back press does not.
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                }
            });
        }

        public InputDialogBuilder setTitle(CharSequence title) {
            setText(R.id.tv_dialog_title, title);
            return this;
        }

        /** When false, the buttons leave the dialog open and the listener closes it. */
        public InputDialogBuilder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        public InputDialogBuilder setListener(InputDialogListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            if (dialog.getWindow() != null) {
                // Shows the keyboard with the dialog and resizes the window so the field stays
                // above it.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // Focus lets the keyboard type into the field as soon as it opens.
            mEditText.requestFocus();
            return dialog;
        }

        /** Same as {@link #create()}. */
        public BaseDialog build() {
            return create();
        }
    }
}
