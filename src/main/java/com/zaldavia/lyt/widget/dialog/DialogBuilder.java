package com.zaldavia.lyt.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * Message dialog with a title, a message and confirm / cancel buttons.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /** Button outcome; a back press counts as cancel. */
    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public interface DialogButtonListener extends OnListener {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_builder);
            findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onConfirm(getDialog());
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

        public Builder setMessage(CharSequence message) {
            setText(R.id.tv_dialog_message, message);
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

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            final BaseDialog dialog = super.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mListener != null) {
                        mListener.onCancel(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
